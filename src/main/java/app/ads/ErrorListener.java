/*
 * Volley passes a failed token request to onErrorResponse, which writes the error's text to the
 * debug log under the TokenRequest tag and changes no state.
 */
package app.ads;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;

/**
 * A failed token request; it is only logged, and the next main screen tries again.
 */
public class ErrorListener implements Response.ErrorListener {

    public final PEAdManager manager;

    public ErrorListener(PEAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("TokenRequest", "failed: " + error);
    }
}
