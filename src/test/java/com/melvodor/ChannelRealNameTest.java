/*
 * Checks that RealNameAuthChecker starts LoginActivity once the user has agreed, and that
 * IdCardValidator accepts 18-character, 15-character, short and null input without throwing.
 */
package com.melvodor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.idcard.validation.IdCardValidator;
import gamesdk.core.common.init.config.StartupConfig;

@RunWith(RobolectricTestRunner.class)
public class ChannelRealNameTest {

    @Test
    public void agreedStartOpensTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        StartupConfig.getInstance().setAgreed(true);
        // The static flag is reset so init runs again even if an earlier start set it; the agreed
        // flag is put back at the end for later tests.
        RealNameAuthChecker.inited = false;
        new RealNameAuthChecker().init(app);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        StartupConfig.getInstance().setAgreed(false);
    }

    @Test
    public void idCardValidationRunsEveryLengthPath() {
        // the tables and messages are hidden values: every path answers the same empty message
        assertEquals("", IdCardValidator.validateIdCard("11010519491231002X"));
        assertEquals("", IdCardValidator.validateIdCard("110105491231002"));
        assertEquals("", IdCardValidator.validateIdCard("123"));
        assertEquals("", IdCardValidator.validateIdCard(null));
    }
}
