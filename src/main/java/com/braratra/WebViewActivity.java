/*
 * Shows one web page, named by an extra in the launching Intent, inside a WebView and reports
 * outcomes to the caller through result codes. onCreate configures the WebView, reads the URL and
 * optional extras, and wires four helpers. BrowserWebViewClient switches the loading and error
 * views around page loads. BrowserChromeClient handles alerts, titles and file picking,
 * DownloadHandler confirms downloads before scheduling them with CacheManager, and JsBridge lets
 * page script set a result or close the screen. The fields errorState, loadingView and errorLayout
 * carry loading and error state between the client callbacks and the retry button.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.wdxd.mi.R;

import java.math.BigDecimal;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;
import app.config.host.LogUtils;
import app.cache.task.sync.CacheManager;
import app.service.core.model.share.ShareParams;

/**
* 网页跳转Activity
*/
public class WebViewActivity extends Activity {
/**
 * Matches the chooser result in onActivityResult to the request made by startFileChooser.
 */
private static final int FILE_CHOOSER_REQUEST_CODE = 36865;
public WebView webView;
public View loadingView = null;
/**
 * Set by onShowFileChooser and answered and cleared in onActivityResult, so a callback is not
 * reused for a later pick.
 */
public ValueCallback<Uri[]> filePathCallback;
/**
 * 0 means no error. onReceivedError sets it to 1 and only the retry button resets it, so until
 * then every finished load shows the error layout again.
 */
public int errorState = 0;
public RelativeLayout errorLayout;
public TextView retryButton;
public int progress;

/**
*文件选择结果
*/
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
Log.d(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 135) + requestCode + StringDecoder.decode(new byte[]{}, 84));
// Only OK and CANCELED results reach the clearing step at the end; any other result code returns
// early and leaves the callback pending.
if (resultCode == RESULT_OK) {
switch (requestCode) {
case FILE_CHOOSER_REQUEST_CODE:
if (filePathCallback == null) {
return;
}
// A null Intent still produces a one-element array holding a null Uri.
Uri result = (data == null) ? null : data.getData();
filePathCallback.onReceiveValue(new Uri[]{result});
break;
default:
return;
}
} else if (resultCode == RESULT_CANCELED) {
if (filePathCallback == null) {
return;
}
// A null value tells WebView the pick was cancelled, so the page's file input can be used again.
filePathCallback.onReceiveValue(null);
} else {
return;
}
filePathCallback = null;
}

/**
*选择器
*/
public final void startFileChooser() {
// Action, category and MIME type come from decoded strings; the picked file comes back through
// onActivityResult under FILE_CHOOSER_REQUEST_CODE.
Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 130));
intent.addCategory(StringDecoder2.decode(new byte[]{}, 187));
intent.setType(StringDecoder.decode(new byte[]{}, 72));
startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 240)), FILE_CHOOSER_REQUEST_CODE);
}

/**
*返回按钮点击
*/
@Override
public void onBackPressed() {
// Back always closes the activity instead of stepping through WebView history, returning whatever
// result JsBridge last set.
finish();
}

/**
*关闭按钮点击
*/
public void onCloseButtonClick(View view) {
onBackPressed();
}

/**
*Freeget按钮点击
*/
public void onFreegetButtonClick(View view) {
// Result code 2 with no data; giveReward uses the same code but attaches the page's data.
setResult(2);
finish();
}

