/*
 * Contract for supplying an Activity and attaching a view under a placement string.
 */
package app.ad.agent.base;

import android.app.Activity;
import android.view.View;

public interface ActivityHost {
    Activity getActivity();
    void bindView(View v, String placement);
}
