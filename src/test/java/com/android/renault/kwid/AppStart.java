/*
 * Resolves the launcher activity through the package manager, then builds each screen with
 * Robolectric and polls for up to five seconds for the next activity it starts, following at most
 * five screens. The last screen built is the result. Its visible text is gathered depth-first from
 * the decor view and printed.
 */
package com.android.renault.kwid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the manifest's launcher activity against the backend
 * stand-in, follows the screens it opens, and prints the screen reached and its text.
 */
public class AppStart extends KwidTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws if the package declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = null;
        // The loop stops after five screens, or once a screen has started nothing within its wait.
        for (int step = 0; step < 5 && intent != null; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("started " + type.getSimpleName());
            final Activity current = screen;
            final Intent[] next = new Intent[1];
            long end = System.currentTimeMillis() + 5000;
            // getNextStartedActivity consumes each recorded intent, so a started activity is
            // followed only once.
            while ((next[0] = shadowOf(current).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                waitUntil(() -> true);
                Thread.sleep(100);
            }
            intent = next[0];
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        StringBuilder text = new StringBuilder();
        collectText(screen.getWindow().getDecorView(), text);
        System.out.println("It shows:" + text);
    }

    private static void collectText(View view, StringBuilder out) {
        // An invisible or gone view cuts off its whole subtree, so hidden text is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
