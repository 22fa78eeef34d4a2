/*
 * Runnable that inserts each EventRecord of a batch into EventDatabase, then asks the
 * UploadScheduler singleton for an upload.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.scheduler.UploadScheduler;

/**
 * 把一批打点地址写入数据库并请求上报
 */
public class LoadTask implements Runnable {
    public final EventDatabase database;
    public final EventBatch batch;

    public LoadTask(EventDatabase database, EventBatch batch) {
        this.database = database;
        this.batch = batch;
    }

    @Override
    public void run() {
        // A null event list ends the task with no inserts and no upload request; an empty list
        // still requests an upload.
        if (batch.getEvents() == null) {
            return;
        }
        for (EventRecord record : batch.getEvents()) {
            EventDatabase.insertFrom(database, record);
        }
        UploadScheduler.getInstance().requestUpload();
    }
}
