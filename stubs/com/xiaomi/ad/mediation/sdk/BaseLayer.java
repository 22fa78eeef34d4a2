// Stand-in for the animation engine embedded in an ad SDK (not rebuilt): only what CompositionLayer calls.
// A drawable layer with a model, a parent, a matte and animations; no layer types are rebuilt, so
// create() makes none.
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayer implements KeyframeAnimation.AnimationListener {
    public final v lottieDrawable;
    public final tg layerModel;
    public final Matrix boundsMatrix = new Matrix();
    public final List<KeyframeAnimation<?, ?>> animations = new ArrayList<>();
    public BaseLayer matteLayer;
    public BaseLayer parentLayer;
    public boolean visible = true;
    public float progress;

    public BaseLayer(v lottieDrawable, tg layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    public static BaseLayer create(CompositionLayer parent, tg model, v drawable, Composition composition) {
        // Always returns null in this stub, so a caller gets no child layer for any model; the
        // engine's own layer factory builds a layer that matches the model's layer type.
        return null;
    }

    public tg getLayerModel() {
        return layerModel;
    }

    public void setMatteLayer(BaseLayer layer) {
        matteLayer = layer;
    }

    public void setParentLayer(BaseLayer layer) {
        parentLayer = layer;
    }

    public void addAnimation(KeyframeAnimation<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    @Override
    public void onValueChanged() {
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int alpha) {
        if (visible) {
            drawLayer(canvas, parentMatrix, alpha);
        }
    }

    public abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int alpha);

    public void computeBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, 0, 0);
        boundsMatrix.set(parentMatrix);
    }

    /**
     * This stub ignores both arguments, whereas the engine's base layer hands transform properties
     * on to its transform animations.
     */
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        resolveChildKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }

    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    }

    public void setParentVisible(boolean visible) {
        this.visible = visible;
    }
}
