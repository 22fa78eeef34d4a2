/*
 * Drives the real-name RegisterActivity. Pressing register with the agreement box unchecked shows
 * an AlertDialog whose positive button checks the box and submits. The account lands in
 * ActivityTracker's map, and the screen closes only after the delayed result. An empty real name
 * shows one toast and registers nothing. The agreement text holds two ClickableSpans that open
 * WebViewActivity on the bundled agreement and privacy pages.
 */
package com.quatenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.Looper;
import android.widget.EditText;

import com.braratra.WebViewActivity;
import com.fy.wdxd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.util.text.codec.StringDecoder2;
import app.sdk.account.register.ActivityTracker;

/** Real-name registration with the agreement box. */
@RunWith(RobolectricTestRunner.class)
public class UiRealNameRegisterActivityTest {

    private RegisterActivity fill(String account, String realName) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.lud)).setText(account);
        ((EditText) activity.findViewById(R.id.idz)).setText("pw1");
        ((EditText) activity.findViewById(R.id.zif)).setText("pw1");
        ((EditText) activity.findViewById(R.id.rir)).setText(realName);
        ((EditText) activity.findViewById(R.id.g9o)).setText("110101199003074514");
        return activity;
    }

    @Test
    public void agreeDialogSubmitsAndClosesOnlyAfterTheResult() {
        RegisterActivity activity = fill("user3", "Name");
        activity.findViewById(R.id.tv_realname_register).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // The positive button checks the box; after the pending tasks run, the screen is still
        // open because the result has not arrived yet.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.agreeCheckBox.isChecked());
        assertFalse(activity.isFinishing());

        // Two seconds later the account is registered and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ActivityTracker.getInstance().accounts.containsKey("user3"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyRealNameShowsMessage() {
        RegisterActivity activity = fill("user4", "");
        // The box is checked first so no dialog comes up, and the empty real name is what stops
        // the submit.
        activity.agreeCheckBox.setChecked(true);
        activity.findViewById(R.id.tv_realname_register).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(ActivityTracker.getInstance().accounts.containsKey("user4"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheirDocuments() {
        RegisterActivity activity = fill("user5", "Name");
        Spanned text = (Spanned) activity.agreementText.getText();
        // The spans come in text order: the first opens the agreement page, the second the privacy
        // page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] urls = {"file:///android_asset/agreement.html", "file:///android_asset/privacy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(activity.agreementText);
            // getNextStartedActivity takes each intent off the queue, so the second pass of the
            // loop sees the second link's intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // the extra's name is a hidden value: read the way WebViewActivity reads it
            assertEquals(urls[i], intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 165)));
        }
    }
}
