package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. Both value and type must be given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NumberRange {

    enum NumberType {INTEGER, LONG, FLOAT, DOUBLE}

    int value();

    NumberType type();

    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative bound.
     */
    double step() default Double.MIN_VALUE;

    /**
     * Minimum value
     */
    double min() default Double.MAX_VALUE;

    /**
     * Maximum value
     */
    double max() default Double.MAX_VALUE;

    /**
     * Message to show in case the check fails
     */
    String message() default "";

    /**
     * Order of this check
     */
    int order() default 0;
}
