/*
 * Holds one shared instance and SplashCallback, an interface with no methods.
 */
package app.splash;

public class SplashManager {

    public static SplashManager instance = new SplashManager();

    public interface SplashCallback {

    }

}