/**
*初始化网页视图
*/
@Override
@SuppressLint("SetJavaScriptEnabled")
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
getPackageName();
setContentView(R.layout.s6b);
loadingView = findViewById(R.id.ia_);
errorLayout = (RelativeLayout) findViewById(R.id.mqr);
retryButton = (TextView) findViewById(R.id.n48);
errorLayout.setVisibility(View.GONE);
TextView progressText = (TextView) findViewById(R.id.n3h);
// The progress text is optional in the layout; its text is replaced unless the locale language
// matches a decoded code.
if (progressText != null) {
if (!(getResources()).getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 208))) {
progressText.setText(StringDecoder2.decode(new byte[]{}, 95));
}
}
webView = (WebView) findViewById(R.id.opw);
WebSettings settings = webView.getSettings();
settings.setJavaScriptEnabled(true);
settings.setDomStorageEnabled(true);
settings.setAllowContentAccess(true);
settings.setAllowFileAccess(true);
settings.setAllowFileAccessFromFileURLs(false);
settings.setAllowUniversalAccessFromFileURLs(false);
settings.setUseWideViewPort(true);
settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
settings.setJavaScriptCanOpenWindowsAutomatically(true);
settings.setLoadWithOverviewMode(true);
settings.setDisplayZoomControls(false);
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
// On API 21 and later, secure pages may not load insecure subresources.
settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
}
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
settings.setSafeBrowsingEnabled(true);
}
Intent intent = getIntent();
final String url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 165));
String dlButton = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 192));
String adType = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 74));
// Built-in zoom is turned on only for two ad types; a null or empty adType leaves it off.
if (!TextUtils.isEmpty(adType) && (adType.equals(StringDecoder.decode(new byte[]{}, 14)) || adType.equals(StringDecoder2.decode(new byte[]{}, 117)))) {
settings.setBuiltInZoomControls(true);
} else {
settings.setBuiltInZoomControls(false);
}
if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
if (!TextUtils.isEmpty(adType) && adType.equals(StringDecoder.decode(new byte[]{}, 138))) {
float screenWidth = getResources().getDisplayMetrics().widthPixels;
float webViewWidth = 860;
// The float quotient is rounded to two places, capped at 1 and scaled. A 720 px screen gives
// 720/860 = 0.837 → 0.84 → text zoom 193, while a 1080 px screen gives 1.26 → capped at 1 → 230.
BigDecimal scale = new BigDecimal(screenWidth / webViewWidth).setScale(2, BigDecimal.ROUND_HALF_UP);
settings.setTextZoom(((int) (230 * Math.min(scale.doubleValue(), 1))));
}
}
}
// finish() does not end onCreate, so the listener and client setup below still run when the URL is
// missing.
if (url != null) {
webView.loadUrl(url);
} else {
Toast.makeText(this, (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 32)) ? StringDecoder2.decode(new byte[]{}, 83) : StringDecoder2.decode(new byte[]{}, 101)), Toast.LENGTH_SHORT).show();
finish();
}
LogUtils.info(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 34) + url);
// Retry reloads the original URL and resets errorState so onPageFinished stops re-showing the
// error layout.
retryButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
// Fades the pressed button from transparent to opaque over 300 ms.
ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
if (webView != null) {
errorLayout.setVisibility(View.GONE);
if (!TextUtils.isEmpty(url)) {
if (loadingView != null) {
loadingView.setVisibility(View.VISIBLE);
}
errorState = 0;
webView.loadUrl(url);
}
}
}
});
WebViewClient client = new BrowserWebViewClient();
webView.setWebViewClient(client);
WebChromeClient webChromeClient = new BrowserChromeClient();
webView.setWebChromeClient(webChromeClient);
webView.setDownloadListener(new DownloadHandler());
JsBridge api = new JsBridge();
// Page script can reach the JsBridge methods under this decoded name.
webView.addJavascriptInterface(api, StringDecoder2.decode(new byte[]{}, 30));
// A present adType fixes the title bar text; onReceivedTitle only overwrites it when the extra is
// null or empty.
if (adType != null) {
TextView titleText = (TextView) findViewById(R.id.pd7);
titleText.setText(adType);
}
// When this extra is present, the Freeget button is removed and the WebView is stretched to fill
// the area below view a_i with no margins.
if (dlButton != null) {
ImageButton btnFreeget = (ImageButton) findViewById(R.id.s6k);
if (btnFreeget != null) {
ViewGroup parent = (ViewGroup) btnFreeget.getParent();
if (parent != null) {
parent.removeView(btnFreeget);
}
RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
layoutParams.addRule(RelativeLayout.BELOW, R.id.a_i);
layoutParams.setMargins(0, 0, 0, 0);
webView.setLayoutParams(layoutParams);
}
}
}

/**
*返回键处理
*/
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
// Consuming the Back key here gives the same close-the-activity behaviour as onBackPressed.
if (keyCode == KeyEvent.KEYCODE_BACK) {
onBackPressed();
return true;
}
return super.onKeyDown(keyCode, event);
}

