// Stand-in for the module framework's @ServiceImpl marker (its annotation processor is not here):
// the modules it marks are listed by hand in the ServiceRegistry classes.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
