/*
 * Runnable that, when run, asks the owning receiver's retry handler to start its async work, then
 * checks connectivity and, if connected, queues a delayed upload message for each data type 0, 1
 * and 2 using that type's configured upload interval. Types that already have a pending message
 * are skipped, and exceptions raised during the connectivity check or scheduling are caught and
 * only logged.
 */
package com.xiaomi.onetrack.cache2;

import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2;
import u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070;

public class ConfigCheckTask implements Runnable {
    public final ConnectivityReceiver owner;

    public ConfigCheckTask(ConnectivityReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.retryHandler.startAsync();
        try {
            boolean networkConnected = NetworkUtils.isNetworkConnected();
            Logger2.log(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{90, 66, 82, 52, 70, 51, 89, 83, 82, 105, 57, 67, 74, 49, 85, 61, 10}, 49),
                    u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 14) + networkConnected);
            if (networkConnected) {
                for (int type : new int[]{0, 1, 2}) {
                    int delay = OneTrackConfig.getUploadInterval(type);
                    // Skipping types with a pending message keeps repeated connectivity events
                    // from resetting an upload timer that is already running.
                    if (!this.owner.retryHandler.hasMessages(type)) {
                        this.owner.retryHandler.sendEmptyMessageDelayed(type, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 32),
                    u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 252) + e);
        }
    }
}
