package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given, and the message defaults to empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldRule {
    int value();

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
