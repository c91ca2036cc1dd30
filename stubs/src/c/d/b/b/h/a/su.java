package c.d.b.b.h.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Builder of an ad request; d lists the test devices.
 */
public class su {
    public final List<String> d = new ArrayList<>();
}
