/*
 * One-method callback that takes a failure reason string, so a lambda can implement it.
 */
package app.auth.check;

public interface FailureCallback {
  void onFailure(String reason);
}
