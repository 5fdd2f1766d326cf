/*
 * Runtime field annotation with a required value, where enabled defaults to true, order to 0, hint
 * to empty, minSize to 12 and maxSize to 16.
 */
package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface TextStyle{
    int value();

    boolean enabled() default true;

    /**
     * Order of this check
     */
    int order() default 0;

    /**
     * Hint for the field to show
     */
    String hint() default "";

    int minSize() default 12;

    int maxSize() default 16;

}
