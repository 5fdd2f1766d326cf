package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given. It carries both order and messageResId, each
 * defaulting to 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InputRule {
    int value();

    boolean enabled() default true;

    /**
     * Order in which the check should be performed
     */
    int order() default 0;

    /**
     * Message should be shown in case check fails
     */
    String message() default "";

    /**
     * String resource of the message shown in case the check fails
     */
    int messageResId() default 0;
}
