/*
 * Plays a Movie inside a view, stretched to the measured size and redrawn every frame while
 * playing is true. onMeasure derives the scale factors and scaled size from the movie and the
 * measure specs, and onLayout turns that size into centering offsets. onDraw uses both to draw the
 * frame for the current time, then invalidates itself to loop.
 */
package com.telvonex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View
{
    public Movie movie;
    /**
     * Zero means the clock has not started; the first drawn frame sets it to the current uptime.
     */
    public long movieStart;
    public boolean playing;
    public Paint paint = new Paint();
    public int scaledWidth;
    public int scaledHeight;
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;

    public GifView(Context context)
    {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (!playing) return;
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) movieStart = now;
        if (movie != null)
        {
            paint.setAntiAlias(true);
            int duration = movie.duration();
            // Elapsed time wraps by the duration to loop: with a duration of 800 ms and 2000 ms
            // elapsed, frame 400 is shown. A zero duration falls back to 1000 so the modulo never
            // divides by zero.
            int relTime = (int)((now - movieStart) % (duration == 0 ? 1000 : duration));
            movie.setTime(relTime);
            // The saveLayer overload without flags exists from API 21; older releases use the
            // overload that takes ALL_SAVE_FLAG.
            if (Build.VERSION.SDK_INT >= 21) {
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
            } else {
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            }
            canvas.scale(scaleX, scaleY);
            // Offsets are in view pixels, so they are divided by the scale to land correctly after
            // canvas.scale: offsetX 50 with scaleX 2 draws at 25, which maps back to 50.
            movie.draw(canvas, offsetX/scaleX, offsetY/scaleY);
            canvas.restore();
            // Requesting another draw each frame keeps the animation running; once playing is
            // false, onDraw returns early and the loop stops.
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the scaled movie in the view; the offsets are zero when the view got exactly the
        // measured size.
        offsetX = (getWidth()-scaledWidth)/2f;
        offsetY = (getHeight()-scaledHeight)/2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (movie != null)
        {
            int width = movie.width();
            int height = movie.height();
            float scaleW = 1;
            float scaleH = 1;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode != MeasureSpec.UNSPECIFIED)
            {
                int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                // Each axis is scaled to its spec size independently, whether that is larger or
                // smaller, so the aspect ratio can change: a 200×100 movie given 400×300 gets
                // scaleX 2 and scaleY 3.
                if (width > maxWidth) scaleW = (float)maxWidth/(float)width;
                else scaleW = (float)maxWidth/(float)width;
            }
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.UNSPECIFIED)
            {
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (height > maxHeight) scaleH = (float)maxHeight/(float)height;
                else scaleH = (float)maxHeight/(float)height;
            }
            scaleY = scaleH;
            scaleX = scaleW;
            scaledWidth = (int) (width*scaleW);
            scaledHeight = (int) (height*scaleH);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }
}
