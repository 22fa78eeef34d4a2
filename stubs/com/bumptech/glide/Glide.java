// Stand-in for Glide (its jar needs androidx AARs: fragment, core, lifecycle): only the calls the project makes,
// done with the platform.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    /**
     * A new RequestManager on each call, with no lifecycle tracking, unlike Glide.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
