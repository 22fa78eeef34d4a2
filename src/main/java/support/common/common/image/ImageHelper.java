/*
 * Wraps one Drawable, looked up by name in the activity's package once, in the constructor. Every
 * Drawable method forwards to it, or does nothing when the lookup failed.
 */
package support.common.common.image;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A drawable that shows the app's drawable resource of the given name (nothing when there is none). */
public class ImageHelper extends Drawable {
    private final Drawable image;

    public ImageHelper(Activity activity, String name) {
        // A null activity or an unknown name gives id 0, which leaves image null, because
        // getIdentifier returns 0 for names it cannot find.
        int id = activity == null ? 0 : activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        image = id != 0 ? activity.getDrawable(id) : null;
    }

    /**
     * Bounds are passed on because the wrapped drawable paints only within its own bounds.
     */
    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        if (image != null) {
            image.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size, so an absent image takes whatever size its view gives it.
        return image != null ? image.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return image != null ? image.getIntrinsicHeight() : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (image != null) {
            image.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter go to the wrapped drawable. With no image they are dropped, and
        // nothing is kept to apply later.
        if (image != null) {
            image.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (image != null) {
            image.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, whatever the wrapped image is, so this drawable is never treated as
        // fully covering what lies behind it.
        return PixelFormat.TRANSLUCENT;
    }
}
