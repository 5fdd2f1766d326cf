// Stand-in for Fabric Answers (not served here): a named custom event.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    private final String eventName;

    /** Like the real SDK, a null name throws NullPointerException. */
    public CustomEvent(String eventName) {
        if (eventName == null) {
            throw new NullPointerException("eventName must not be null");
        }
        this.eventName = eventName;
    }

    @Override
    public String standInName() {
        return eventName;
    }
}
