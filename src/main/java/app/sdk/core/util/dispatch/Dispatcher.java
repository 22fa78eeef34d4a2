/*
 * A plain static field with no default, so callers have to check sink for null before calling
 * send.
 */
package app.sdk.core.util.dispatch;

import java.util.HashMap;

// Optional sink for the stats reporter's debug events; none is set unless a host or test sets one.
public class Dispatcher {
    public static Sink sink;

    public interface Sink {
        void send(String event, HashMap<String, Object> params);
    }
}
