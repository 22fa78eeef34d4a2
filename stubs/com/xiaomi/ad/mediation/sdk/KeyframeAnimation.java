// Stand-in for the animation engine embedded in an ad SDK (not rebuilt): only what CompositionLayer calls.
// A value that changes with progress; listeners hear each change.
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.List;

public class KeyframeAnimation<K, A> {
    public interface AnimationListener {
        void onValueChanged();
    }

    public final List<AnimationListener> listeners = new ArrayList<>();
    public ValueCallback<A> valueCallback;
    public A value;

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setValueCallback(ValueCallback<A> callback) {
        valueCallback = callback;
    }

    public A getValue() {
        return valueCallback != null ? valueCallback.getValue() : value;
    }

    public void setValue(A value) {
        this.value = value;
        for (AnimationListener l : listeners) {
            l.onValueChanged();
        }
    }
}
