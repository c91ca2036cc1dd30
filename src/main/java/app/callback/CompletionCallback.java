/*
 * Callback interface with one no-argument void method, onComplete.
 */
package app.callback;

public interface CompletionCallback {

    public void onComplete();

}
