/*
 * Builds the native ads' call-to-action as a FrameLayout holding one TextView that fills it, with
 * the text centered. Callers set the text and its style through getButtonView, the ground colour
 * with setButtonColor, which paints the text view's background, and the press feedback with
 * setRipplesColor, which places a ripple on the frame's foreground so it draws above the text. The
 * one-argument constructor passes null attributes to the two-argument one, which builds the child.
 */
package com.adbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The call-to-action button of the native ads: a text on a coloured ground that ripples when pressed. */
public class ActionButton extends FrameLayout {

    private final TextView buttonView;

    public ActionButton(Context context) {
        this(context, null);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        // The child is added in the constructor, so getButtonView never returns null.
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        buttonView.setBackgroundColor(color);
    }

    public void setRipplesColor(int color) {
        // ColorStateList.valueOf gives the same ripple colour in every state; each call replaces
        // the previous foreground.
        setForeground(new RippleDrawable(ColorStateList.valueOf(color), null, null));
    }
}
