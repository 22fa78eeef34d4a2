/*
 * Callback type whose single method, onTag, receives one string and returns nothing.
 */
package app.version.listener.callback;

public interface VersionTagDelta {

    void onTag(String tag);
    
}
