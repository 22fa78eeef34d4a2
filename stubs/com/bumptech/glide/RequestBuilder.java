// Stand-in for Glide (its jar needs androidx AARs): a resource goes into an ImageView; a URL is fetched and
// decoded by the platform (HttpURLConnection + BitmapFactory) on a thread of its own.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class RequestBuilder<T> {
    private Object model;

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Only an Integer resource id is set; a URL or any other model leaves the view unchanged,
     * unlike Glide, which loads it.
     */
    public void into(ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
        }
    }

    public Future<Bitmap> submit() {
        final String url = String.valueOf(model);
        FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        });
        new Thread(task).start();
        return task;
    }
}
