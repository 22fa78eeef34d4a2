// Stand-in for an internal of the MiMo ad SDK (not rebuilt): the device-id provider base.
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class a {
    public abstract String a(Context context);
}
