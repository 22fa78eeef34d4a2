/*
 * Stores one event through EventDatabase, then asks UploadController to dispatch at that event's
 * priority. Any Exception from the insert, the logging or the dispatch is logged and swallowed, so
 * a failed insert also skips the dispatch.
 */
package com.xiaomi.onetrack.cache2;

import com.xiaomi.onetrack.util.Logger2;

import app.protect.runtime.strings.decoder.StringDecoder;
import app.protect.runtime.strings.decoder.StringDecoder2;

/**
 * 执行插入和通知上传任务
 */
public class ReportTask implements Runnable {

    public final EventDatabase processor;
    public final com.xiaomi.onetrack.app.EventRecord event;

    public ReportTask(EventDatabase processor, com.xiaomi.onetrack.app.EventRecord event) {
        this.processor = processor;
        this.event = event;
    }

    @Override
    public void run() {

        try {
            EventDatabase.insertEvent(processor, event);
            // This calls event.getExtra().toString(), so a null extra throws here and skips the
            // dispatch even though the insert has already happened.
            Logger2.log(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 0) + event.getAppId() +
                    StringDecoder.decode(new byte[]{}, 78) + event.getExtra().toString());

            // The event's own priority is passed straight through, whereas IntentActionTask
            // chooses 0 or 2.
            int uploadPriority = event.getPriority();
            UploadController.getInstance().dispatch(uploadPriority, false); // 执行派发

        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 193), e);
        }

    }
}
