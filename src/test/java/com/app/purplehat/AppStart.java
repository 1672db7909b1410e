/*
 * Builds the launcher activity that the manifest names, the way a tap on its icon would, on top of
 * AppTestBase's server and proxy setup. It then prints each visible text view of the window as an
 * indented tree.
 */
package com.app.purplehat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android would: the stub server, then the manifest's launcher activity, and
 * prints what its screen shows. Run it alone (mvn test -Dtest=AppStart); the default run skips it.
 */
public class AppStart extends AppTestBase {

    @Test
    public void launch() {
        // The package manager resolves the launcher intent from the manifest, so the test has no
        // hard-coded activity name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(launchClass(launch), launch).setup().get();
        System.out.println("Started " + launch.getComponent().getClassName() + ", API stub on port " + server.port());
        print(activity.getWindow().getDecorView(), "");
    }

    private static Class<? extends Activity> launchClass(Intent launch) {
        try {
            // Loads the class named in the intent's component. A missing class fails the test with
            // an AssertionError.
            return Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints its hint in brackets, so an empty search box prints "EditText:
            // [its hint]".
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
