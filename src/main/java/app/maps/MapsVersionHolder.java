/*
 * Holds one shared version code. refresh stores the game's major*1000+minor value, or 0 when it
 * can't be read.
 */
package app.maps;

import android.content.Context;

public class MapsVersionHolder {

    public static MapsVersionHolder instance = new MapsVersionHolder();
    public int version = 0;

    public void refresh(Context context) {
        version = MapsUtils.getGameVersionCode(context);
    }

}
