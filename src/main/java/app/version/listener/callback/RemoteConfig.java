/*
 * Declares no methods; exists only as a type classes can implement.
 */
package app.version.listener.callback;

public interface RemoteConfig {
}
