package c.d.d.p;

/**
 * Stand-in for Firebase's instance id (Firebase is not rebuilt here): a() is the instance, b()
 * the pending request for the push token, which the host answers by delivering a NEW_TOKEN intent
 * to the messaging service.
 */
public class f_2 {

    public static f_2 a() {
        return new f_2();
    }

    public e_2 b() {
        return new e_2();
    }
}
