/*
 * Handler that schedules event uploads per data type and runs a backed-off check when uploads
 * fail. Each data type is used as a message what; scheduleCheck queues it with either zero delay
 * or the configured interval, and handleMessage uploads that type through UploadController when
 * reporting is allowed and the event store is not empty. A failed type upload queues check message
 * 1000 if none is pending; the check uploads type 2 and, on failure, doubles retryDelayMs up to 20
 * minutes and requeues itself, resetting to 10 seconds on success. The constructor registers a
 * connectivity receiver that runs on this handler.
 */
package com.xiaomi.onetrack.cache2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

import u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2;
import u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070;

/**
 * 定时重传机制
 */
public class RetryScheduleHandler extends Handler {
    private static final String TAG = null;

    /**
     * 15 秒
     */
    private static final int CHECK_DELAY_MS = 15 * 1000;

    /**
     * 最大上传间隔，20 分钟
     */
    private static final int MAX_RETRY_DELAY_MS = 1200000;

    /**
     * 上传检测消息
     */
    private final int CHECK_MESSAGE_WHAT = 1000;

    private static final int INITIAL_DELAY_MS = 1000 * 5;

    /**
     * 重置后的重试间隔，10 秒
     */
    private final int resetDelayMs = 10 * 1000;

    /**
     * 最大重试间隔
     */
    private final int maxDelayMs = MAX_RETRY_DELAY_MS;

    /**
     * 当前重试间隔
     */
    private int retryDelayMs = resetDelayMs;
    /**
     * Exposed to other classes only through the static getRunning accessor.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Receiver built with a reference to this handler; it is registered in the constructor.
     */
    private BroadcastReceiver receiver = new ConnectivityReceiver(this);

    public RetryScheduleHandler(Looper looper) {
        super(looper);
        registerNetworkReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRunning(RetryScheduleHandler handler) {
        return handler.running;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // When upload is not allowed or nothing is stored, the message is dropped and this method
        // queues nothing further, so a backoff chain stops here.
        if (!OneTrackConfig.isReportable() || !OneTrackConfig.isPolicyAllowed() || OneTrackConfig.isEventDbEmpty()) {
            Logger2.log(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 195),
                    u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 123) + OneTrackConfig.isReportable()
                    + u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 232) + OneTrackConfig.isPolicyAllowed()
                    + u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 137)
                    + OneTrackConfig.isEventDbEmpty());
            return;
        }

        int dispatchType = msg.what;
        // Message 1000 is the backoff check; every other what value is treated as a data type to
        // upload.
        if (dispatchType == CHECK_MESSAGE_WHAT) {
            backOffAndReschedule();
        } else {
            doRetry(dispatchType);
        }
    }

    /**
     * 检测上传，失败时重发间隔加倍（不超过最大间隔），成功时重置间隔
     */
    private void backOffAndReschedule() {
        boolean ret = UploadController.getInstance().uploadEvents(2);
        if (ret) {
            retryDelayMs = resetDelayMs;
            Logger2.log(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 31),
                    u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 213));
        } else {
            // Clears any other pending check so exactly one remains after the requeue below.
            removeMessages(CHECK_MESSAGE_WHAT);
            // The field is doubled in place and then capped. Example: 10000 doubles to 20000,
            // 40000, and so on up to 640000; the next doubling to 1280000 is capped to 1200000 and
            // stays there until a successful check.
            retryDelayMs = Math.min(maxDelayMs, retryDelayMs *= 2);
            Logger2.log(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 159),
                    u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 224) + retryDelayMs);
            sendEmptyMessageDelayed(CHECK_MESSAGE_WHAT, retryDelayMs);
        }
    }

    /**
     * 处理重发
     *
     * @param dataType 重发的数据类型
     */
    private void doRetry(int dataType) {
        boolean ret = UploadController.getInstance().uploadEvents(dataType);
        Logger2.log(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 151),
                u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 163) + ret
                + u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 6) + dataType);
        if (!ret) {
            Logger2.log(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 195),
                    u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 82));
            // Only one check chain runs at a time; further failed types while a check is pending
            // add nothing.
            if (!hasMessages(CHECK_MESSAGE_WHAT)) {
                sendEmptyMessageDelayed(CHECK_MESSAGE_WHAT, retryDelayMs);
                Logger2.log(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 132),
                        u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 235) + retryDelayMs);
            }
        }
    }

    /**
     * 调度重传
     *
     * @param dataType    数据类型
     * @param immediately 是否立即开启
     */
    public void scheduleCheck(final int dataType, boolean immediately) {
        // No new type message is queued while the backoff check is pending.
        if (hasMessages(CHECK_MESSAGE_WHAT)) {
            Logger2.log(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 13),
                    u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 126) + dataType);
            return;
        }

        //立即重发，需先移除，再检测是否已有对应上传消息
        if (immediately)
            removeMessages(dataType);

        if (!hasMessages(dataType)) {
            // Zero delay for an immediate request, otherwise the per-type upload interval from
            // config.
            long delay = immediately ? 0 : OneTrackConfig.getUploadInterval(dataType);
            Logger2.log(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 98),
                    u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 244)
                    + dataType + u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 149) + delay);
            postDelayedCheck(dataType, delay);
        }
    }

    private void registerNetworkReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 192));
            // Passing this handler as the scheduler makes the receiver's callbacks run on this
            // handler's looper thread; a null permission means the sender needs no permission.
            // Registration failures are only logged.
            context.registerReceiver(receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 161),
                    u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 72) + e);
        }
    }

    /**
     * 发起重传检测延时 Message
     *
     * @param dataType 数据类型
     * @param delay    延时毫秒
     */
    private void postDelayedCheck(final int dataType, long delay) {
        // Removing first leaves exactly one pending message for this type after the send.
        removeMessages(dataType);
        Logger2.log(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 248),
                u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 80)
                + dataType + u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 167) + delay);
        sendEmptyMessageDelayed(dataType, delay);
    }

    public void startAsync() {
        // Runs StartTask on TaskExecutor rather than on this handler's looper thread.
        TaskExecutor.execute(new StartTask(this));
    }
}
