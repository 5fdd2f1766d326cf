package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given. Unlike most rules here, its message has a
 * non-empty default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PasswordRequired {
    int value();

    /**
     * Message to show in case the check fails
     */
    String message() default "Password is required";

    /**
     * Order of this check
     */
    int order() default 0;
}
