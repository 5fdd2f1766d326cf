// Stand-in for ActiveAndroid (not served here): a small working replacement over Android's SQLite; opens the
// "Application.db" database. Initializing again with another application (a new test) reopens it; dispose() closes it.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static void dispose() {
        Cache.dispose();
    }
}
