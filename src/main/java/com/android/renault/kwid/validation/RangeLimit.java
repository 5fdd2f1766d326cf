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
     * Minimum length
     */
    int min() default 0;

    /**
     * Maximum length
     */
    int max() default Integer.MAX_VALUE;

    boolean enabled() default true;

    /**
     * Message to show in case the check fails
     */
    String message() default "";

    /**
     * String resource of the message shown in case the check fails
     */
    int messageResId() default 0;
}
