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
public @interface RequiredField {
    int value();

    boolean enabled() default true;

    /**
     * Message should be shown in case check fails
     */
    String message() default "This field is required.";

    /**
     * String resource of the message shown in case the check fails
     */
    int messageResId() default 0;
}
