/*
 * Checks that the event sink reports a burst of ten matching events exactly twice and nothing for
 * another name, counting calls by overriding its report method and still delegating to it.
 */
package app.ad.agent.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ad event statistics; the matched event's name is hidden (empty here). */
@RunWith(RobolectricTestRunner.class)
public class AdCoreEventSinkTest {

    /**
     * Bumped by the overriding report, so it counts every report the sink makes.
     */
    private int reports;

    @Test
    public void rapidEventsAndMilestoneAreReportedOnce() {
        EventSink sink = new EventSink() {
            @Override
            public void report(String eventName) {
                reports++;
                super.report(eventName);
            }
        };
        for (int i = 0; i < 10; i++) {
            sink.trackEvent("");
        }
        // ten events at once: the rapid-click report and the tenth match
        assertEquals(2, reports);
        // A different name right after the burst adds no report, so the count stays at two.
        sink.trackEvent("other");
        assertEquals(2, reports);
    }
}
