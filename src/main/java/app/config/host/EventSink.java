/*
 * Decodes a raw resource into a Bitmap and returns null instead of throwing when opening or
 * decoding fails. The stream is closed in the finally block whether or not decoding succeeded.
 */
package app.config.host;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public final class EventSink {

    public static Bitmap decodeRawBitmap(Resources resources, int resId) {
        InputStream inputStreamOpenRawResource = null;
        Bitmap bmp = null;
        try {
            inputStreamOpenRawResource = resources.openRawResource(resId, new TypedValue());
            bmp = BitmapFactory.decodeStream(inputStreamOpenRawResource);
        } catch (Exception e) {
        } finally {
            // A null stream means openRawResource threw, so there is nothing to close, and any
            // close failure is ignored.
            if (inputStreamOpenRawResource != null) {
                try {
                    inputStreamOpenRawResource.close();
                } catch (IOException e) {
                }
            }
        }
        return bmp;
    }
}
