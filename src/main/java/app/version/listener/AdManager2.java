/*
 * Empty interface with no methods; classes can implement it as a type.
 */
package app.version.listener;

public interface AdManager2 {
}
