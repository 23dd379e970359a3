package com.mibetec.cargoquincustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import cargoquin.stubserver.StubServer;

/** Runs the app in Robolectric against the stub server (stubs/) on the port of base_url. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            // Every test class calls this, and the port has to be the one in base_url or the app
            // reaches no server.
            StubServer.start("stubs/demo-data.json", 8089);
        } catch (BindException alreadyStartedByAnEarlierClass) {
            // one server serves the whole run
        }
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp's thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, about 10 seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // idle() runs whatever has been posted to the main thread, including answers handed
            // back from OkHttp's thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for the screen");
    }

    /** Destroys a screen whose call is still out: its dialog closes and neither answer nor error reaches it. */
    protected static void leftWhileLoading(ActivityController<?> screen, int answerView) throws InterruptedException {
        // The dialog, the shown value and the toast count are taken before destroy so that they
        // can be compared after it.
        Dialog loading = ShadowDialog.getLatestDialog();
        Object before = shown(screen.get().findViewById(answerView));
        int toasts = ShadowToast.shownToastCount();
        screen.destroy();
        assertFalse(loading.isShowing());
        // Gives a late answer time to arrive. Only then does an unchanged view and toast count
        // prove it was dropped.
        drain();
        assertEquals(before, shown(screen.get().findViewById(answerView)));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Runs the main looper for a while, so that every answer still out has come in. */
    protected static void drain() throws InterruptedException {
        // 15 rounds of 20 ms, about 300 ms, so the server has to answer within that.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What a view shows of an answer: a list's adapter or a text. */
    private static Object shown(View view) {
        // Any view that is not a RecyclerView must be a TextView or the cast fails. Adapters
        // compare by equals, so setting a new adapter counts as a change.
        return view instanceof RecyclerView ? ((RecyclerView) view).getAdapter() : ((TextView) view).getText().toString();
    }

    /** The activity that {@code from} started, created as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // fetched only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started, expected " + type.getSimpleName());
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a Toast with that text. */
    protected static void waitForToast(String expected) {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rows of the RecyclerView in the popup that is showing now. */
    protected static RecyclerView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            fail("no popup showing");
        }
        return findRecycler(popup.getContentView());
    }

    protected static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) view;
            // Without a measure and layout the RecyclerView has no child rows. Only rows that fit
            // in 1000×2000 become children, and later rows are never searched.
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1000, 2000);
            return recycler;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when the tree holds no RecyclerView; popupList then returns null too.
        return null;
    }

    /** Clicks the row of a list whose text is that value. */
    protected static void clickRow(RecyclerView list, String value) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = findText(list.getChildAt(i), value);
            if (view != null) {
                // the text itself or the row around it listens for the tap
                while (!view.hasOnClickListeners() && view != list.getChildAt(i)) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        // Only rows already laid out as children are searched.
        fail("no row " + value);
    }

    private static View findText(View view, String value) {
        // Exact text match; the first hit in depth-first order wins.
        if (view instanceof TextView && value.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in through the login form and ticks the given end customers: the home screen. */
    protected static HomeActivity signIn(String user, String password, String... endCustomers) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_id_text, user);
        type(login, R.id.password_text, password);
        click(login, R.id.login_button);
        // peek leaves the intent queued, so next() below can still take it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        ManagementHomeActivity management = next(login, ManagementHomeActivity.class);
        RecyclerView customers = management.findViewById(R.id.end_customer_recycler);
        waitUntil(() -> customers.getAdapter() != null);
        // Called only for its layout, so that the rows exist as children.
        findRecycler(customers);
        for (String name : endCustomers) {
            boolean found = false;
            // Every row carrying the name is ticked. Each click toggles the box, so a name given
            // twice ends up unticked.
            for (int i = 0; i < customers.getChildCount(); i++) {
                View row = customers.getChildAt(i);
                if (findText(row, name) != null) {
                    row.findViewById(R.id.recycler_check_box).performClick();
                    found = true;
                }
            }
            if (!found) {
                fail("no end customer " + name);
            }
        }
        click(management, R.id.submit_button);
        return next(management, HomeActivity.class);
    }

    /** Taps the home card of that screen name and returns the screen it opens. */
    protected static <T extends Activity> T openCard(HomeActivity home, String screenName, Class<T> type) {
        RecyclerView cards = home.findViewById(R.id.user_screen_recycler);
        waitUntil(() -> cards.getAdapter() != null);
        // findRecycler lays the cards out so clickRow can find the card's text.
        clickRow(findRecycler(cards), screenName);
        return next(home, type);
    }
}
