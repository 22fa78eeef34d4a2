// Stand-in for Glide (its jar needs androidx AARs): starts a drawable or a bitmap request.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>();
    }

    /**
     * Typed as Object here, unlike Glide's load(Integer), which gives a RequestBuilder<Drawable>.
     */
    public RequestBuilder<Object> load(int resourceId) {
        return new RequestBuilder<>().load(resourceId);
    }
}
