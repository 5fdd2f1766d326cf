package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given. min defaults to 0, so unlike NumericRange,
 * negatives fall outside the default range.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RangeLimit {
    int value();

    /**
     * Minimum value
     */
    int min() default 0;

    /**
     * Maximum value
     */
    int max() default Integer.MAX_VALUE;

    boolean enabled() default true;

    /**
     * Message to show in case the check fails
     */
    String message() default "";

    /**
     * Order of this check
     */
    int order() default 0;
}
