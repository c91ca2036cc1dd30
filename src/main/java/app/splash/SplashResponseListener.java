package app.splash;

import c.b.b.p;

import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;

import org.json.JSONException;

public class SplashResponseListener implements p.b_2 {

    public final SplashManager.SplashCallback callback;

    public SplashResponseListener(SplashManager splashManager, SplashManager.SplashCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback must be a PESplashActivity.ResponseHandler and the response a String, or the
     * casts throw. JSON errors are only logged.
     */
    @Override
    public void a(Object response) {
        try {
            ((PESplashActivity.ResponseHandler) callback).handleResponse((String) response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
