/*
 * One-method callback with no arguments or result, so a lambda can implement it.
 */
package app.auth.check;

public interface CompletionCallback {
  void onComplete();
}
