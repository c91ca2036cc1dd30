package app.splash;

import c.b.b.p;
import c.b.b.w.i_2;

import java.util.HashMap;
import java.util.Map;

public class SplashRequest extends i_2 {

    public SplashRequest(SplashManager splashManager, int method, String url, p.b_2 listener, p.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * The same two fixed values are returned on every call. The version is a literal, not read
     * from the package.
     */
    @Override
    public Map<String, String> l() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_code", "XCMC-02");
        params.put("app_version", "1.0.7");
        return params;
    }

}
