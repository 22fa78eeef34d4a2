/*
 * Called from StateWatcher.run, on the thread running the watcher, after its schedule has been
 * cancelled.
 */
package sdk.channel.service;

/** Told once when a {@link StateWatcher} sees its state become ready. */
public interface ReadyListener {
    void onReady();
}
