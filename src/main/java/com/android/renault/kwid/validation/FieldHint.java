package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given. It has priority but no order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldHint {
    int value();

    /**
     * Message to show in case the check fails
     */
    String message() default "";

    boolean enabled() default true;

    String hint() default "";

    int priority() default 0;
}
