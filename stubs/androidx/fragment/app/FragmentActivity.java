// Stand-in for androidx.fragment's FragmentActivity (library served only as an AAR):
// the project uses it as a plain Activity, so the platform's android.app.Activity does the work.
package androidx.fragment.app;

import android.app.Activity;

/**
 * A plain Activity: no getSupportFragmentManager, unlike FragmentActivity.
 */
public class FragmentActivity extends Activity {
}
