/*
 * Drives the login form, the end-customer choice and the home screen in Robolectric against the
 * stub server, and checks what each step saves in preferences and which activity it starts. Each
 * next screen is built from the Intent the previous one started, so the tests follow the same
 * login, ManagementHomeActivity, HomeActivity path as a user. Server answers come in off the main
 * thread, so results are awaited with waitUntil. leftWhileLoading checks screens that are
 * destroyed while their call is still out.
 */
package com.mibetec.cargoquincustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mibetec.cargoquincustomer.activities.graph.GraphActivity;
import com.mibetec.cargoquincustomer.activities.invoice.InvoiceActivity;
import com.mibetec.cargoquincustomer.activities.searchbyrequirement.SearchByRequirementActivity;
import com.mibetec.cargoquincustomer.activities.searchbysid.SearchBySIDActivity;
import com.mibetec.cargoquincustomer.activities.searchbysku.SearchBySKUActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.VolumeQueryActivity;
import com.mibetec.cargoquincustomer.model.CustomerAndWareHouseModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Log in, pick end customers/warehouses, home cards and logout. */
public class LoginFlowTest extends AppTestBase {

    /**
     * Builds a fresh login screen, fills both fields and taps login without waiting, so each test
     * decides whether to wait for an answer or to check an immediate refusal.
     */
    private LoginActivity loginForm(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_id_text, user);
        type(login, R.id.password_text, password);
        click(login, R.id.login_button);
        return login;
    }

    @Test
    public void goodUserReachesTheCustomerChoiceWithItsSettingsSaved() throws Exception {
        LoginActivity login = loginForm("customer1", "pass1");
        // peek, unlike get, leaves the queued start in place, so next() can still consume it and
        // build the screen.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        ManagementHomeActivity management = next(login, ManagementHomeActivity.class);
        assertTrue(login.isFinishing());
        // Preferences are compared as raw strings: the stub answer for customer1 stores
        // External_ID "1" and the customer list ",10,20", leading comma included.
        assertEquals("1", Utilities.getPref(login, "External_ID", ""));
        assertEquals(",10,20", Utilities.getPref(login, "customers", ""));
        RecyclerView customers = management.findViewById(R.id.end_customer_recycler);
        waitUntil(() -> customers.getAdapter() != null);
        // The stub lists four end-customer rows for this login.
        assertEquals(4, customers.getAdapter().getItemCount());

        // This second screen is only created, never resumed, and is destroyed while its customer
        // call is out; the adapter it shows and the toast count must stay as they were.
        leftWhileLoading(Robolectric.buildActivity(ManagementHomeActivity.class).create(), R.id.end_customer_recycler);
    }

    @Test
    public void emptyFieldsAreRefusedWithoutACall() {
        LoginActivity login = loginForm("", "pass1");
        assertEquals("Please enter user id", lastToast());
        // A password of a single space is refused like an empty one.
        login = loginForm("customer1", " ");
        assertEquals("Please enter password", lastToast());
        // No loading dialog was ever opened, so both refusals happen before any network call.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = loginForm("customer1", "wrong");
        // The refusal text comes from the server's answer, so the test waits for the toast instead
        // of reading it at once.
        waitForToast("Invalid user id or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        // The login screen stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void noCustomerCheckedIsRefused() {
        LoginActivity login = loginForm("manager1", "pass2");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        ManagementHomeActivity management = next(login, ManagementHomeActivity.class);
        waitUntil(() -> ((RecyclerView) management.findViewById(R.id.end_customer_recycler)).getAdapter() != null);
        click(management, R.id.submit_button);
        assertEquals("Please select at least one customer", lastToast());
        assertNull(shadowOf(management).getNextStartedActivity());
        // HasLogged_In stays false, so a later start of the app would still show the login form.
        assertFalse(Utilities.getbooleanPref(management, "HasLogged_In", false));
    }

    @Test
    public void checkedRowsAreSavedAsTheTaskListAndTheLoginIsRemembered() {
        HomeActivity home = signIn("manager1", "pass2", "Alpha Motors", "Gamma Foods");
        // The ticked rows are saved as Gson JSON under "task list"; a TypeToken is needed because
        // the element type of List is erased at run time.
        String json = home.getSharedPreferences("shared preferences", Activity.MODE_PRIVATE).getString("task list", null);
        List<CustomerAndWareHouseModel> rows = new Gson().fromJson(json, new TypeToken<List<CustomerAndWareHouseModel>>() {
        }.getType());
        // Two rows come back: Alpha Motors as 101 at Laredo Warehouse, then Gamma Foods as 201.
        assertEquals(2, rows.size());
        assertEquals("101", rows.get(0).getEndCustomerId());
        assertEquals("Laredo Warehouse", rows.get(0).getWarehouse());
        assertEquals("201", rows.get(1).getEndCustomerId());

        // With the login remembered, a new login screen finishes at once and forwards to
        // HomeActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeCardsOpenTheirScreensAndLogoutReturnsToTheLoginForm() throws Exception {
        HomeActivity home = signIn("manager1", "pass2", "Alpha Motors");
        RecyclerView cards = home.findViewById(R.id.user_screen_recycler);
        waitUntil(() -> cards.getAdapter() != null);
        // The stub gives six cards, Volume Query first.
        assertEquals(6, cards.getAdapter().getItemCount());
        assertEquals("Volume Query", text(findRecycler(cards).getChildAt(0), R.id.screen_name));
        leftWhileLoading(Robolectric.buildActivity(HomeActivity.class).create(), R.id.user_screen_recycler);

        // Each openCard consumes the start it caused, so every card is checked against the
        // activity that its own tap opened.
        openCard(home, "Search by SKU", SearchBySKUActivity.class);
        openCard(home, "Search by Requirement", SearchByRequirementActivity.class);
        openCard(home, "Search by SID", SearchBySIDActivity.class);
        openCard(home, "Volume Query", VolumeQueryActivity.class);
        openCard(home, "Invoice", InvoiceActivity.class);
        GraphActivity graph = openCard(home, "Graph", GraphActivity.class);

        click(graph, R.id.logout_image);
        Intent toLogin = shadowOf(graph).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Logout clears the task and resets HasLogged_In to false.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Utilities.getbooleanPref(graph, "HasLogged_In", true));
        // Built from the logout Intent with the flag now false, the login screen stays open and
        // shows its form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_button).isShown());
    }
}
