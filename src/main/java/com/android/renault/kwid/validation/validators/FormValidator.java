/*
 * Finds rules by reflection over getDeclaredFields of the controller's own class, so inherited
 * fields are not checked. Each View field contributes one Rule for each of its enabled, known
 * annotations. A per-view counter lets onViewValidationSucceeded fire once that view's last rule
 * has passed. Every rule tests the view's trimmed text, and a view that is not a TextView is
 * tested as empty text. setValidationCallback must be called before validate, which runs all
 * callbacks synchronously on the calling thread.
 */
package com.android.renault.kwid.validation.validators;

import android.app.Activity;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.android.renault.kwid.validation.FieldHint;
import com.android.renault.kwid.validation.FormatHint;
import com.android.renault.kwid.validation.InputRule;
import com.android.renault.kwid.validation.RangeLimit;
import com.android.renault.kwid.validation.RequiredField;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the controller's annotated view fields when validate() runs. The rules of all fields run
 * in value() order; the message is the string resource in messageResId(). Views that are GONE are
 * skipped. The first failing rule ends the run with onValidationFailed; otherwise
 * onValidationSucceeded follows.
 */
public class FormValidator {

    public interface ValidationCallback {
        void onValidationSucceeded();

        void onValidationFailed(View failedView, ValidationError<?> error);

        void onViewValidationSucceeded(View passedView);
    }

    private final Activity controller;
    private ValidationCallback callback;

    public FormValidator(Activity controller) {
        this.controller = controller;
    }

    public void setValidationCallback(ValidationCallback callback) {
        this.callback = callback;
    }

    /**
     * One annotation on one view, with its value() kept for sorting. A field with several
     * annotations yields several Rules that share the same view.
     */
    private static class Rule {
        final View view;
        final Annotation annotation;
        final int sequence;

        Rule(View view, Annotation annotation, int sequence) {
            this.view = view;
            this.annotation = annotation;
            this.sequence = sequence;
        }
    }

    public void validate() {
        List<Rule> rules = new ArrayList<>();
        // Counts the rules each view still has to pass. The key is the view object, so two fields
        // holding the same view share one count.
        Map<View, Integer> left = new HashMap<>();
        for (Field field : controller.getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) continue;
            View view;
            try {
                // setAccessible lets private fields be read; a field that still cannot be read is
                // skipped.
                field.setAccessible(true);
                view = (View) field.get(controller);
            } catch (IllegalAccessException e) {
                continue;
            }
            // A null field or a GONE view contributes no rules, while an INVISIBLE view is still
            // checked.
            if (view == null || view.getVisibility() == View.GONE) continue;
            for (Annotation a : field.getAnnotations()) {
                int sequence = sequence(a);
                // Disabled or unknown annotations return Integer.MIN_VALUE and are dropped here.
                if (sequence == Integer.MIN_VALUE) continue;
                rules.add(new Rule(view, a, sequence));
                left.put(view, left.containsKey(view) ? left.get(view) + 1 : 1);
            }
        }
        // Collections.sort is stable, so rules with equal value() keep the order in which
        // reflection listed them, and Java does not fix that order.
        Collections.sort(rules, new Comparator<Rule>() {
            @Override
            public int compare(Rule r1, Rule r2) {
                // Compares the values directly instead of subtracting them, which could overflow
                // for values near the int limits.
                return r1.sequence < r2.sequence ? -1 : (r1.sequence == r2.sequence ? 0 : 1);
            }
        });
        for (Rule rule : rules) {
            int message = check(rule.annotation, text(rule.view));
            if (message != 0) {
                // Example: with a RequiredField at 1 and an InputRule at 2 on an empty field, rule
                // 1 fails and ends the run, so rule 2 is never checked.
                callback.onValidationFailed(rule.view, new ValidationError<>(rule.view, controller.getString(message)));
                return;
            }
            left.put(rule.view, left.get(rule.view) - 1);
            // Fires when this view's count reaches zero, meaning all its rules passed. A view that
            // fails a later rule is never reported as passed.
            if (left.get(rule.view) == 0) callback.onViewValidationSucceeded(rule.view);
        }
        callback.onValidationSucceeded();
    }

    private static String text(View view) {
        // A non-text view yields "", so a RequiredField on it always fails, a RangeLimit fails
        // when its min is above 0, and the other rules pass.
        return view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
    }

    /** The value() of an enabled rule this engine knows, else Integer.MIN_VALUE. */
    private static int sequence(Annotation a) {
        if (a instanceof RequiredField && ((RequiredField) a).enabled()) return ((RequiredField) a).value();
        if (a instanceof RangeLimit && ((RangeLimit) a).enabled()) return ((RangeLimit) a).value();
        if (a instanceof InputRule && ((InputRule) a).enabled()) return ((InputRule) a).value();
        if (a instanceof FieldHint && ((FieldHint) a).enabled()) return ((FieldHint) a).value();
        if (a instanceof FormatHint && ((FormatHint) a).enabled()) return ((FormatHint) a).value();
        return Integer.MIN_VALUE;
    }

    /** 0 if the text passes the rule, else the rule's message resource. */
    private static int check(Annotation a, String text) {
        if (a instanceof RequiredField) {
            return text.isEmpty() ? ((RequiredField) a).messageResId() : 0;
        }
        if (a instanceof RangeLimit) {
            RangeLimit r = (RangeLimit) a;
            // Length bounds are inclusive: with min 2 and max 4, "ab" and "abcd" pass and "abcde"
            // fails.
            return text.length() < r.min() || text.length() > r.max() ? r.messageResId() : 0;
        }
        if (a instanceof InputRule) {
            // Empty text passes, so an email field also needs RequiredField if it must be filled
            // in.
            return !text.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(text).matches() ? ((InputRule) a).messageResId() : 0;
        }
        if (a instanceof FieldHint) {
            FieldHint h = (FieldHint) a;
            // Only the first character is tested against forbiddenFirstChars; empty text passes.
            return !text.isEmpty() && h.forbiddenFirstChars().indexOf(text.charAt(0)) >= 0 ? h.messageResId() : 0;
        }
        // Only FormatHint reaches this point, since sequence() admits no other type. Every
        // character is tested, and the first forbidden one fails the rule.
        FormatHint h = (FormatHint) a;
        for (int i = 0; i < text.length(); i++) {
            if (h.forbiddenChars().indexOf(text.charAt(i)) >= 0) return h.messageResId();
        }
        return 0;
    }
}