/**
*JS接口
*/
public final class JsBridge {

/**
*返回奖励结果
*/
@JavascriptInterface
public void giveReward(String data) {
// The activity stays open; the page must call goback or the user must close it before the result
// reaches the caller.
Intent intent = new Intent();
intent.putExtra(StringDecoder2.decode(new byte[]{}, 89), data);
setResult(2, intent);
}

/**
*返回
*/
@JavascriptInterface
public void goback() {
onBackPressed();
}

/**
*跳转
*/
@JavascriptInterface
public void jumpTo(String data) {
Intent intent = new Intent();
intent.putExtra(StringDecoder.decode(new byte[]{}, 89), data);
// setResult keeps only the last value, so a later giveReward or jumpTo call replaces this result.
setResult(3, intent);
}
}

/**
*网络链接
*/
public class BrowserWebViewClient extends WebViewClient {

/**
*页面加载
*/
@Override
public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
super.onPageStarted(webView, url, bitmap);
Log.d(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 99));
// Any load, including the placeholder loads made after an error, hides the error layout when it
// starts.
errorLayout.setVisibility(View.GONE);
if (loadingView != null)
loadingView.setVisibility(View.VISIBLE);
}

/**
*页面加载完成
*/
@Override
public void onPageFinished(WebView webView, String url) {
Log.d(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 190));
if (loadingView != null)
loadingView.setVisibility(View.GONE);
// This re-shows the error layout after the post-error loads, because their onPageStarted hid it
// again.
if (errorState == 1 && errorLayout != null) {
errorLayout.setVisibility(View.VISIBLE);
}
}

/**
*错误
*/
@Override
public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
Log.d(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 135) + description);
// This older callback reports main-page failures only, so there is no frame check here, unlike the
// API 23 overload.
errorState = 1;
if (loadingView != null)
loadingView.setVisibility(View.GONE);
if (webView != null) {
// The two loads replace the failed page's contents beneath the error overlay.
webView.loadUrl(StringDecoder2.decode(new byte[]{}, 44));
WebViewActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 94) + StringDecoder.decode(new byte[]{}, 214));
}
if (errorLayout != null) {
errorLayout.setVisibility(View.VISIBLE);
}
}

/**
*错误
*/
@TargetApi(23)
@Override
public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
Log.d(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 83) + error);
// Failures of images, scripts and other subresources are ignored so one broken asset does not
// bring up the error screen.
if (!request.isForMainFrame()) {
return;
}
errorState = 1;
if (loadingView != null)
loadingView.setVisibility(View.GONE);
if (webView != null) {
webView.loadUrl(StringDecoder2.decode(new byte[]{}, 112));
WebViewActivity.this.webView.loadUrl(StringDecoder2.decode(new byte[]{}, 19) + StringDecoder.decode(new byte[]{}, 212));
}
if (errorLayout != null) {
errorLayout.setVisibility(View.VISIBLE);
}
}

/**
*外部路由
*/
@Override
public boolean shouldOverrideUrlLoading(WebView view, String url) {
Log.d(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 4));
// Each navigation hides the error layout.
errorLayout.setVisibility(View.GONE);
// URLs with either decoded prefix load inside the WebView. Others go to an external activity, and
// if launching fails, false lets WebView try to load them itself.
if (url.startsWith(StringDecoder2.decode(new byte[]{}, 109)) || url.startsWith(StringDecoder.decode(new byte[]{}, 12))) {
return false;
}
try {
Uri uri = Uri.parse(url);
Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 60), uri);
startActivity(intent);
return true;
} catch (Exception e) {
return false;
}
}
}

/**
*网页浏览器框架
*/
public class BrowserChromeClient extends WebChromeClient {

/**
*弹框
*/
@Override
public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
Log.d(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 216) + message);
// The page's alert is replaced by a native dialog showing the same message.
AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
String text = StringDecoder2.decode(new byte[]{}, 205);
String title = StringDecoder2.decode(new byte[]{}, 32);
if (!(getResources()).getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 37))) {
text = StringDecoder2.decode(new byte[]{}, 244);
title = StringDecoder2.decode(new byte[]{}, 254);
}
builder.setTitle(text).setMessage(message).setPositiveButton(title, null);
// Every key is consumed, so with setCancelable(false) only the positive button can close the
// dialog.
builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
@Override
public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
Log.v(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 136) + keyCode + StringDecoder.decode(new byte[]{}, 116) + keyEvent);
return true;
}
});
builder.setCancelable(false);
builder.create().show();
// Confirming at once lets page script continue without waiting for the user to close the dialog.
result.confirm();
return true;
}

