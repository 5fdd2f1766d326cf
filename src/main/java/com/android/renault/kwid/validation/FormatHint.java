package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime. value must be given. It has messageResId but no order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FormatHint
{
    int value();

    /**
     * Characters the text may not contain
     */
    String forbiddenChars() default "";

    boolean enabled() default true;

    String hint() default "";

    /**
     * String resource of the message shown in case the check fails
     */
    int messageResId() default 0;
}
