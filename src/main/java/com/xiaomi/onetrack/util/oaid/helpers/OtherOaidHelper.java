/*
 * getOaid returns an empty string for every context, null included.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

/**
 * 其他厂商的 OAID 服务。服务的包名与 action 是隐藏值，无法绑定，返回空字符串
 */
public class OtherOaidHelper {
    public String getOaid(Context context) {
        return "";
    }
}
