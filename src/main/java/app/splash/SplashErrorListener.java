/*
 * Volley error handler for the splash request. It casts its callback to
 * PESplashActivity.ResponseHandler, switches that activity's content to the layout_response
 * screen, and makes its retryApp view trigger an OpenSplashClickListener built on the same
 * handler.
 */
package app.splash;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.listener.OpenSplashClickListener;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;

public class SplashErrorListener implements Response.ErrorListener {

    /**
     * Must be a PESplashActivity.ResponseHandler, or onErrorResponse throws ClassCastException.
     */
    public final SplashManager.SplashCallback callback;

    public SplashErrorListener(SplashManager splashManager, SplashManager.SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ((PESplashActivity.ResponseHandler) callback).activity.setContentView(R.layout.layout_response);
        ((PESplashActivity.ResponseHandler) callback).activity.retryButton = (TextView) ((PESplashActivity.ResponseHandler) callback).activity.findViewById(R.id.retryApp);
        ((PESplashActivity.ResponseHandler) callback).activity.retryButton.setOnClickListener(new OpenSplashClickListener((PESplashActivity.ResponseHandler) callback));
    }

}
