/*
 * Runtime field annotation with a required value and defaults of 0 for order and priority, true
 * for enabled and an empty message.
 */
package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface OptionalRule
{
    int value();

    int order() default 0;

    boolean enabled() default true;

    String message() default "";

    int priority() default 0;
}
