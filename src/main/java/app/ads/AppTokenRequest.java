/*
 * Sends the device id and push token as form parameters through Volley. The caller picks the
 * method and URL, and the given listeners receive the server's reply or its failure.
 */
package app.ads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device's push token with the server: posts device_id and token.
 */
public class AppTokenRequest extends StringRequest {

    public final PEAdManager manager;
    public final String deviceId;
    public final String token;

    public AppTokenRequest(PEAdManager manager, int method, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener, String deviceId, String token) {
        super(method, url, listener, errorListener);
        this.manager = manager;
        this.deviceId = deviceId;
        this.token = token;
    }

    /**
     * Volley reads these only when it builds a request body, so they are sent for POST or PUT and
     * not for GET. A new map is built on each call.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("token", token);
        return params;
    }
}
