/*
 * Interface with an empty body, giving implementing classes a shared type.
 */
package app.version.listener;

public interface TagEpsilon {
}
