// Stand-in for the animation engine embedded in an ad SDK (not rebuilt): only what CompositionLayer calls.
package com.bytedance.component.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface FloatRange {
    double from();

    double to();
}
