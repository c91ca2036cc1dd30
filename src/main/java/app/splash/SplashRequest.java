/*
 * Volley string request that adds app_code and app_version parameters. Volley sends getParams as a
 * form body only for methods that carry a body, such as POST.
 */
package app.splash;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SplashRequest extends StringRequest {

    public SplashRequest(SplashManager splashManager, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_code", "XCMC-02");
        params.put("app_version", "1.0.7");
        return params;
    }

}
