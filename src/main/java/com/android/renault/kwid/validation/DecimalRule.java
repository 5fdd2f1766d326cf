package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given. The separator defaults to a dot, and order and
 * priority both default to 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DecimalRule {
    int value();

    /**
     * Decimal separator
     */
    String separator() default ".";

    /**
     * Order of this check
     */
    int order() default 0;

    boolean enabled() default true;

    /**
     * Message to show in case the check fails
     */
    String message() default "";

    int priority() default 0;
}
