/*
 * Records a view's width in dp after its first layout and checks host names against two stored
 * hash values. The width is kept both in a static field and in preference storage. All fields are
 * public, static and mutable, so every caller shares them.
 */
package adsdk.core.ad.support;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import app.ad.agent.base.AdManager;
import app.notice.common.task.DensityHelper;
import adsdk.core.common.base.util.HashHelper;
import app.config.host.PreferenceStore;
import adsdk.lib.internal.codec.text.StringDecoder;

public class LayoutHelper {
    public static String blockedHostHash = "";
    /**
     * This width is used until a layout has been observed.
     */
    public static int widthDp = 320;
    public static String blockedHostHash2 = "";

    public static void observeLayout(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new 
                ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() 
            {
                // The listener removes itself first, so only the first layout pass is recorded and
                // later size changes are ignored.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //记录视图宽度（dp）并保存
                int width = LayoutHelper.widthDp = DensityHelper
                        .pxToDp(AdManager.getInstance().
                                        getApplication()
                                , view.getWidth());
                PreferenceStore
                        .putInt(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 218), width);
            }
        });
    }

    public static boolean isBlockedHost(String host) 
    {
        // A null or empty host is never treated as blocked and is not hashed.
        if (TextUtils.isEmpty(host)) {
            return false;
        } else {
            //与已保存的哈希值比较
            String hash = HashHelper
                    .hash(host);
            // A host counts as blocked if its hash equals either stored value.
            return blockedHostHash2
                    .equals(hash) || blockedHostHash.equals(hash);
        }
    }
}
