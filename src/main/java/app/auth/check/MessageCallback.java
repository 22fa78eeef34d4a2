/*
 * One-method callback that takes a message string, so a lambda can implement it.
 */
package app.auth.check;

public interface MessageCallback {
  void onMessage(String message);
}
