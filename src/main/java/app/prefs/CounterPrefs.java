/*
 * Keeps two int counters in their own private preferences file, apart from the AppPrefs file. Each
 * getter returns 0 until its setter has stored a value. The setters overwrite the old value
 * through apply; nothing here increments a counter.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CounterPrefs {
    public final SharedPreferences prefs;

    public CounterPrefs(Context context) {
        this.prefs = context.getSharedPreferences("CounterPreference", Context.MODE_PRIVATE);
    }

    public int getAdsCounter() {
        return prefs.getInt("AdsCounter", 0);
    }

    public void setAdsCounter(int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("AdsCounter", value);
        editor.apply();
    }

    public int getReviewCounter() {
        return prefs.getInt("ReviewCounter", 0);
    }

    public void setReviewCounter(int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("ReviewCounter", value);
        editor.apply();
    }
}
