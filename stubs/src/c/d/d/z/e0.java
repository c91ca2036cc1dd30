package c.d.d.z;

import java.util.Map;

/**
 * Stand-in for Firebase's push message (the push service is not rebuilt here): M() is its data.
 */
public class e0 {
    public final Map<String, String> data;

    public e0(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> M() {
        return data;
    }
}
