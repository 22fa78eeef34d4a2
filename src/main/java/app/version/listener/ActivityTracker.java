/*
 * Empty interface declaring no methods, usable only as a type marker.
 */
package app.version.listener;

public interface ActivityTracker {
}