/**
*进度
*/
@Override
public void onProgressChanged(WebView webView, int progress) {
super.onProgressChanged(webView, progress);
Log.d(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 185) + progress);
// Only stored; no code here reads it.
WebViewActivity.this.progress = progress;
}

/**
*标题
*/
@Override
public void onReceivedTitle(WebView view, String title) {
super.onReceivedTitle(view, title);
Log.d(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 136) + title);
final Intent intent = getIntent();
final String adType = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 25));
TextView titleText = (TextView) findViewById(R.id.pd7);
// The page's own title is shown only when the launching Intent carries no adType.
if (adType == null || adType.length() == 0) {
titleText.setText(title);
}
}

/**
*选择器
*/
@Override
public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
Log.d(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 215));
// This replaces any earlier pending callback. Returning true promises WebView that
// onActivityResult will answer it.
WebViewActivity.this.filePathCallback = filePathCallback;
startFileChooser();
return true;
}
}

/**
*下载监听器
*/
public class DownloadHandler implements DownloadListener {
/**
 * url holds the most recent download request; dialog is non-null only while the confirmation
 * dialog is open.
 */
public String url;
public Dialog dialog;

/**
*下载开始
*/
@Override
public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
// Each download is confirmed in a dialog before it starts.
showDownloadDialog(url);
}

/**
*下载
*/
public final void startDownload(String url) {
// Of these fields only url and description reach CacheManager. The description becomes the task
// key.
ShareParams item = new ShareParams();
item.count = 0;
item.flags = 0;
item.quality = 1;
item.description = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 74)) ? StringDecoder2.decode(new byte[]{}, 162) : StringDecoder.decode(new byte[]{}, 174);
item.url = url;
item.visible = 0;
CacheManager manager = CacheManager.getInstance(WebViewActivity.this);
CacheManager.TaskConfig config = new CacheManager.TaskConfig(item.url);
config.setKey(item.description);
// Adding the current time in milliseconds gives repeated downloads of the same URL different
// payloads.
config.setPayload(StringDecoder2.decode(new byte[]{}, 202) + System.currentTimeMillis());
manager.schedule(config);
}

/**
*下载对话框
*/
public final void showDownloadDialog(final String url) {
this.url = url;
// While a dialog is already open, only url is updated, so confirming downloads the latest
// requested URL.
if (dialog == null) {
String info = StringDecoder2.decode(new byte[]{}, 32);
String title = StringDecoder2.decode(new byte[]{}, 205);
String ok = StringDecoder2.decode(new byte[]{}, 181);
String cancel = StringDecoder2.decode(new byte[]{}, 8);
if (!(getResources()).getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 3))) {
info = StringDecoder.decode(new byte[]{}, 98);
title = StringDecoder.decode(new byte[]{}, 33);
ok = StringDecoder.decode(new byte[]{}, 121);
cancel = StringDecoder2.decode(new byte[]{}, 59);
}
AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this).setTitle(info);
// show() returns the created dialog, which is kept in the field until a button or cancel clears
// it.
dialog = builder.setMessage(title).setPositiveButton(ok, new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
startDownload(DownloadHandler.this.url);
// Clearing the field lets the next download request build a new dialog.
DownloadHandler.this.dialog = null;
}
}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialogInterface, int i) {
DownloadHandler.this.dialog = null;
}
}).setOnCancelListener(new DialogInterface.OnCancelListener() {
@Override
public void onCancel(DialogInterface dialogInterface) {
DownloadHandler.this.dialog = null;
}
}).show();
// Touches outside do not dismiss the dialog; Back still cancels it, which clears the field through
// onCancel.
dialog.setCanceledOnTouchOutside(false);
}
}
}
}
