package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given. The separator defaults to a comma, and unset
 * min and max span every int.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ListRule {
    int value();

    int min() default Integer.MIN_VALUE;

    /**
     * Maximum value
     */
    int max() default Integer.MAX_VALUE;

    boolean enabled() default true;

    /**
     * Separator
     */
    String separator() default ",";

    /**
     * Message to show in case the check fails
     */
    String message() default "";

    /**
     * Order of this check
     */
    int order() default 0;
}
