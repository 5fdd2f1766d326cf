// Stand-in for Fabric Answers (not served here): base of the events; keeps the attributes in memory.
// Stand-in only, not in the real library: standInName(), standInAttributes(), standInCustomAttributes().
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final Map<String, Object> customAttributes = new LinkedHashMap<>();

    /** A null key or value is dropped with an error log, as the real validator does. */
    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        if (key == null || value == null) {
            Log.e("Answers", "Custom attribute key and value must not be null: " + key + "=" + value);
        } else {
            customAttributes.put(key, value);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    T putAttribute(String key, Object value) {
        if (value != null) {
            attributes.put(key, value);
        }
        return (T) this;
    }

    /** Stand-in only: the custom event's name, or the predefined event's type ("purchase", "share", "startCheckout"). */
    public abstract String standInName();

    /** Stand-in only: the predefined attributes set with the put... methods (for example "itemPrice"). */
    public Map<String, Object> standInAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    /** Stand-in only: the attributes set with putCustomAttribute. */
    public Map<String, Object> standInCustomAttributes() {
        return Collections.unmodifiableMap(customAttributes);
    }

    @Override
    public String toString() {
        return standInName() + attributes + customAttributes;
    }
}
