// Stand-in for Fabric Answers (not served here): the predefined share event.
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent<ShareEvent> {
    public ShareEvent putMethod(String method) {
        return putAttribute("method", method);
    }

    public ShareEvent putContentName(String contentName) {
        return putAttribute("contentName", contentName);
    }

    public ShareEvent putContentType(String contentType) {
        return putAttribute("contentType", contentType);
    }

    public ShareEvent putContentId(String contentId) {
        return putAttribute("contentId", contentId);
    }

    @Override
    public String standInName() {
        return "share";
    }
}
