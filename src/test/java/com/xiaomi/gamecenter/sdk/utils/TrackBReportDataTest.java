/*
 * A Robolectric test checks that a click event made through ReportData reaches DataSDK.events
 * carrying the values given to init and setFuid. Delivery happens on another thread, so the test
 * polls up to 100 times at 20 ms, about 2 s, before asserting exactly one event.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackBReportDataTest {
    @Test
    public void clickEventReachesTheDataSdkWithTheHeader() throws Exception {
        // The event list is static, so it is cleared to keep events from earlier tests out of the
        // count.
        DataSDK.events.clear();
        ReportData.init(RuntimeEnvironment.getApplication(), "app", "1.0", "2.0", "3.0");
        ReportData.startEvent();
        ReportData.setFuid(42L);
        ReportData.createClickData("act", "page");
        for (int i = 0; i < 100 && DataSDK.events.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, DataSDK.events.size());
        EventBean event = DataSDK.events.get(0);
        assertEquals(EventBean.TYPE_CLICK, event.type);
        assertEquals("act", event.actId);
        assertNotNull(event.traceId);
        assertEquals("app", event.header.devAppId);
        // The fuid is set as the long 42 and arrives in the header as the string "42".
        assertEquals("42", event.header.fuid);
    }
}
