/*
 * Empty interface without methods, so it works only as a type.
 */
package app.version.listener;

public interface StringDecoder {
}
