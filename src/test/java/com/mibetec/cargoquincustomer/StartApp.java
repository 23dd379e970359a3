package com.mibetec.cargoquincustomer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app: the stub server with the demo data, then the launcher, LoginActivity, in
 * Robolectric; prints what the screen shows. Run it with the README's start command.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        // Made visible so its window is attached and the views it prints are shown.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        System.out.println("CargoQuin Customer: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so it must be checked first or its hint would never print.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println("  (" + ((TextView) view).getText() + ")");
        } else if (view instanceof ViewGroup) {
            // Only groups are walked; any other view prints nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
