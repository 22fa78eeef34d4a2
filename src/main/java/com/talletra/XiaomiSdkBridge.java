/*
 * Bridges the host's BaseAd channel framework to the Xiaomi game-center SDK, covering
 * availability, login, purchase, order reporting and game exit. isAvailable is the entry point.
 * Its first pass accepts the user agreement, hooks the exit and order callbacks, polls a
 * StateWatcher every 200 ms and queues a banner two seconds out, then returns what initSdk
 * reports. showAd buys at once after a successful login, or logs in first and buys on success.
 * Login success fills the shared uid and session fields, which a background thread then signs and
 * posts as a login log. The static helpers at the end read or write these fields for the anonymous
 * inner classes.
 */
package com.talletra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gb.ads.BaseAd;
import com.app.device.DeviceInfo;
import com.config.PropertyReader;
import com.xe.analytics.AnalyticsHub;
import com.xiaomi.gamecenter.sdk.MiCode;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import sdk.base.base.common.common.StringDecoder;
import sdk.base.base.common.common.StringDecoder2;
import sdk.channel.base.base.app.AppConfig;
import ads.splash.bridge.AdSdkManager;
import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import sdk.channel.common.base.LayoutProvider;
import sdk.channel.service.AdManager2;
import sdk.channel.service.ReadyListener;
import sdk.channel.service.SignUtils;
import sdk.channel.service.StateWatcher;
import app.ui.dialog.ConfigReader;
import sdk.channel.service.channel.PayCodeDecoder;
import app.ui.dialog.PayPlugin;
import app.ui.dialog.ProfileConfig;
import sdk.channel.service.support.ProfileManager;
import support.common.common.app.ProfileLoader;
import support.common.common.image.ImageHelper;

public class XiaomiSdkBridge extends BaseAd {
	public static final int REQUEST_CODE = 106;
	public static final int DEFAULT_TIMEOUT = 3;
	public static final String CONST_TEXT = StringDecoder.decode(new byte[] {}, 215);
	public static final String LOG_TAG = StringDecoder2.decode(new byte[] {}, 68);
	public static String loginLogUrl = StringDecoder2.decode(new byte[] {}, 15);
	/**
	 * Fetched lazily from LayoutProvider by showBanner and cached afterwards; it stays null until
	 * then, and hideBanner does nothing while it is null.
	 */
	public FrameLayout bannerContainer;
	/**
	 * Gate checked by showBanner when it runs. It starts true, so the two-second delayed show can
	 * proceed unless the watcher or verifyAndLogin has cleared it by then.
	 */
	public boolean bannerVisible = true;
	/**
	 * Re-read from PayCodeDecoder on each isAvailable call that gets past isShown(). deviceId goes
	 * into the login log parameters, and secondaryId is the second argument to SignUtils.encode.
	 */
	public String deviceId = null;
	public String secondaryId = null;
	/**
	 * Set while a delayed onError is queued after a failed login, so a further failure in that
	 * second does not queue a second error callback.
	 */
	public boolean loginPending = false;
	/**
	 * uid and sessionId are written only by a code-0 login that carries a non-empty uid; otherwise
	 * they keep their earlier value, null at first.
	 */
	public String uid = null;
	public String sessionId = null;
	/**
	 * True once a login has returned code 0. showAd then skips login, and exitRunnable opens the
	 * SDK exit dialog instead of killing the process.
	 */
	public boolean loginRequested = false;
	/**
	 * True while the SDK exit dialog is open, so a repeated exit request is ignored; onExit,
	 * onActivityConfigChanged and onActivityDestroy clear it.
	 */
	public boolean exitRequested;
	/**
	 * Makes the setup block in isAvailable run once per instance; it is set before the setup steps
	 * run.
	 */
	public boolean callbacksRegistered;
	/**
	 * bannerScheduler drives the watcher and heartbeatScheduler the heartbeat, one worker thread
	 * each. After stopHeartbeat shuts heartbeatScheduler down, startHeartbeat never schedules
	 * again because heartbeatTask stays non-null.
	 */
	public ScheduledExecutorService bannerScheduler = Executors.newScheduledThreadPool(1);
	public ScheduledExecutorService heartbeatScheduler = Executors.newScheduledThreadPool(1);
	public AdManager2 heartbeatTask;
	public StateWatcher watcher = new StateWatcher();
	/**
	 * Registered with AdSdkManager in isAvailable; any int result, whatever its value, sets the
	 * watcher's priority flag to true.
	 */
	public AdSdkManager.IntCallback orderListener = new AdSdkManager.IntCallback() {
		@Override
		public void onResult(int i) {
			LogUtils.debug(StringDecoder2.decode(new byte[] {}, 215), 
					StringDecoder2.decode(new byte[] {}, 154));
			getWatcher(XiaomiSdkBridge.this).setPriority(true);
		}
	};
	/**
	 * Handed to PayPlugin as the exit-game callback. When no login has succeeded it kills the
	 * process immediately; after a login it opens the Xiaomi exit dialog, at most one at a time.
	 */
	public Runnable exitRunnable = new Runnable() {
		@Override
		public void run() {
			LogUtils.debug(StringDecoder.decode(new byte[] {}, 171), 
					StringDecoder2.decode(new byte[] {}, 225) + isExitRequested(XiaomiSdkBridge.this));

			if (isExitRequested(XiaomiSdkBridge.this)) {
				return;
			}
			if (isLoginRequested(XiaomiSdkBridge.this)) {
				setExitRequested(XiaomiSdkBridge.this, true);
				MiCommplatform.getInstance().miAppExit(AdSdkManager.getInstance().getCurrentActivity(), new OnExitListner() {
					@Override
					public void onExit(int code) {
						LogUtils.debug(StringDecoder.decode(new byte[] {}, 2), 
								StringDecoder2.decode(new byte[] {}, 254) + code
										+ StringDecoder.decode(new byte[] {}, 217) + isLoginRequested(XiaomiSdkBridge.this));

						// Cleared before checking the code, so whatever the dialog returned, a
						// later exit request can open it again.
						setExitRequested(XiaomiSdkBridge.this, false);
						// MI_EXIT_GAME stops the heartbeat and hands the exit to ProfileLoader.
						// -18006 kills the process, and any other code leaves the game running.
						if (code == MiCode.MI_EXIT_GAME) {
							LogUtils.debug(StringDecoder.decode(new byte[] {}, 204), 
									StringDecoder2.decode(new byte[] {}, 53));
							stopHeartbeatStatic(XiaomiSdkBridge.this);
							ProfileLoader.onGameExit(AdSdkManager.getInstance().getCurrentActivity());
						} else if (code == -18006) {
							exitProcess();
						}
					}
				});
			} else {
				exitProcess();
			}
		}
	};

