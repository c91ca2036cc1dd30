/*
 * Volley hands the token request's reply string to onResponse, which writes it unparsed to the
 * debug log under the TokenRequest tag.
 */
package app.ads;

import android.util.Log;

import com.android.volley.Response;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;

/**
 * The server's answer to the token request; it is only logged.
 */
public class SuccessListener implements Response.Listener<String> {

    public final PEAdManager manager;

    public SuccessListener(PEAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        Log.d("TokenRequest", response);
    }
}
