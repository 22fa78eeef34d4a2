/*
 * Shows one native ad full-screen, looked up in RemoteConfig by an int id read from the launching
 * intent. If nothing of type NativeAdView is stored under that id, the page finishes at once.
 * Otherwise the ad is wrapped in an EventSink, which is stored back under the same id and then
 * bound through an ActivityHost that puts its views into the root frame. When the ad closes, both
 * RemoteConfig entries for the id are removed and the page finishes, so nothing stays keyed to it.
 */
package com.adapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import adsdk.base.common.text.codec.StringDecoder;
import adsdk.core.ad.nativead.dispatch.RemoteConfig;
import app.ad.agent.base.ActivityHost;
import app.ad.agent.view.nativead.EventSink;
import app.ad.banner.CloseListener;
import app.ads.nativead.layout.NativeAdView;

/**
 * 全屏展示意图所带请求 id 对应的原生广告，广告关闭时结束页面
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        // When the extra is missing, id is -1 and the lookup below runs with -1.
        final int id = getIntent().getIntExtra(StringDecoder.decode(new byte[]{ }, 101), -1);
        Object data = RemoteConfig.getInstance().getNativeDataById(id);
        // instanceof is false for null too, so a missing entry also ends the page here.
        if (!(data instanceof NativeAdView)) {
            finish();
            return;
        }
        EventSink view = new EventSink(this, (NativeAdView) data);
        // id is final, so the listener clears exactly the entries this page used, view first and
        // then data.
        view.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                RemoteConfig.getInstance().removeBaseNativeView(id);
                RemoteConfig.getInstance().removeNativeData(id);
                finish();
            }
        });
        // The view is stored before bindAd runs, under the same id the close listener later
        // clears.
        RemoteConfig.getInstance().putBaseNativeView(id, view);
        view.bindAd(new ActivityHost() {
            @Override
            public Activity getActivity() {
                return AdActivity.this;
            }

            @Override
            public void bindView(View v, String event) {
                root.addView(v);
            }
        });
    }
}
