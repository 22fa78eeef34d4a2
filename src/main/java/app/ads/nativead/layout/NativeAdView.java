/*
 * Adds setters and a few extra getters to AdContainer so the ad source can fill in texts, bitmaps,
 * keywords, tag and listeners. The overridden getters return the same fields as the base class.
 */
package app.ads.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import app.ad.agent.base.AdRequest;

public class NativeAdView extends AdContainer {

    public NativeAdView(Context context, AdRequest player) {
        super(context, player);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdContainer.VideoAdListener getVideoListener() {
        return videoListener;
    }

    public AdRequest getMediaPlayer() {
        return player;
    }

    public Object getTag() {
        return tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Only bindLayout uses this listener; layout and layoutWithParams use the callback set by
     * setLayoutCallback.
     */
    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Appends to the existing list, keeping earlier entries and duplicates. Passing null, or
     * calling after release() has set the list to null, throws NullPointerException.
     */
    public void addKeywords(List<String> keywords) {
        this.keywords.addAll(keywords);
    }

    public void setLayoutCallback(LayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