	@Override
	public int getPriority() {
		return 106;
	}

	/**
	 * The listener is called by the watcher, which isAvailable schedules every 200 ms. When
	 * ProfileLoader.isDebug() is true it allows the banner and tries a login through
	 * verifyAndLogin; otherwise it disables the banner and hides it.
	 */
	public final void registerWatcher() {
		watcher.addListener(new ReadyListener() {
			@Override
			public void onReady() {
				boolean value = ProfileLoader.isDebug();
				LogUtils.debug(StringDecoder2.decode(new byte[] {}, 150), 
						StringDecoder.decode(new byte[] {}, 39) + value);
				if (value) {
					setBannerVisible(XiaomiSdkBridge.this, true);
					Activity activity = AdSdkManager.getInstance().getCurrentActivity();
					loginStatic(XiaomiSdkBridge.this, activity);
				} else {
					setBannerVisible(XiaomiSdkBridge.this, false);
					hideBannerStatic(XiaomiSdkBridge.this);
				}
			}
		});
	}

	/**
	 * Runs on the main thread through scheduleDelayedInit. Each call empties the container before
	 * adding one new ImageView that fills it, so repeated calls never stack images. It stops early
	 * when the banner is disabled or LayoutProvider has no container.
	 */
	public final void showBanner() {
		LogUtils.debug(StringDecoder2.decode(new byte[] {}, 111), 
				StringDecoder.decode(new byte[] {}, 116) + bannerVisible);

		if (!bannerVisible) {
			return;
		}
		if (bannerContainer == null) {
			bannerContainer = LayoutProvider.getInstance().getBannerView(StringDecoder.decode(new byte[] {}, 152));
		}
		if (bannerContainer == null) {
			LogUtils.debug(StringDecoder2.decode(new byte[] {}, 92), 
					StringDecoder.decode(new byte[] {}, 118));
			return;
		}
		bannerContainer.removeAllViews();
		ImageView imageView = new ImageView(AdSdkManager.getInstance().getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				LogUtils.debug(StringDecoder.decode(new byte[] {}, 35), StringDecoder.decode(new byte[] {}, 93));

			}
		});
		// ImageHelper is built from the current activity and a name string and set directly as the
		// image's drawable.
		ImageHelper imageHelper = new ImageHelper(AdSdkManager.getInstance().getCurrentActivity(), StringDecoder2.decode(new byte[] {}, 210));
		imageView.setImageDrawable(imageHelper);
		LogUtils.debug(StringDecoder.decode(new byte[] {}, 229), 
				StringDecoder2.decode(new byte[] {}, 165));
		bannerContainer.addView(imageView);
	}

	/**
	 * Scheduled only once per instance: the first run comes 8 s after the call, then each run
	 * starts 1 s after the previous one ends. The future is stored on the task.
	 */
	public final void startHeartbeat() {
		if (heartbeatTask == null) {
			heartbeatTask = new AdManager2();
			ScheduledFuture future = heartbeatScheduler.scheduleWithFixedDelay(heartbeatTask, 8, 1, TimeUnit.SECONDS);
			heartbeatTask.setFuture(future);
		}
	}

	/**
	 * Marks the task stopped, then shutdownNow interrupts a running pass and drops pending ones. A
	 * second call skips both steps because the scheduler already reports isShutdown.
	 */
	public final void stopHeartbeat() {
		LogUtils.debug(StringDecoder.decode(new byte[] {}, 180), 
				StringDecoder.decode(new byte[] {}, 172));
		ScheduledExecutorService service = heartbeatScheduler;
		if (service != null && !service.isShutdown()) {
			LogUtils.debug(StringDecoder.decode(new byte[] {}, 110), 
					StringDecoder.decode(new byte[] {}, 164));
			AdManager2 task = heartbeatTask;
			if (task != null) {
				task.setStopped(true);
			}
			heartbeatScheduler.shutdownNow();
		}
	}

	@Override
	public boolean isAvailable(Context activity) {
		// Once isShown() is true the method answers true without refreshing the IDs or calling
		// initSdk again.
		if (isShown()) {
			return true;
		}

		deviceId = PayCodeDecoder.getInstance().getString(StringDecoder.decode(new byte[] {}, 10));
		secondaryId = PayCodeDecoder.getInstance().getString(StringDecoder2.decode(new byte[] {}, 42));

		// A fixed substring is removed from each ID that is non-empty; null or empty values pass
		// through unchanged.
		if (deviceId != null && deviceId.length() > 0)
			deviceId = deviceId.replace(StringDecoder2.decode(new byte[] {}, 158), "");
		if (secondaryId != null && secondaryId.length() > 0)
			secondaryId = secondaryId.replace(StringDecoder2.decode(new byte[] {}, 166), "");

		if (!callbacksRegistered) {
			// The flag is set first so that nothing in the setup can cause the block to run a
			// second time.
			callbacksRegistered = true;
			MiCommplatform.getInstance().onUserAgreed(AdSdkManager.getInstance().getCurrentActivity());
			PayPlugin.getPayType().setOpenExitGameCallback(exitRunnable);
			AdSdkManager.getInstance().addCallback(orderListener);
			registerWatcher();
			// Starts at once and repeats 200 ms after each watcher run ends; the future is stored
			// on the watcher.
			ScheduledFuture future = bannerScheduler.scheduleWithFixedDelay(watcher, 0, 200, TimeUnit.MILLISECONDS);
			watcher.setFuture(future);
			scheduleDelayedInit();
		}

		// onInitSuccess runs only when initSdk succeeds, and the result of initSdk becomes the
		// answer.
		if (initSdk(activity)) {
			onInitSuccess();
			return true;
		}
		return false;
	}

	public final void scheduleDelayedInit() {
		// Posts showBanner to the main thread after 2000 ms. showBanner checks bannerVisible at
		// that moment, so a login screen that has already disabled it shows nothing.
		MainThreadRunner.postDelayed(new Runnable() {
			@Override
			public void run() {
				showBannerStatic(XiaomiSdkBridge.this);
			}
		}, 2000);
	}

	/**
	 * Queues a kill of the app's own process through PayCodeDecoder.post, then calls exit(). Once
	 * the queued runnable runs, nothing else in the process does.
	 */
	public void exitProcess() {
		// 秒退游戏
		PayCodeDecoder.getInstance().post(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		PayCodeDecoder.getInstance().exit();
	}

	@Override
	public void onActivityResume(final Activity activity) {
		super.onActivityResume(activity);
	}

	@Override
	public String getPlacementId() {
		return StringDecoder2.decode(new byte[] {}, 224);
	}

	@Override
	public void onActivityConfigChanged(Activity activity) {
		super.onActivityConfigChanged(activity);
		// A configuration change can lose an open exit dialog without onExit firing, so the flag
		// is reset to let the next exit request open a new one.
		exitRequested = false;
	}

	@Override
	public int getLoadTimeout() {
		return DEFAULT_TIMEOUT;
	}

	@Override
	public void showAd(final Activity activity, final ConfigReader reader) {
		// Result -2 means the SDK is not shown yet; the caller is notified at once, and no login
		// or purchase is tried.
		if (!isShown()) {
			LogUtils.debug(StringDecoder.decode(new byte[] {}, 109), 
					StringDecoder.decode(new byte[] {}, 230));
			reader.setResult(-2);
			notifyPayResult(reader);
			return;
		}

		if (loginRequested) {
			LogUtils.debug(StringDecoder2.decode(new byte[] {}, 144),
					StringDecoder.decode(new byte[] {}, 250));
			startPurchase(activity, reader, true);
		} else if (!loginRequested) {
			LogUtils.debug(StringDecoder2.decode(new byte[] {}, 83),
					StringDecoder.decode(new byte[] {}, 18));
			// On login failure the reader gets result 1 and a message; on success the purchase
			// starts from the UI thread, where loginFlow delivers onSuccess.
			loginFlow(activity, new ResultCallback() {
				@Override
				public void onSuccess(String paramString) {
					startPurchaseStatic(XiaomiSdkBridge.this, activity, reader, true);
				}

				@Override
				public void onError(int paramInt, String paramString) {
					reader.setMessage(StringDecoder2.decode(new byte[] {}, 230));
					reader.setResult(1);
					XiaomiSdkBridge.this.notifyPayResult(reader);
				}
			});
		}
	}

	/**
	 * Result -3 when the product code is null. Otherwise the order is for exactly one unit of that
	 * product, tagged with the host order id.
	 */
	public final void startPurchase(Activity activity, ConfigReader payConfig, boolean forceChannelUserToken) {
		LogUtils.debug(StringDecoder2.decode(new byte[] {}, 99), 
				StringDecoder.decode(new byte[] {}, 6) + payConfig);

		String pmcode = payConfig.getProductCode();
		if (pmcode == null) {
			payConfig.setResult(-3);
			notifyPayResult(payConfig);
			return;
		}

		// The user info joins the device key, the cached device id and the payload with two
		// separator strings.
		String userInfo = DeviceInfo.getDeviceKey() + StringDecoder.decode(new byte[] {}, 195) + DeviceInfo.getCachedDeviceId() + StringDecoder2.decode(new byte[] {}, 122)
				+ payConfig.getPayload();
		MiBuyInfo mbi = new MiBuyInfo();
		mbi.setCpOrderId(payConfig.getOrderId()); // 分配的订单id
		mbi.setProductCode(pmcode);
		mbi.setCount(1);
		mbi.setCpUserInfo(userInfo);
		LogUtils.debug(StringDecoder.decode(new byte[] {}, 87), 
				StringDecoder2.decode(new byte[] {}, 241) + payConfig.getOrderId());

		LogUtils.debug(StringDecoder2.decode(new byte[] {}, 181), 
				StringDecoder2.decode(new byte[] {}, 38) + userInfo);

		payOrder(activity, payConfig, mbi, true);
	}

	public final void payOrder(final Activity activity, final ConfigReader payConfig, final MiBuyInfo mbi, final boolean debug) {
		// The purchase result goes to XiaomiSdkBridge$6 together with the reader, flag, activity
		// and buy info.
		MiCommplatform.getInstance().miUniPay(activity, mbi, new XiaomiSdkBridge$6(this, payConfig, debug, activity, mbi));
	}

	public final void loginFlow(final Activity activity, final ResultCallback callback) {
		LogUtils.debug(StringDecoder2.decode(new byte[] {}, 241), 
				StringDecoder.decode(new byte[] {}, 110));
		// The heartbeat starts before the login answer arrives; it does nothing after its first
		// scheduling.
		startHeartbeat();
		LogUtils.debug(StringDecoder.decode(new byte[] {}, 125), 
				StringDecoder2.decode(new byte[] {}, 247));
		AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[] {}, 84));
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(final int code, MiAccountInfo info) {
				LogUtils.debug(StringDecoder2.decode(new byte[] {}, 68), 
						StringDecoder2.decode(new byte[] {}, 41) + code);

				switch (code) {
				case 0:
					LogUtils.debug(StringDecoder.decode(new byte[] {}, 217), 
							StringDecoder2.decode(new byte[] {}, 29));

					// The profile is saved and the uid and session fields are updated only when
					// the SDK returns a non-empty uid.
					if (info != null && !TextUtils.isEmpty(info.getUid())) {
						ProfileConfig profile = new ProfileConfig();
						profile.setUid(info.getUid());
						profile.setNickname(info.getNikename());
						profile.setSessionId(info.getSessionId());
						LogUtils.debug(StringDecoder.decode(new byte[] {}, 62), 
								StringDecoder2.decode(new byte[] {}, 246) + profile.toString());
						ProfileManager.getInstance().addProfile(profile);
						setUid(XiaomiSdkBridge.this, info.getUid());
						setSessionId(XiaomiSdkBridge.this, info.getSessionId());
					}

					// Whether or not a uid came back, a code-0 login hides the banner, sets
					// loginRequested and reports success.
					hideBannerStatic(XiaomiSdkBridge.this);
					LogUtils.debug(StringDecoder2.decode(new byte[] {}, 231), 
							StringDecoder2.decode(new byte[] {}, 236));
					AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[] {}, 218));
					setLoginRequested(XiaomiSdkBridge.this, true);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess("");
							}
						}
					});
					// The log sends whatever uid and session the fields hold now; if this login
					// had no uid, those are the earlier values or null.
					submitLoginLogStatic(XiaomiSdkBridge.this);
					break;
				// -18006 calls neither onSuccess nor onError, so a purchase waiting on this login
				// neither starts nor fails.
				case -18006:
					break;
				default:
					// 登录失败
					if (callback != null && !isLoginPending(XiaomiSdkBridge.this)) {
						setLoginPending(XiaomiSdkBridge.this, true);
						MainThreadRunner.post(new Runnable() {
							@Override
							public void run() {
								setLoginPending(XiaomiSdkBridge.this, false);
								callback.onError(code, StringDecoder2.decode(new byte[] {}, 231) + code);
							}
						}, 1000L);
					}
					break;
				}
			}
		});
	}

	/**
	 * Only hides and empties the container on the main thread; bannerVisible is left unchanged.
	 */
	public final void hideBanner() {
		LogUtils.debug(StringDecoder.decode(new byte[] {}, 242), 
				StringDecoder2.decode(new byte[] {}, 138) + bannerVisible + StringDecoder2.decode(new byte[] {}, 7) + bannerContainer);
		MainThreadRunner.post(new Runnable() {
			@Override
			public void run() {
				if (getBannerContainer(XiaomiSdkBridge.this) == null) {
					return;
				}
				LogUtils.debug(StringDecoder.decode(new byte[] {}, 147), 
						StringDecoder.decode(new byte[] {}, 151));
				getBannerContainer(XiaomiSdkBridge.this).removeAllViews();
				getBannerContainer(XiaomiSdkBridge.this).setVisibility(View.GONE);
			}
		}, 0L);
	}

	public final void verifyAndLogin(final Activity activity) {
		// A null or finishing activity cannot host the SDK login, so the call stops here.
		if (activity == null || activity.isFinishing()) {
			LogUtils.debug(StringDecoder2.decode(new byte[] {}, 193), 
					StringDecoder2.decode(new byte[] {}, 208));
			return;
		}

		String mainName = AppConfig.getInstance().getMainActivityName();
		String me = activity.getClass().getName();
		String mainName2 = XiaomiSdkBridge.this.resolveLauncherActivity(activity, activity.getPackageName());

		LogUtils.debug(StringDecoder2.decode(new byte[] {}, 122), 
				StringDecoder.decode(new byte[] {}, 137) + mainName + StringDecoder2.decode(new byte[] {}, 196) + me + StringDecoder.decode(new byte[] {}, 213) + mainName2);
		// Login runs only from the activity named by AppConfig or from the one
		// resolveLauncherActivity returns. Any other activity disables the banner instead.
		if (!mainName.equals(me) && !me.equals(mainName2)) {
			// 还没有到主游戏入口界面之前, 不予处理
			LogUtils.debug(StringDecoder2.decode(new byte[] {}, 12), 
					StringDecoder2.decode(new byte[] {}, 200));
			bannerVisible = false;
			hideBanner();
			return;
		}
		loginFlow(activity, new ResultCallback() {
			@Override
			public void onSuccess(String paramString) {
				LogUtils.debug(StringDecoder2.decode(new byte[] {}, 32), 
						StringDecoder2.decode(new byte[] {}, 3) + paramString);

			}

			@Override
			public void onError(int code, String msg) {
				LogUtils.debug(StringDecoder2.decode(new byte[] {}, 242), 
						StringDecoder.decode(new byte[] {}, 135));
				// When isUidMissing is true, each failure starts a new verifyAndLogin. Repeated
				// failures therefore retry about once per second plus the SDK's own time, until a
				// login succeeds or the property is set.
				if (isUidMissingStatic(XiaomiSdkBridge.this)) {
					loginStatic(XiaomiSdkBridge.this, activity);

				}

			}
		});
	}

	/**
	 * Returns the class name of the first activity in the package that answers an intent built
	 * from an action and a category string. It returns null when the package is not found or no
	 * activity matches.
	 */
	public final String resolveLauncherActivity(Context context, String pkg) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi == null)
			return null;
		Intent intent = new Intent(StringDecoder2.decode(new byte[] {}, 149), null);
		intent.addCategory(StringDecoder2.decode(new byte[] {}, 211));
		intent.setPackage(pi.packageName);
		// mainActivity
		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo mi : apps) {
			LogUtils.debug(StringDecoder2.decode(new byte[] {}, 179), 
					StringDecoder.decode(new byte[] {}, 179) + mi);
		}
		ResolveInfo resolveInfo = apps.isEmpty() ? null : apps.iterator().next();
		if (resolveInfo != null) {
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			String className = activityInfo.name;
			return className;
		}
		return null;
	}

	public final void submitLoginLog() {
		// Runs on a new thread so that the network call never blocks the caller, which is the SDK
		// login callback.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put(StringDecoder.decode(new byte[] {}, 141), getDeviceId(XiaomiSdkBridge.this));
				params.put(StringDecoder.decode(new byte[] {}, 87), getUid(XiaomiSdkBridge.this));
				params.put(StringDecoder.decode(new byte[] {}, 227), getSessionId(XiaomiSdkBridge.this));
				// 第一步：加签
				String sign = SignUtils.sign(params);
				// 第二步：加密
				try {
					String encrypt = SignUtils.encode(params, getSecondaryId(XiaomiSdkBridge.this));
					// 第三步：传递参数
					String result = httpPostStatic(XiaomiSdkBridge.this, getLoginLogUrl(), sign + StringDecoder2.decode(new byte[] {}, 23) + encrypt);

					LogUtils.debug(StringDecoder2.decode(new byte[] {}, 146), StringDecoder.decode(new byte[] {}, 103) + result);
					// An empty result, meaning a non-200 status or a failed request, ends the
					// method without an analytics event.
					if (TextUtils.isEmpty(result)) {
						return;
					}

					JSONObject json = new JSONObject(result);
					String state = StringDecoder.decode(new byte[] {}, 87);
					String msg = StringDecoder2.decode(new byte[] {}, 253);
					// The error field defaults to -1, so a response without it never reaches the
					// status switch; total defaults to 0.
					int errcode = json.optInt(StringDecoder.decode(new byte[] {}, 112), -1);
					int total = json.optInt(StringDecoder2.decode(new byte[] {}, 64));
					LogUtils.debug(StringDecoder2.decode(new byte[] {}, 154), StringDecoder.decode(new byte[] {}, 29) + total);
					// Only when the error field is 200 does a second field pick state and msg. For
					// example, 408 selects the 408 pair, while any value other than 407, 408 or
					// 409 keeps the defaults set above.
					if (200 == errcode) {
						switch (json.optInt(StringDecoder2.decode(new byte[] {}, 113), -1)) {
						case 407:
							state = StringDecoder2.decode(new byte[] {}, 253);
							msg = StringDecoder2.decode(new byte[] {}, 122);
							break;
						case 408:
							state = StringDecoder.decode(new byte[] {}, 74);
							msg = StringDecoder.decode(new byte[] {}, 47);

							break;
						case 409:
							state = StringDecoder.decode(new byte[] {}, 200);
							msg = StringDecoder2.decode(new byte[] {}, 81);

							break;
						default:
							break;
						}
					}

					HashMap<String, String> data = new HashMap<String, String>();
					data.put(StringDecoder.decode(new byte[] {}, 36), state);
					data.put(StringDecoder.decode(new byte[] {}, 225), msg);
					data.put(StringDecoder2.decode(new byte[] {}, 98), StringDecoder.decode(new byte[] {}, 189));
					// The count entry is added only when total is positive; a response with total
					// 3 adds the string "3".
					if (total > 0) {
						data.put(StringDecoder.decode(new byte[] {}, 188), String.valueOf(total));
					}

					LogUtils.debug(StringDecoder2.decode(new byte[] {}, 78), StringDecoder2.decode(new byte[] {}, 225));
					AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[] {}, 217), data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Posts the body to the given URL and returns the response lines,
	 * or an empty string when the server does not answer with 200.
	 */
	public final String httpPost(String urlString, String body) {
		// Lines are joined with a separator string. After an exception the method returns what was
		// read so far, often an empty string.
		StringBuilder builder = new StringBuilder();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urlString).openConnection();
			connection.setRequestMethod(StringDecoder.decode(new byte[] {}, 210));
			connection.setRequestProperty(StringDecoder2.decode(new byte[] {}, 234),
					StringDecoder.decode(new byte[] {}, 32));
			connection.setRequestProperty(StringDecoder2.decode(new byte[] {}, 137),
					StringDecoder.decode(new byte[] {}, 144));
			connection.setRequestProperty(StringDecoder2.decode(new byte[] {}, 21),
					StringDecoder.decode(new byte[] {}, 164));
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			// Connecting and reading may each take up to 10 seconds before the call throws and the
			// empty or partial text is returned.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.connect();
			DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
			// writeBytes keeps only the low eight bits of each char, so the body must be
			// single-byte text.
			stream.writeBytes(body);
			stream.flush();
			stream.close();
			if (connection.getResponseCode() == 200) {
				InputStreamReader reader = new InputStreamReader(connection.getInputStream(),
						StringDecoder2.decode(new byte[] {}, 124));
				BufferedReader bufferedReader = new BufferedReader(reader);
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					builder.append(line);
					builder.append(StringDecoder2.decode(new byte[] {}, 186));
				}
			} else {
				builder = new StringBuilder();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return builder.toString();
	}

	public final boolean isUidMissing() {
		String value = PropertyReader.read(StringDecoder.decode(new byte[] {}, 203));
		LogUtils.info(StringDecoder2.decode(new byte[] {}, 235),
				StringDecoder2.decode(new byte[] {}, 173) + value);
		// True when the property is null, empty or equal to one fixed string; verifyAndLogin
		// retries login only in that case.
		return TextUtils.isEmpty(value) || value.equals(StringDecoder.decode(new byte[] {}, 34));
	}

	/**
	 * loginFlow delivers onSuccess on the activity's UI thread and onError through
	 * MainThreadRunner one second after the failure.
	 */
	public interface ResultCallback {
		void onSuccess(String paramString);

		void onError(int paramInt, String paramString);
	}

	/**
	 * The static forwarders and field accessors from here on let the anonymous classes above reach
	 * this instance's methods and fields.
	 */
	public static void reportOrderStatic(XiaomiSdkBridge xiaomiSDKAdapter, String orderId, String message, boolean validTrade) {
		xiaomiSDKAdapter.reportOrder(orderId, message, validTrade);
	}

	public static StateWatcher getWatcher(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.watcher;
	}

	/**
	 * 上报订单
	 */
	public final void reportOrder(String orderId, String message, boolean validTrade) {
		// Reports the host order id, whether it was delivered and an error message to the SDK
		// through miReportOrder.
		MiReportOrder info = new MiReportOrder();
		info.setCpOrderId(orderId);
		info.setDelivery(validTrade);
		info.setErrMsg(message);
		MiCommplatform.getInstance().miReportOrder(info);
	}

	public static boolean isExitRequested(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.exitRequested;
	}

	public static void loginFlowStatic(XiaomiSdkBridge xiaomiSDKAdapter, Activity activity, ResultCallback callback) {
		xiaomiSDKAdapter.loginFlow(activity, callback);
	}

	public static void startPurchaseStatic(XiaomiSdkBridge xiaomiSDKAdapter, Activity activity, ConfigReader reader, boolean forceChannelUserToken) {
		xiaomiSDKAdapter.startPurchase(activity, reader, forceChannelUserToken);
	}

	public static String getLoginLogUrl() {
		return loginLogUrl;
	}

	public static String getSessionId(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.sessionId;
	}

	public static String getSecondaryId(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.secondaryId;
	}

	public static String getUid(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.uid;
	}

	public static boolean isUidMissingStatic(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.isUidMissing();
	}

	public static void showBannerStatic(XiaomiSdkBridge xiaomiSDKAdapter) {
		xiaomiSDKAdapter.showBanner();
	}

	public static boolean isLoginPending(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.loginPending;
	}

	public static void hideBannerStatic(XiaomiSdkBridge xiaomiSDKAdapter) {
		xiaomiSDKAdapter.hideBanner();
	}

	public static void payOrderStatic(XiaomiSdkBridge xiaomiSDKAdapter, Activity activity, ConfigReader reader, MiBuyInfo buyInfo, boolean forceChannelUserToken) {
		xiaomiSDKAdapter.payOrder(activity, reader, buyInfo, forceChannelUserToken);
	}

	public static String httpPostStatic(XiaomiSdkBridge xiaomiSDKAdapter, String urlInfo, String param) {
		return xiaomiSDKAdapter.httpPost(urlInfo, param);
	}

	public static void submitLoginLogStatic(XiaomiSdkBridge xiaomiSDKAdapter) {
		xiaomiSDKAdapter.submitLoginLog();
	}

	public static void stopHeartbeatStatic(XiaomiSdkBridge xiaomiSDKAdapter) {
		xiaomiSDKAdapter.stopHeartbeat();
	}

	public static void loginStatic(XiaomiSdkBridge xiaomiSDKAdapter, Activity activity) {
		xiaomiSDKAdapter.verifyAndLogin(activity);
	}

	public static boolean isLoginRequested(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.loginRequested;
	}

	public static String setSessionId(XiaomiSdkBridge xiaomiSDKAdapter, String sessionId) {
		return (xiaomiSDKAdapter.sessionId = sessionId);
	}

	public static boolean setLoginRequested(XiaomiSdkBridge xiaomiSDKAdapter, boolean loginRequested) {
		return (xiaomiSDKAdapter.loginRequested = loginRequested);
	}

	public static boolean setLoginPending(XiaomiSdkBridge xiaomiSDKAdapter, boolean loginPending) {
		return (xiaomiSDKAdapter.loginPending = loginPending);
	}

	public static String getDeviceId(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.deviceId;
	}

	public static FrameLayout getBannerContainer(XiaomiSdkBridge xiaomiSDKAdapter) {
		return xiaomiSDKAdapter.bannerContainer;
	}

	public static String setUid(XiaomiSdkBridge xiaomiSDKAdapter, String uid) {
		return (xiaomiSDKAdapter.uid = uid);
	}

	public static boolean setBannerVisible(XiaomiSdkBridge xiaomiSDKAdapter, boolean bannerVisible) {
		return (xiaomiSDKAdapter.bannerVisible = bannerVisible);
	}

	public static boolean setExitRequested(XiaomiSdkBridge xiaomiSDKAdapter, boolean exitRequested) {
		return (xiaomiSDKAdapter.exitRequested = exitRequested);
	}

	@Override
	public void onActivityDestroy(Activity activity) {
		super.onActivityDestroy(activity);
		// Same reason as the configuration change: a destroyed activity takes any open exit dialog
		// with it, so the flag must not stay set.
		if (exitRequested) {
			exitRequested = false;
		}
	}
}
