/*
 * Callback type whose single method, onFinish, takes no arguments and returns nothing.
 */
package app.version.listener;

public interface FinishListener {

    void onFinish();
}
