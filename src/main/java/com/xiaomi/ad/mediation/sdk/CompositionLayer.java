/*
 * Holds an ordered list of child layers and forwards drawing, bounds, progress, key-path lookup
 * and visibility to each of them. The constructor builds the children from layer models, attaches
 * mattes and links parents by id. Progress can pass through an optional time-remapping animation,
 * which addValueCallback can replace. Drawing clips children to this layer's size mapped by the
 * parent matrix.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LongSparseArray;

import com.bytedance.component.sdk.annotation.FloatRange;

import java.util.ArrayList;
import java.util.List;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.TextDecoder;

public class CompositionLayer extends BaseLayer {
    public final RectF boundsRect = new RectF();
    public final RectF clipBounds = new RectF();
    /**
     * Children in draw order; a layer used as a matte is held by the layer it masks and is not in
     * this list.
     */
    public final List<BaseLayer> layers = new ArrayList();
    public final Paint layerPaint = new Paint();
    public boolean clipToBounds = true;
    /**
     * Null unless the layer model or a TIME_REMAP callback supplies one; setProgress uses a
     * different formula when it is set.
     */
    public KeyframeAnimation<Float, Float> timeRemapping;

    public CompositionLayer(com.bytedance.adsdk.lottie.v lottieDrawable, com.bytedance.adsdk.lottie.d.d.tg layerModel, List<com.bytedance.adsdk.lottie.d.d.tg> list, Composition composition) {
        super(lottieDrawable, layerModel);
        AnimatableFloatValue animatableFloatValue = layerModel.m();
        if (animatableFloatValue != null) {
            this.timeRemapping = animatableFloatValue.createAnimation();
            addAnimation(this.timeRemapping);
            this.timeRemapping.addUpdateListener(this);
        } else {
            this.timeRemapping = null;
        }
        // Every created layer, mattes included, is indexed by its h() id so that parents can be
        // found once all layers exist.
        LongSparseArray longSparseArray = new LongSparseArray(composition.getLayers().size());
        // Walks the models from last to first and inserts at the front, so kept layers end in
        // model order; for models [A, B(ADD), C], C is added, then B is added and waits, then A
        // becomes B's matte, leaving [B, C].
        int size = list.size() - 1;
        BaseLayer pendingLayer = null;
        while (true) {
            if (size < 0) {
                break;
            }
            com.bytedance.adsdk.lottie.d.d.tg layerModel2 = list.get(size);
            BaseLayer layer = BaseLayer.create(this, layerModel2, lottieDrawable, composition);
            if (layer != null) {
                longSparseArray.put(layer.getLayerModel().h(), layer);
                if (pendingLayer != null) {
                    pendingLayer.setMatteLayer(layer);
                    pendingLayer = null;
                } else {
                    this.layers.add(0, layer);
                    // an ADD or INVERT layer takes the next created layer as its matte
                    switch (layerModel2.v()) {
                        case ADD:
                        case INVERT:
                            pendingLayer = layer;
                            break;
                        default:
                            break;
                    }
                }
            }
            size--;
        }
        // Second pass: each layer whose b() id matches another created layer gets that layer as
        // its parent.
        for (int i2 = 0; i2 < longSparseArray.size(); i2++) {
            BaseLayer childLayer = (BaseLayer) longSparseArray.get(longSparseArray.keyAt(i2));
            BaseLayer parentLayer;
            if (childLayer != null && (parentLayer = (BaseLayer) longSparseArray.get(childLayer.getLayerModel().b())) != null) {
                childLayer.setParentLayer(parentLayer);
            }
        }
    }

    public void setVisible(boolean clipToBounds) {
        this.clipToBounds = clipToBounds;
    }

    @Override
    public void drawLayer(Canvas parentCanvas, Matrix parentMatrix, int parentAlpha) {
        boolean isSettingExtraInDraw;
        boolean flag;
        PerfTrace.beginSection(StringDecoder.decode(new byte[0], 117));
        this.clipBounds.set(0.0f, 0.0f, layerModel.q(), layerModel.x());
        parentMatrix.mapRect(this.clipBounds);
        // When l() is true, there is more than one child and parentAlpha is not 255, the children
        // go into an offscreen layer that is drawn once with parentAlpha, and the children
        // themselves are drawn at 255, so overlapping children fade as one image and do not show
        // through each other.
        if (lottieDrawable.l() && this.layers.size() > 1 && parentAlpha != 255) {
            isSettingExtraInDraw = true;
        } else {
            isSettingExtraInDraw = false;
        }
        if (isSettingExtraInDraw) {
            this.layerPaint.setAlpha(parentAlpha);
            CanvasUtils.saveLayer(parentCanvas, this.clipBounds, this.layerPaint);
        } else {
            parentCanvas.save();
        }
        int alpha = isSettingExtraInDraw ? 255 : parentAlpha;
        // Iterates from the end, so the first child is drawn last and ends up on top.
        for (int size = this.layers.size() - 1; size >= 0; size--) {
            if (!this.clipToBounds) {
                String str = layerModel.r();
                flag = TextDecoder.decode(new byte[0], 198).equals(str);
            } else {
                flag = false;
            }
            // A child is drawn when clipping is skipped, when the bounds are empty, or when
            // clipRect leaves a non-empty area.
            if (!flag && !this.clipBounds.isEmpty()) {
                flag = parentCanvas.clipRect(this.clipBounds);
            } else {
                flag = true;
            }
            if (flag) {
                this.layers.get(size).draw(parentCanvas, parentMatrix, alpha);
            }
        }
        parentCanvas.restore();
        PerfTrace.endSection(TextDecoder.decode(new byte[0], 64));
    }

    @Override
    public void computeBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.computeBounds(outBounds, parentMatrix, applyParents);
        for (int size = this.layers.size() - 1; size >= 0; size--) {
            this.boundsRect.set(0.0f, 0.0f, 0.0f, 0.0f);
            // Each child uses this layer's boundsMatrix with its parents applied; union ignores
            // empty rectangles, so a child with no bounds leaves the result unchanged.
            this.layers.get(size).computeBounds(this.boundsRect, boundsMatrix, true);
            outBounds.union(this.boundsRect);
        }
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        // A null callback only clears the callback on an existing remap animation; otherwise the
        // remap is replaced by a callback-driven animation that also notifies this layer.
        if (property == AnimationProperty.TIME_REMAP) {
            if (callback == null) {
                if (this.timeRemapping != null) {
                    this.timeRemapping.setValueCallback((ValueCallback) null);
                    return;
                }
                return;
            }
            this.timeRemapping = new ValueCallbackAnimation(callback);
            this.timeRemapping.addUpdateListener(this);
            addAnimation(this.timeRemapping);
        }
    }

    @Override
    public void setProgress(@FloatRange(from = 0.0d, to = 1.0d) float progress) {
        super.setProgress(progress);
        if (this.timeRemapping != null) {
            float divisor = lottieDrawable.w().b() + 0.01f;
            float offset = layerModel.f().j();
            // The remapped value times f().i(), minus f().j(), over w().b() plus 0.01; for value
            // 2, i() 30, j() 0 and b() 59.99 this gives 60 / 60 = 1.0.
            progress = (this.timeRemapping.getValue().floatValue() * layerModel.f().i() - offset) / divisor;
        }
        // Without remapping, d() is subtracted; then a nonzero a() divides the result unless r()
        // equals the fixed string, so 0.5 with d() 0.1 and a() 2 passes 0.2 to the children.
        if (this.timeRemapping == null) {
            progress -= layerModel.d();
        }
        if (layerModel.a() != 0.0f && !TextDecoder.decode(new byte[0], 216).equals(layerModel.r())) {
            progress /= layerModel.a();
        }
        for (int size = this.layers.size() - 1; size >= 0; size--) {
            this.layers.get(size).setProgress(progress);
        }
    }

    @Override
    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        for (int i = 0; i < this.layers.size(); i++) {
            this.layers.get(i).resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
        }
    }

    @Override
    public void setParentVisible(boolean visible) {
        super.setParentVisible(visible);
        for (BaseLayer layer : this.layers) {
            layer.setParentVisible(visible);
        }
    }
}
