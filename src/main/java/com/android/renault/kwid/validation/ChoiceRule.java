/*
 * Field annotation kept at runtime so it can be read by reflection; value is required and the
 * other members have defaults.
 */
package com.android.renault.kwid.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ChoiceRule {
    int value();

    boolean enabled() default true;

    /**
     * Order in which the check should be performed
     */
    int order() default 0;

    // Defaults to 0, like order.
    int priority() default 0;
}
