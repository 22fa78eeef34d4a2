/*
 * Checks that the static dispatch methods of NativeSdk and NativeBridge forward to the listener or
 * callback registered last, in call order, without native code. RESULT_DENIED arrives as code 3,
 * and the log callback receives the message, level and code exactly as passed.
 */
package com.dortavik;

import static org.junit.Assert.assertEquals;

import com.belviren.NativeBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class InfraNativeBridgesTest {

    @Test
    public void nativeCallbacksReachTheRegisteredListeners() {
        List<String> got = new ArrayList<>();
        NativeSdk.setListener(new NativeSdk.LoadListener() {
            @Override
            public void onLoaded() {
                got.add("loaded");
            }

            @Override
            public void onResult(int code) {
                got.add("result " + code);
            }
        });
        NativeSdk.dispatchLoaded();
        NativeSdk.dispatchResult(NativeSdk.RESULT_DENIED);
        NativeBridge.setCallback((message, level, code) -> got.add(message + " " + level + " " + code));
        NativeBridge.dispatchLog("m", 4, 2);
        assertEquals(List.of("loaded", "result 3", "m 4 2"), got);
    }
}
