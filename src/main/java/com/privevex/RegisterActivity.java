/*
 * Runs a registration screen: onCreate binds the account, password, confirmation and invite-code
 * fields and creates a Handler, then addInputWatchers attaches delayed input checks and click
 * listeners. Submitting goes through validateAndSubmit, which stops at the first failed check and
 * shows its message, or else shows a progress dialog and sends account, password and invite code
 * to ActivityTracker.register. The handler, progress dialog, idCardMessage, the pending check
 * runnables and dispatcher are inherited fields shared by the watchers, the submit path and the
 * result callback.
 */
package com.privevex;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fy.wdxd.mi.R;

import app.idcard.module.validation.ActivityTracker;
import app.idcard.validation.IdCardValidator;
import app.idcard.module.validation.RemoteConfig;
import app.core.util.StringDecoder.StringDecryptor.StringDecoder;
import app.core.util.StringDecoder.StringDecryptor.StringDecoder2;

/**
 * 注册页面
 */
public class RegisterActivity extends RemoteConfig {
	/**
	 * Used as the Log tag in the account watcher.
	 */
	public String tag = StringDecoder.decode(new byte[] {}, 151);

	public EditText accountEdit, passwordEdit, confirmEdit, inviteCodeEdit;
	public ImageView backView, realNameLoginView;

	public static String getTag(RegisterActivity activity) {
		return activity.tag;
	}

	public static EditText getPasswordEdit(RegisterActivity activity) {
		return activity.passwordEdit;
	}

	public static void attemptSubmit(RegisterActivity activity) {
		activity.validateAndSubmit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.n1d);

		// 初始化
		backView = (ImageView) this.findViewById(R.id.s8g);
		accountEdit = (EditText) this.findViewById(R.id.lud);
		passwordEdit = (EditText) this.findViewById(R.id.idz);
		confirmEdit = (EditText) this.findViewById(R.id.zif);
		inviteCodeEdit = (EditText) this.findViewById(R.id.g9o);
		realNameLoginView = (ImageView) findViewById(R.id.tv_realname_login);
		// A no-argument Handler binds to the looper of the thread running onCreate, the UI thread,
		// so runnables posted from the request callback can touch views; it must exist before any
		// watcher fires.
		handler = new Handler();

		// 控件的添加事件
		addInputWatchers();
	}

	/**
	 * 检测输入内容是否符合规范
	 */
	public final void validateAndSubmit() {
		// 检测输入内容是否有空
		String account = accountEdit.getText().toString().trim();
		// Fields are checked in screen order after trimming, so a field of only spaces counts as
		// empty and only the first failing field's message is shown.
		if (account.length() == 0) {
			showMessage(StringDecoder.decode(new byte[] {}, 14));
			return;
		}
		String password = passwordEdit.getText().toString().trim();
		if (password.length() == 0) {
			showMessage(StringDecoder2.decode(new byte[] {}, 159));
			return;
		}
		String confirm = confirmEdit.getText().toString().trim();
		if (confirm.length() == 0) {
			showMessage(StringDecoder.decode(new byte[] {}, 209));
			return;
		}
		String inviteCode = inviteCodeEdit.getText().toString().trim();
		if (inviteCode.length() == 0) {
			showMessage(StringDecoder.decode(new byte[] {}, 22));
			return;
		}

		// 检测账号的格式是否正确
		if (!account.contains(StringDecoder2.decode(new byte[] {}, 1))) {
			showMessage(StringDecoder2.decode(new byte[] {}, 134));
			return;
		}

		// 检测两次输入的密码是否相同
		if (!password.equals(confirm)) {
			// Trimmed values are compared, so "abc" and "abc " pass here even though the confirm
			// watcher, which compares untrimmed text, would still schedule confirmCheck.
			showMessage(StringDecoder2.decode(new byte[] {}, 100));
			return;
		}

		// 检测身份证号的格式是否正确
		if (!idCardMessage.equals(StringDecoder2.decode(new byte[] {}, 154))) {
			// idCardMessage is the text IdCardValidator returned for the invite code at its latest
			// edit; unless it equals the decoded expected value, that text is shown and no request
			// is sent.
			showMessage(idCardMessage);
			return;
		}

		// 向后台发起注册的请求
		progressDialog = ProgressDialog.show(RegisterActivity.this, "",
				StringDecoder2.decode(new byte[] {}, 48));
		// A result code of 0 means success; any other code shows a decoded prefix followed by the
		// returned message. The callback's work is posted to handler so the dialog and messages
		// are handled on the UI thread.
		ActivityTracker.warmUp().register(account, password, inviteCode, new ActivityTracker.Callback() {

			@Override
			public void onResult(final int code, final String message, int i) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						if (code == 0) {
							// 注册成功
							showMessage(StringDecoder2.decode(new byte[] {}, 240));
							// The account is recorded and the screen closed 1000 ms after success,
							// leaving the success message up for that second.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// 记录注册的账号
									dispatcher.record(account);
									// 关闭注册页面
									finish();
								}
							}, 1000);

						} else {
							// 注册失败
							showMessage(StringDecoder.decode(new byte[] {}, 48) + message);

						}
					}
				});
			}
		});
	}

	/**
	 * 输入框监听
	 */
	public final void addInputWatchers() {

		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence ch, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence ch, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable ch) {

				Log.i(tag, StringDecoder.decode(new byte[] {}, 123) + ch.toString().trim());
				// Each edit cancels the pending accountCheck before possibly reposting it, so
				// typing a, b, c within a second yields one check about 3000 ms after c, and none
				// if the text then contains the decoded substring.
				handler.removeCallbacks(accountCheck);
				if (!ch.toString().trim().contains(StringDecoder2.decode(new byte[] {}, 10))) {
					handler.postDelayed(accountCheck, 3000);
				}
			}
		});

		confirmEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence ch, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence ch, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable ch) {
				handler.removeCallbacks(confirmCheck);
				if (!getPasswordEdit(RegisterActivity.this).getText().toString().equals(ch.toString())) {
					handler.postDelayed(confirmCheck, 3000);
				}
			}
		});

		inviteCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence ch, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence ch, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable ch) {
				handler.removeCallbacks(idCardCheck);
				// The verdict is stored on each edit and reused by validateAndSubmit instead of
				// revalidating at submit time.
				idCardMessage = IdCardValidator.validateIdCard(ch.toString().trim());
				if (!idCardMessage.equals(StringDecoder.decode(new byte[] {}, 225))) {
					handler.postDelayed(idCardCheck, 3000);
				}
			}
		});

		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
				finish();
			}
		});

		realNameLoginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
				// Tapping this view runs the same validation and registration as a submit.
				attemptSubmit(RegisterActivity.this);
			}
		});

	}

}
