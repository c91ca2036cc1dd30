package app.splash;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;

import org.json.JSONException;

public class SplashResponseListener implements Response.Listener {

    public final SplashManager.SplashCallback callback;

    public SplashResponseListener(SplashManager splashManager, SplashManager.SplashCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback must be a PESplashActivity.ResponseHandler and the response a String, or the
     * casts throw. A reply that can't be read is handled as a request error.
     */
    @Override
    public void onResponse(Object response) {
        try {
            ((PESplashActivity.ResponseHandler) callback).handleResponse((String) response);
        } catch (JSONException e) {
            e.printStackTrace();
            new SplashErrorListener(SplashManager.instance, callback).onErrorResponse(new VolleyError(e));
        }
    }

}
