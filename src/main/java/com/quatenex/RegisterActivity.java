/*
 * Collects an account, password, confirmation, real name and ID number, checks them, and submits
 * them through ActivityTracker's register call. onCreate binds the views and creates the handler
 * that every later step posts to. addTextWatchers then attaches delayed per-field checks, the back
 * and register click handlers, and the agreement links. The ID watcher stores its validation
 * message in the inherited idCardMessage field, and submitRegistration reads that field as its
 * last gate. Both buttons require the agreement checkbox, and a dialog offers to tick it before
 * going on.
 */
package com.quatenex;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fy.wdxd.mi.R;

import app.common.util.text.decode.StringDecoder;
import app.common.util.text.decode.StringDecoder3;
import ads.splash.bridge.AdSdkManager;
import app.sdk.account.register.ActivityTracker;
import app.idcard.validation.IdCardValidator;
import app.sdk.account.register.RemoteConfig;

public class RegisterActivity extends RemoteConfig {

    /**
     * Tag for the Log.i call that records the trimmed account text after each edit.
     */
    public String logTag = StringDecoder3.decode(new byte[]{}, 9);
    public EditText passwordEdit;
    public EditText confirmEdit;
    public EditText realNameEdit;
    public EditText idCardEdit;
    public EditText accountEdit;
    public ImageView registerButton;
    public ImageView backButton;
    public TextView agreementText;
    public CheckBox agreeCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpy);
        backButton = (ImageView) findViewById(R.id.s8g);
        accountEdit = (EditText) findViewById(R.id.lud);
        passwordEdit = (EditText) findViewById(R.id.idz);
        confirmEdit = (EditText) findViewById(R.id.zif);
        realNameEdit = (EditText) findViewById(R.id.rir);
        idCardEdit = (EditText) findViewById(R.id.g9o);
        registerButton = (ImageView) findViewById(R.id.tv_realname_register);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreeCheckBox = (CheckBox) findViewById(R.id.hpw);

        // The handler is bound to the main thread's looper because onCreate runs there. It must
        // exist before any watcher fires, and it later carries the register callback's toasts and
        // finish back to that thread.
        handler = new Handler();
        addTextWatchers();
    }

    public final void addTextWatchers() {
        // 账号输入监听
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(logTag, StringDecoder.decode(new byte[]{}, 35) + s.toString().trim());
                // Removing the pending accountCheck before reposting debounces it: three
                // characters typed within a second leave a single check, which runs 3000 ms after
                // the last keystroke.
                handler.removeCallbacks(accountCheck);
                // Nothing is scheduled when the trimmed text contains the decoded substring, so
                // only text lacking it gets the delayed check.
                if (!s.toString().trim().contains(StringDecoder.decode(new byte[]{}, 193))) {
                    handler.postDelayed(accountCheck, 3000L);
                }
            }
        });

        // 密码确认监听
        confirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(confirmCheck);
                // Compares the untrimmed password text with the untrimmed confirmation. Only a
                // mismatch schedules confirmCheck, and a later matching edit cancels any pending
                // one through the removeCallbacks above.
                if (!passwordEdit.getText().toString().equals(s.toString())) {
                    handler.postDelayed(confirmCheck, 3000L);
                }
            }
        });

        // 身份证验证
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(idCardCheck);
                // The validator's message is kept in idCardMessage so that submitRegistration can
                // reject the form with that same message without validating again.
                idCardMessage = IdCardValidator.validateIdCard(s.toString().trim());
                if (!idCardMessage.equals(StringDecoder3.decode(new byte[]{}, 166))) {
                    handler.postDelayed(idCardCheck, 3000L);
                }
            }
        });

        // 返回按钮点击
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the button from transparent to opaque over 300 ms as press feedback. It
                // runs before the checkbox test, so it plays whichever branch follows.
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                alphaAnim.setDuration(300);
                alphaAnim.start();
                if (!agreeCheckBox.isChecked()) {
                    // Non-cancelable dialog: the neutral button only closes it and stays on the
                    // screen. The positive button ticks the checkbox and then finishes, so leaving
                    // through this path leaves the box checked.
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setTitle(StringDecoder.decode(new byte[]{}, 172))
                            .setMessage(StringDecoder.decode(new byte[]{}, 154))
                            .setCancelable(false)
                            .setNeutralButton(StringDecoder3.decode(new byte[]{}, 189), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(StringDecoder3.decode(new byte[]{}, 137), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    agreeCheckBox.setChecked(true);
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .create()
                            .show();
                } else {
                    finish();
                }
            }
        });

        // 注册按钮点击
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                alphaAnim.setDuration(300);
                alphaAnim.start();
                if (!agreeCheckBox.isChecked()) {
                    // Same dialog shape as the back button, but the positive button ticks the box
                    // and goes on to submitRegistration. That method is also reached directly when
                    // the box is already checked.
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setTitle(StringDecoder.decode(new byte[]{}, 89))
                            .setMessage(StringDecoder.decode(new byte[]{}, 33))
                            .setCancelable(false)
                            .setNeutralButton(StringDecoder.decode(new byte[]{}, 18), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(StringDecoder3.decode(new byte[]{}, 80), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    agreeCheckBox.setChecked(true);
                                    dialog.dismiss();
                                    submitRegistration();
                                }
                            })
                            .create()
                            .show();
                } else {
                    submitRegistration();
                }
            }
        });

        // 设置协议链接
        setAgreementLinks();
    }

    public final void setAgreementLinks() {
        // The spans are built over a copy of the text already set in the layout, so the fixed
        // offsets below depend on that text.
        SpannableStringBuilder spannable = new SpannableStringBuilder(agreementText.getText().toString());
        // Overriding updateDrawState without calling super replaces the default link styling, so
        // the span is drawn red with no underline.
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdSdkManager.obtainInstance().openAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdSdkManager.obtainInstance().openPrivacy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        // Offsets are character indexes: the agreement link covers characters 6 to 9 and the
        // privacy link 11 to 14. The text therefore needs at least 15 characters, or setSpan
        // throws IndexOutOfBoundsException.
        spannable.setSpan(userAgreementSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(privacySpan, 11, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan onClick methods;
        // without it the spans only change color.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannable);
    }

    /**
     * Validates top to bottom and stops at the first failure with one toast. The order is five
     * emptiness checks on trimmed text, then the account substring test, password equality and the
     * stored ID card message. Only after all of them pass does it start the register request.
     */
    public final void submitRegistration() {
        String account = accountEdit.getText().toString().trim();
        if (account.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 162));
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 124));
            return;
        }
        String confirmPassword = confirmEdit.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 80));
            return;
        }
        String realName = realNameEdit.getText().toString().trim();
        if (realName.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 91));
            return;
        }
        String idCard = idCardEdit.getText().toString().trim();
        if (idCard.length() == 0) {
            showToast(StringDecoder3.decode(new byte[]{}, 219));
            return;
        }
        if (!account.contains(StringDecoder3.decode(new byte[]{}, 80))) {
            showToast(StringDecoder3.decode(new byte[]{}, 231));
            return;
        }
        // Trimmed values are compared here, so "abc " and "abc" count as equal, while the confirm
        // watcher compares the untrimmed text.
        if (!password.equals(confirmPassword)) {
            showToast(StringDecoder3.decode(new byte[]{}, 251));
            return;
        }
        // When the last ID card edit did not produce the expected message, that message itself is
        // shown as the toast.
        if (!idCardMessage.equals(StringDecoder.decode(new byte[]{}, 119))) {
            showToast(idCardMessage);
            return;
        }
        // 显示注册进度并请求注册
        progressDialog = ProgressDialog.show(this, "", StringDecoder.decode(new byte[]{}, 69));
        // account is passed to the request and is captured again by the success runnable below,
        // where it is saved.
        ActivityTracker.getInstance().register(account, password, realName, idCard, new ActivityTracker.RegisterCallback() {
            @Override
            public void onResult(final int status, final String message, final int userId) {
                progressDialog.dismiss();
                // Posting through the handler moves the outcome onto the main thread after a 1000
                // ms pause. On success a second 1000 ms delay follows before saving the account
                // and closing, so the screen closes about 2 s after the result arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Status 0 is the only success case. Any other value shows a prefix
                        // followed by the message passed to the callback.
                        if (status == 0) {
                            showToast(StringDecoder3.decode(new byte[]{}, 109));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dispatcher.saveAccount(account);
                                    finish();
                                }
                            }, 1000L);
                        } else {
                            showToast(StringDecoder.decode(new byte[]{}, 230) + message);
                        }
                    }
                }, 1000L);
            }
        });
    }
}
