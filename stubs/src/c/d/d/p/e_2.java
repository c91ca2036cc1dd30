package c.d.d.p;

/**
 * Stand-in for a Firebase task (Firebase is not rebuilt here): a(listener) registers a listener,
 * which is never called, as no push service answers here.
 */
public class e_2 {

    public e_2 a(j_2 listener) {
        return this;
    }
}
