/*
 * Interface with no members, serving only as a type to implement.
 */
package app.version.listener;

public interface AdRequest {
}
