/*
 * Runs uploads on a dedicated background thread through a Handler. The lazily built singleton
 * starts a HandlerThread, binds SchedulerHandler to that thread's looper and registers a network
 * BroadcastReceiver. requestUpload queues message 0 after a configured delay. Handling message 0,
 * or any code other than MSG_UPLOAD, calls UploadHelper.upload. Handling MSG_UPLOAD queues message
 * 0 one second later, but only when a network is connected.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringDecoder2;

/**
 * 上传调度
 */
 public class UploadScheduler
{
	/**
	 * The field is volatile so that the double-checked locking in getInstance never hands out a
	 * partly constructed instance.
	 */
	private static volatile UploadScheduler instance = null;

	private static final String logTag = null;
	private SchedulerHandler handler;

	private static final int MSG_UPLOAD = 10;

	/**
	 * Field initializers run before the constructor body, so this receiver already exists when
	 * registerNetworkReceiver passes it in.
	 */
	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

	private UploadScheduler()
	{
		HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 210));
		handlerThread.start();
		handler = new SchedulerHandler(handlerThread.getLooper());
		registerNetworkReceiver(AppContext.getContext());
	}

	public static SchedulerHandler getHandler(UploadScheduler scheduler)
	{
		return scheduler.handler;
	}

	/**
	 * 请求上传
	 */
	public void requestUpload()
	{
		handler.scheduleUpload(0);
	}

	/**
	 * 单例
	 */
	public static UploadScheduler getInstance()
	{
		if (instance == null)
		{
			synchronized (UploadScheduler.class)
			{
				if (instance == null)
				{
					instance = new UploadScheduler();
				}
			}
		}
		return instance;
	}

	/**
	 * 注册网络广播
	 */
	private void registerNetworkReceiver(Context context)
	{
		// With a null context no receiver is registered. Registration errors are logged and not
		// thrown, so construction still succeeds.
		if (context == null) return;
		try
		{
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 46));
			context.registerReceiver(networkReceiver, intentFilter);
		}
		catch (Exception e)
		{
			Logger2.log(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 84) + e);
		}
	}

	public static final class SchedulerHandler extends Handler
	{

		public SchedulerHandler(Looper looper)
		{
			super(looper);
		}

		public void scheduleUpload(int what)
		{
			// An already-queued message with this code is left as it is, so repeated requests do
			// not push its delay further back.
			if (!hasMessages(what))
			{
				long interval = OneTrackConfig.getUploadInterval(what);
				Logger2.log(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 38) + what + StringDecoder2.decode(new byte[]{}, 42) + interval);
				sendDelayed(what, interval);
			}
			else
			{
				Logger2.log(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 3) + what);
			}
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Logger2.log(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 173) + msg.what);

			// MSG_UPLOAD does not upload directly. It turns into message 0, which the else branch
			// handles on this same thread.
			if (msg.what == MSG_UPLOAD)
			{
				boolean isConnected = NetworkUtils.isNetworkConnected();
				Logger2.log(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 13) + isConnected);
				// 当前联网才调用upload
				if (isConnected)
				{
					sendDelayed(0,1000);
				}
			}
			else
			{
				UploadHelper.upload();
			}
		}

		public void cancelUploads()
		{
			// A null token removes every pending message and callback of both codes, including an
			// upload that is already queued.
			removeCallbacksAndMessages(null);
		}

		private void sendDelayed(int what, long delayInterval)
		{
			// Earlier messages with the same code are removed first, so each code has at most one
			// pending message and the newest delay replaces the old one.
			removeMessages(what);
			Logger2.log(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 77) + what + StringDecoder.decode(new byte[]{}, 156) + delayInterval);
			sendEmptyMessageDelayed(what,delayInterval);
		}
	}
}
