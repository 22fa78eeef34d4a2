/*
 * Opens one agreement page by looking up a company's URL in one of three string-array resources
 * and starting WebViewActivity with it. One lazily created instance is shared, and it also holds
 * the agreement state the consent screen reads. All three arrays are indexed by the same company
 * index, so they must list companies in the same order.
 */
package app.platform.common.base.agreement;

import android.app.Activity;
import android.content.Intent;

import com.braratra.WebViewActivity;
import com.fy.wdxd.mi.R;

import app.common.util.text.codec.StringDecoder2;

/**
 * The agreement documents of each company (user agreement, privacy policy, third policy), opened in
 * WebViewActivity, and the agreement state that steers the consent screen (-1 when unknown).
 */
public class CacheRegistry {

    public static CacheRegistry registry;
    /**
     * -1 means unknown; this class never changes it, so it stays -1 until other code assigns it.
     */
    public int state = -1;

    public static CacheRegistry getRegistry() {
        if (registry == null) {
            registry = new CacheRegistry();
        }
        return registry;
    }

    public int getState() {
        return state;
    }

    public void openPrimary(Activity activity, int companyIndex) {
        open(activity, R.array.agreement_urls, companyIndex);
    }

    public void openSecondary(Activity activity, int companyIndex) {
        open(activity, R.array.privacy_urls, companyIndex);
    }

    public void openTertiary(Activity activity, int companyIndex) {
        open(activity, R.array.policy_urls, companyIndex);
    }

    public void open(Activity activity, int urlsRes, int companyIndex) {
        // companyIndex has to be within this array, or urls[companyIndex] throws
        // ArrayIndexOutOfBoundsException.
        String[] urls = activity.getResources().getStringArray(urlsRes);
        Intent intent = new Intent(activity, WebViewActivity.class);
        // the extra WebViewActivity reads its url from
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 165), urls[companyIndex]);
        // Requires an Activity context; starting from another context would need
        // FLAG_ACTIVITY_NEW_TASK.
        activity.startActivity(intent);
    }
}
