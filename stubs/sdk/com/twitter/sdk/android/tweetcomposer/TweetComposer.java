// Stand-in for Twitter Kit's TweetComposer (not served here): show() starts the Twitter app's ACTION_SEND composer when it
// is installed, else the web composer (ACTION_VIEW of twitter.com/intent/tweet), as the real Builder does.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class TweetComposer {
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    public static class Builder {
        private final Context context;
        private String text;
        private Uri imageUri;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder text(String text) {
            if (text == null) {
                throw new IllegalArgumentException("text must not be null.");
            }
            // Calling text again replaces the earlier text in this stub, unlike Twitter Kit's
            // builder, which throws IllegalStateException once text is already set.
            this.text = text;
            return this;
        }

        public Builder image(Uri imageUri) {
            if (imageUri == null) {
                throw new IllegalArgumentException("imageUri must not be null.");
            }
            // A second image call likewise replaces the first image here, where Twitter Kit throws
            // IllegalStateException.
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            String tweetText = text == null ? "" : text;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, tweetText);
            if (imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setType("image/jpeg");
            } else {
                intent.setType("text/plain");
            }
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (info.activityInfo.packageName.startsWith(TWITTER_PACKAGE)) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    return intent;
                }
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(tweetText)));
        }

        public void show() {
            context.startActivity(createIntent());
        }
    }
}
