/*
 * Declares no methods; acts purely as a type that classes may implement.
 */
package app.version.listener;

public interface EventSink {
}
