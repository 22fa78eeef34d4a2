/*
 * Shows a consent screen whose text, tips image and company lines come from the app.remote.config
 * StringDecoder singleton, with character ranges of the text colored and made clickable to open
 * documents through CacheRegistry. Buttons carry integer tags that onClick dispatches on, and the
 * registry state from getAgreementFlag decides whether a tap closes at once through closeDialog or
 * first shows a confirmation dialog built by createMyDialog. While that dialog is up the main
 * content is hidden, and declining in either place calls SdkManager release and
 * consentListener.onDestroy before finish. The back key is swallowed, so the screen only closes
 * through these buttons.
 */
package com.ralmevio.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.fy.wdxd.mi.R;

import app.common.base.text.codec.RemoteConfig;
import app.common.base.text.codec.StringDecoder;
import app.platform.common.base.agreement.CacheRegistry;
import com.talmetec.EventReporter;
import app.sdk.core.utils.device.DeviceUtil;
import app.config.host.LogUtils;
import app.sdk.SdkManager;
import app.sdk.widget.CustomDialog;

/**
 * 协议弹框
 */
public class AgreementActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Main content container; set INVISIBLE while cancelDialog is showing and back to VISIBLE when
	 * the user returns from it.
	 */
	private View rootView = null;
	private Button closeBtn;
	private ImageView ageAppropriateTips;
	/**
	 * Held in a field so the dialog's own button listeners can cancel it; replaced each time
	 * showCancelDialog runs.
	 */
	private Dialog cancelDialog;
	
	private Button nagativeBtn;
	private Button positiveBtn;
	
	/**
	 * Copy of the config's getFlag value, set in onCreate; picks the tips image and is passed to
	 * getLink when that image is tapped.
	 */
	public int flag = 0;
	/**
	 * Read from the launching intent (default 0) and passed to every CacheRegistry open call made
	 * by the text links.
	 */
	public int companyIndex = 0;
	
    private final String TAG = RemoteConfig.decrypt(new byte[]{}, 21);
	
	/**
	 * 创建dialog
	 * @param context			上下文环境
	 * @param title			标题
	 * @param positiveText 	确定按钮文本
	 * @param negativeText 	取消按钮文本
	 * @param positiveListener 确定按钮监听
	 * @param negativeListener 取消按钮监听
	 * @param backButtonListener 返回按钮监听
	 * @return 创建好的对话框
	 */
	private Dialog createMyDialog(Context context, String title, String positiveText,
								  String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener backButtonListener) {
		// Built with a fixed width argument of 330 and wrap-content height; the same layout is
		// then set as content so the views below can be found.
		Dialog dialog = new CustomDialog(context, 330, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.xck, R.style.llr);
		
		dialog.setContentView(R.layout.xck);
		TextView dialogContent = (TextView) dialog.findViewById(R.id.vcz);
		Button positiveBtn = (Button) dialog.findViewById(R.id.btn_positive);
		Button nagativeBtn = (Button) dialog.findViewById(R.id.btn_negative);
		AppCompatImageView backButton = dialog.findViewById(R.id.hf2);
		
		// 1 selects the dialog variant of the agreement text and its shorter link offsets in
		// createSpannableString.
		int meaasgeFlag = 1;
		
		// Without LinkMovementMethod the ClickableSpans set on this text would not receive taps.
		dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
		dialogContent.setText(createSpannableString(meaasgeFlag), TextView.BufferType.SPANNABLE);
		
		positiveBtn.setText(positiveText);
		nagativeBtn.setText(negativeText);
		// A null listener leaves that button with no handler; showCancelDialog always passes all
		// three.
		if (positiveListener != null) {
			positiveBtn.setOnClickListener(positiveListener);
		}
		if (negativeListener != null) {
			nagativeBtn.setOnClickListener(negativeListener);
		}
		if (backButtonListener != null) {
			backButton.setOnClickListener(backButtonListener);
		}
		return dialog;
	}
	
	/**
	 * 通知 SDK 后关闭当前界面
	 */
	private void closeDialog() {
		// Accept path: SdkManager init runs first, then the consent listener, if any, is released,
		// then the screen finishes.
		SdkManager.getInstance(AgreementActivity.this).init();
		if(SdkManager.getInstance(AgreementActivity.this).consentListener!= null){
			SdkManager.getInstance(AgreementActivity.this).consentListener.release();
		}
		finish();
	}
	
	/**
	 * 初始化协议
	 * @param flag 为 1 时使用弹框内的文案与位置
	 * @return 带点击链接的协议文本
	 */
	private SpannableStringBuilder createSpannableString(int flag) {
		
		// Whether this config value is empty decides between the two-link text and the three-link
		// text, and whether the third span exists at all.
		String protocolPolicy = app.remote.config.StringDecoder.getInstance().getConfigValue();
		String agreementText = TextUtils.isEmpty(protocolPolicy) ? getResources().getString(R.string.srv) : getResources().getString(R.string.pyr);
		
		// Offsets must match the chosen string resource; SpannableStringBuilder.setSpan throws
		// IndexOutOfBoundsException if a range passes the text's end. For flag 0 the ranges are 7
		// to 13, 14 to 20 and 21 to 29; for flag 1 they are 2 to 6, 7 to 11 and 12 to 18. The
		// third range uses policyIndex as its length, not linkLength.
		int protocolIndex = 14;
        int policyIndex = 8;
        int linkLength = 6;
        int publicIndex = 21;
        int userIndex;
        
        if (flag == 1) {
			agreementText = TextUtils.isEmpty(protocolPolicy) ? getResources().getString(R.string.szf) : getResources().getString(R.string.wd7);
			userIndex = 2;
			protocolIndex = 7;
            linkLength = 4;
            policyIndex = 6;
            publicIndex = 12;

        } else {
        	userIndex = 7;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
		spannableString.append(agreementText);
        // Color spans cover the same ranges as the clickable spans below: two ranges when the
        // config value is empty, three otherwise.
        if (TextUtils.isEmpty(protocolPolicy)) {
			//第一个链接颜色
            spannableString.setSpan(new ForegroundColorSpan(parseColor(RemoteConfig.decrypt(new byte[]{}, 140))), userIndex, userIndex + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			//第二个链接颜色
			spannableString.setSpan(new ForegroundColorSpan(parseColor(StringDecoder.decrypt(new byte[]{}, 133))), protocolIndex, protocolIndex + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
        } else {
			//第一个链接颜色
            spannableString.setSpan(new ForegroundColorSpan(parseColor(RemoteConfig.decrypt(new byte[]{}, 40))), userIndex, userIndex + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			//第二个链接颜色
            spannableString.setSpan(new ForegroundColorSpan(parseColor(StringDecoder.decrypt(new byte[]{}, 224))), protocolIndex, protocolIndex + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			//第三个链接颜色
            spannableString.setSpan(new ForegroundColorSpan(parseColor(RemoteConfig.decrypt(new byte[]{}, 16))), publicIndex, publicIndex + policyIndex,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

		//第一个链接
        spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Reports the tap, then opens the primary document for companyIndex.
				EventReporter.report(StringDecoder.decrypt(new byte[]{}, 203));
				CacheRegistry registry = CacheRegistry.getRegistry();
                registry.openPrimary(AgreementActivity.this, companyIndex);
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(parseColor(RemoteConfig.decrypt(new byte[]{}, 183)));
				// Link text is drawn without the ClickableSpan default underline.
				ds.setUnderlineText(false);
			}
		}, userIndex, userIndex + linkLength, 0); //设置点击
		//第二个链接
        spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				CacheRegistry registry = CacheRegistry.getRegistry();
				// Opens the secondary document for companyIndex, then reports the tap.
				registry.openSecondary(AgreementActivity.this, companyIndex);
				EventReporter.report(RemoteConfig.decrypt(new byte[]{}, 227));
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(parseColor(StringDecoder.decrypt(new byte[]{}, 22)));
				ds.setUnderlineText(false);
			}
		}, protocolIndex, linkLength + protocolIndex, 0); //设置点击
		
		//第三个链接只在有配置时显示
        if (!TextUtils.isEmpty(protocolPolicy)) {
            spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					CacheRegistry registry = CacheRegistry.getRegistry();
					registry.openTertiary(AgreementActivity.this, companyIndex);
					EventReporter.report(StringDecoder.decrypt(new byte[]{}, 229));
				}
				
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(parseColor(StringDecoder.decrypt(new byte[]{}, 125)));
					ds.setUnderlineText(false);
				}
			}, publicIndex, policyIndex + publicIndex, 0); //设置点击
        }
        return spannableString;
    }
	
	/**
	 * A colour that does not parse leaves the theme's link colour.
	 */
	private int parseColor(String color) {
		// Color.parseColor throws on text it cannot parse; the fallback reads the link color of
		// the main text view, so this needs the content view to be set first, which holds for both
		// callers.
		try {
			return Color.parseColor(color);
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
			return ((TextView) findViewById(R.id.z94)).getLinkTextColors().getDefaultColor();
		}
	}
	
	/**
	 * 获取用戶選擇的結果
     * @return 协议状态，为 -1 时返回 6
	 */
	private int getAgreementFlag() {
		// A state of -1 is treated as 6, so it gets the confirmation dialog from both the close
		// and negative buttons and shows the negative button.
		int agreementFlag = CacheRegistry.getRegistry().getState();

        if (agreementFlag == -1) {
			return 6;
		}
		return agreementFlag;
	}
	
	/**
	 * 显示取消弹框
	 */
	private void showCancelDialog(int flag) {
		// Reports the event, then builds a dialog whose positive button declines and finishes,
		// whose negative button either closes or returns to the main view, and whose back button
		// returns to the main view.
		EventReporter.report(RemoteConfig.decrypt(new byte[]{}, 34));
		
		cancelDialog = createMyDialog(this, "", getString(R.string.zx_), getString(R.string.tlg), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventReporter.report(StringDecoder.decrypt(new byte[]{}, 65));
				cancelDialog.cancel();
				// Decline path: SdkManager release, then consent listener onDestroy if set, then
				// finish, the same steps as the tag 2 button.
				SdkManager.getInstance(AgreementActivity.this).release();
				if(SdkManager.getInstance(AgreementActivity.this).consentListener!= null){
					SdkManager.getInstance(AgreementActivity.this).consentListener.onDestroy();
				}
				finish();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventReporter.report(RemoteConfig.decrypt(new byte[]{}, 73));
				// This flag is the method parameter captured by the listener, not the flag field;
				// states 3 and 6 close through closeDialog, any other state returns to the main
				// view.
				if (flag == 3 || flag == 6) {
					cancelDialog.cancel();
					closeDialog();
				} else {
					cancelDialog.cancel();
					rootView.setVisibility(View.VISIBLE);
				}
			}
			
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				EventReporter.report(StringDecoder.decrypt(new byte[]{}, 138));
				cancelDialog.cancel();
				rootView.setVisibility(View.VISIBLE);
				
			}
		});
		// Not cancelable by back or an outside touch, so only the three buttons dismiss it.
		cancelDialog.setCancelable(false);
		
		cancelDialog.setCanceledOnTouchOutside(false);
		cancelDialog.show();
		
		// Hidden after show so the dialog is the only visible content; every button path that
		// stays on this screen restores it.
		rootView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// Tagged views are the three buttons; the only untagged view with this listener is the
		// tips image.
		int key = -1;
		if (v.getTag() != null) {
			// The cast relies on the Integer tags set in onCreate.
			key = (Integer) v.getTag();
			switch (key) {
                case 1:
				EventReporter.report(RemoteConfig.decrypt(new byte[]{}, 72));
					// Close button (tag 1): states 2, 3, 5 and 6 ask for confirmation; any other
					// state closes at once.
					int agreementFlag = getAgreementFlag();
					switch (agreementFlag) {
						case 2:
						case 3:
						case 5:
						case 6:
							showCancelDialog(agreementFlag);
                            break;
						default:
							closeDialog();
							break;
					}
                    break;
                case 2:
                    EventReporter.report(StringDecoder.decrypt(new byte[]{}, 135));
				// Positive button (tag 2) finishes without confirmation after releasing the SDK.
				SdkManager.getInstance(this).release();
				if(SdkManager.getInstance(AgreementActivity.this).consentListener!= null){
					SdkManager.getInstance(this).consentListener.onDestroy();
				}
				finish();
                    break;
                case 3:

                    EventReporter.report(StringDecoder.decrypt(new byte[]{}, 239));
					// Negative button (tag 3): only states 5 and 6 ask for confirmation.
					int flag = getAgreementFlag();
					
                    if (flag == 5 || flag == 6) {
						showCancelDialog(flag);
                    } else {
						closeDialog();
					}
                    break;
                default:
                    break;
			}
			
		} else {
            if (v.getId() == R.id.h7a) {
                // Link is chosen by the stored flag and opened only when non-empty.
                String url = app.remote.config.StringDecoder.getInstance().getLink(this, flag);
                if (!TextUtils.isEmpty(url)) {
					app.remote.config.StringDecoder.getInstance().open(this, url);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // On Android 8.x (API 26 and 27) with target SDK 28 or higher, no orientation is requested
        // and a log line is written instead.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.info(RemoteConfig.decrypt(new byte[]{}, 78),
                    RemoteConfig.decrypt(new byte[]{}, 254));
		} else {
			setRequestedOrientation(app.remote.config.StringDecoder.getInstance().getOrientation());
		}
		// Config is initialized before any of its getters below are used.
		app.remote.config.StringDecoder.getInstance().init(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nhb);
        rootView = findViewById(R.id.nqs);
		// 宽度充满屏幕，高度自适应内容，居中显示
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		
		TextView secondCompanyLine = findViewById(R.id.c4k);
		TextView firstCompanyLine = findViewById(R.id.jtl);
		TextView thirdCompanyLine = findViewById(R.id.tav);
		
		// All three lines start hidden; each company name can reveal more than one line by
		// matching substrings. A null or empty list shows only the first line.
		secondCompanyLine.setVisibility(View.GONE);
		firstCompanyLine.setVisibility(View.GONE);
		thirdCompanyLine.setVisibility(View.GONE);
		
		String[] companies = app.remote.config.StringDecoder.getInstance().getCompanies();
		if (companies != null && companies.length > 0) {
			for (int i = 0; i < app.remote.config.StringDecoder.getInstance().getCompanies().length; i++) {
				String companyName = app.remote.config.StringDecoder.getInstance().getCompanies()[i];
                if (companyName.contains(StringDecoder.decrypt(new byte[]{}, 30))) {
					firstCompanyLine.setVisibility(View.VISIBLE);
					firstCompanyLine.setText(getResources().getString(R.string.z4m) + getResources().getString(R.string.lq8));
				}
                if (companyName.contains(StringDecoder.decrypt(new byte[]{}, 17))) {
					secondCompanyLine.setVisibility(View.VISIBLE);
					secondCompanyLine.setText(getResources().getString(R.string.g5p) + getResources().getString(R.string.h7t));
				}
                if (companyName.contains(StringDecoder.decrypt(new byte[]{}, 102))) {
					thirdCompanyLine.setVisibility(View.VISIBLE);
					thirdCompanyLine.setText(getResources().getString(R.string.rfv) + getResources().getString(R.string.j8h));
				}
			}
		} else {
			firstCompanyLine.setVisibility(View.VISIBLE);
			firstCompanyLine.setText(getResources().getString(R.string.z4m) + getResources().getString(R.string.lq8));
		}

        // Read before the links are built; the link handlers use it only when tapped.
        companyIndex = getIntent().getIntExtra(RemoteConfig.decrypt(new byte[]{}, 166), 0);

        TextView dialogContent = findViewById(R.id.z94);
		dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
		// Flag 0 selects the full-screen variant of the text and offsets.
		dialogContent.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
		
		closeBtn = findViewById(R.id.dma);
		// Tag values drive onClick: close is 1, negative is 3, positive is 2.
		closeBtn.setTag(1);
		
		nagativeBtn = findViewById(R.id.ock);
		nagativeBtn.setTag(3);
		
		positiveBtn = findViewById(R.id.m3i);
		positiveBtn.setTag(2);
		
		ageAppropriateTips = findViewById(R.id.h7a);

        LogUtils.info(StringDecoder.decrypt(new byte[]{}, 33),
                StringDecoder.decrypt(new byte[]{}, 229) + app.remote.config.StringDecoder.getInstance().getFlag());
		
		// Flag values 1, 2 and 3 each show a different tips image; any other value hides it.
		int flag = app.remote.config.StringDecoder.getInstance().getFlag();
		this.flag = flag;

        if (flag == 1) {
			ageAppropriateTips.setVisibility(View.VISIBLE);
			ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.d8d));
        } else if (flag == 2) {
			ageAppropriateTips.setVisibility(View.VISIBLE);
			ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.wm0));
        } else if (flag == 3) {
			ageAppropriateTips.setVisibility(View.VISIBLE);
			ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.nlo));
        } else {
			ageAppropriateTips.setVisibility(View.GONE);
		}
		
		closeBtn.setOnClickListener(this);
		nagativeBtn.setOnClickListener(this);
		positiveBtn.setOnClickListener(this);
		ageAppropriateTips.setOnClickListener(this);
		
		int agreementState = getAgreementFlag();
        // Negative button appears only for states 4, 5 and 6, including -1 mapped to 6 by
        // getAgreementFlag.
        if (agreementState == 4 || agreementState == 5 || agreementState == 6) {
        	nagativeBtn.setVisibility(View.VISIBLE);
		} else {
        	nagativeBtn.setVisibility(View.GONE);
		}

		DeviceUtil.setImmersiveMode(this);
		
		EventReporter.report(StringDecoder.decrypt(new byte[]{}, 219));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed, so the screen cannot be left with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the activity itself are not handled here.
		return false;
	}
	
}
