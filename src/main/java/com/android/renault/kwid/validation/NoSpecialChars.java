package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given. The message defaults to a fixed English
 * sentence.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NoSpecialChars {
    int value();

    boolean enabled() default true;

    /**
     * Message to show in case the check fails
     */
    String message() default "Should not contain space and special chars";

    /**
     * Order of this check
     */
    int order() default 0;
}
