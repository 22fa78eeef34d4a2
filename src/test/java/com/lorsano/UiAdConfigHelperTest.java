/*
 * Checks AdConfigHelper before its SDK is ready: both readers return an empty string for any key,
 * and notifyListener calls the registered callback once for each call.
 */
package com.lorsano;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote-config value read (the native path is not here: the SDK stays not ready). */
@RunWith(RobolectricTestRunner.class)
public class UiAdConfigHelperTest {

    @Test
    public void readsEmptyWhileNotReadyAndNotifiesListener() {
        assertEquals("", AdConfigHelper.readValue("k"));
        assertEquals("", AdConfigHelper.getJsonValue("k"));
        // An array so the anonymous callback can change the count.
        final int[] calls = {0};
        AdConfigHelper.setListener(new AdConfigHelper.Callback() {
            @Override
            public void onComplete() {
                calls[0]++;
            }
        });
        AdConfigHelper.notifyListener();
        assertEquals(1, calls[0]);
    }
}
