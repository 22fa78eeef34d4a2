/*
 * a() is true only when both l.a lookups return non-empty strings. a(Context) returns the id that
 * the d singleton computed when it was first created.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import app.strings.codec.support.decoders.StringDecoder;
import app.strings.codec.support.decoders.StringDecryptor;

public class c extends a {

    public static final String a = null;
    public static final String b = null;

    public static boolean a() {
        return !TextUtils.isEmpty(l.a(StringDecoder.decode(new byte[]{}, 99)))
                && !TextUtils.isEmpty(l.a(StringDecryptor.decode(new byte[]{}, 93)));
    }

    @Override
    public String a(Context context) {
        // The context is used only if this call creates the singleton; otherwise the cached value
        // is returned.
        return d.b(context).a();
    }
}
