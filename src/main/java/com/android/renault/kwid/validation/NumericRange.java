package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given. Unset min and max span every int value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NumericRange {
    int value();

    boolean enabled() default true;

    /**
     * Minimum value
     */
    int min() default Integer.MIN_VALUE;

    /**
     * Maximum value
     */
    int max() default Integer.MAX_VALUE;

    /**
     * Message to show in case the check fails
     */
    String message() default "";

    /**
     * Order of this check
     */
    int order() default 0;
}
