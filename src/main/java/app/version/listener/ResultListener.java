/*
 * Callback type whose single method, onResult, receives one string and one int.
 */
package app.version.listener;

public interface ResultListener {

    void onResult(String src, int usage);
}
