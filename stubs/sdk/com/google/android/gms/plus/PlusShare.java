// Stand-in for Google Play services plus (not served at a support-library version): builds the ACTION_SEND intent for the Google+ app.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    public static final String EXTRA_CONTENT_URL = "com.google.android.apps.plus.CONTENT_URL";

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity launchingActivity) {
            intent.setPackage("com.google.android.apps.plus");
            intent.setType("text/plain");
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            if (uri == null) {
                intent.removeExtra(EXTRA_CONTENT_URL);
            } else {
                intent.putExtra(EXTRA_CONTENT_URL, uri.toString());
            }
            return this;
        }

        public Intent getIntent() {
            return new Intent(intent);
        }
    }
}
