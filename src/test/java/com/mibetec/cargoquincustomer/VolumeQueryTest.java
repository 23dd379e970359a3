/*
 * Tests the volume query screen and the trailer screens that its counts open, driving Robolectric
 * activities through inherited helpers. A manager signs in with three end customers, opens the
 * Volume Query card and selects a warehouse in the spinner; each wait then checks the stored
 * "warehouse" preference and the absence of a showing dialog before any text is read. Tapping a
 * count opens a trailer screen, where choose checks the drop-down rows in order and picks one, and
 * some screens then open a requirement or folio screen. Most tests end by tapping again and
 * building the started activity, created but not resumed, for leftWhileLoading.
 */
package com.mibetec.cargoquincustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.activities.volumequery.EmptyOutTrailerFolioActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.LoadedOutRequirementActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailerEmptyInActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailerEmptyOutActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailerInDockRequirementActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailerLoadedInActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailerLoadedOutActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailersInDockActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailersInLineActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.VolumeQueryActivity;
import com.mibetec.cargoquincustomer.model.SKUDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Volume query counts and its trailer screens. */
public class VolumeQueryTest extends AppTestBase {

    /**
     * Each name must match the spinner item text exactly, because pick compares it with equals.
     */
    private static final String LAREDO = "Laredo Warehouse", MONTERREY = "Monterrey Warehouse";

    /** The volume screen as the home card opens it, for all end customers, with that warehouse picked. */
    private VolumeQueryActivity volume(String warehouse) {
        // All three end customers are passed, so the counts cover every customer of each
        // warehouse.
        HomeActivity home = signIn("manager1", "pass2", "Alpha Motors", "Delta Parts", "Gamma Foods");
        VolumeQueryActivity volume = openCard(home, "Volume Query", VolumeQueryActivity.class);
        pick(volume, warehouse);
        return volume;
    }

    private void pick(VolumeQueryActivity volume, String warehouse) {
        Spinner spinner = volume.findViewById(R.id.warehouse_select_dropdown);
        // Waits for the screen's first call, so the spinner holds its items before they are
        // searched.
        waitUntil(this::loaded);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (warehouse.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Runs pending main-looper work, so the selection listener fires before the wait
                // below.
                shadowOf(Looper.getMainLooper()).idle();
                // Returns only once the selection has stored the new warehouse and its call has
                // answered, so counts read afterwards belong to that warehouse.
                waitUntil(() -> warehouse.equals(Utilities.getPref(volume, "warehouse", "")) && loaded());
                return;
            }
        }
        // Reached only when no spinner item equals the name.
        throw new AssertionError("no warehouse " + warehouse);
    }

    /** The screen that tapping that view opens, once its first answer has shown. */
    private <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        click(from, id);
        return opened(from, type);
    }

    private <T extends Activity> T opened(Activity from, Class<T> type) {
        // Waits for the new screen's first answer, so tests can read its fields at once.
        T screen = next(from, type);
        waitUntil(this::loaded);
        return screen;
    }

    /** No "Loading..." dialog is showing. */
    private boolean loaded() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unlike waiting on the newest dialog directly, this treats the case where no dialog has
        // been shown yet as loaded.
        return dialog == null || !dialog.isShowing();
    }

    /** Taps the field that drops down a list, then the row with that text. */
    private void choose(Activity screen, int field, String row, String... rows) {
        click(screen, field);
        RecyclerView list = popupList();
        // The rows after the chosen one list the whole drop-down in order; for example choose(in,
        // trailer_text, "TRL-202", "TRL-201", "TRL-202") expects exactly two rows.
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], text(list.getChildAt(i), R.id.trailer_name));
        }
        clickRow(list, row);
        // Picking a row closes the popup and starts a call, so both must be over before fields are
        // read.
        waitUntil(() -> !popupShowing() && loaded());
    }

    private static boolean popupShowing() {
        // Uses the newest popup window the application has shown; null means none has opened yet.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /** The SKU and quantity of each row of a list, as "SKU qty". */
    private static String rows(Activity screen) {
        // Joins rows as "SKU qty" with commas, for example "SKU-ALPHA-100 25, SKU-ALPHA-200 15".
        RecyclerView list = findRecycler(screen.findViewById(R.id.packingRecycler));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.append(i > 0 ? ", " : "").append(text(row, R.id.sku)).append(' ').append(text(row, R.id.qty));
        }
        return out.toString();
    }

    @Test
    public void countsPerWarehouseAZeroCountOpensNothingAndLeavingWhileLoadingCancels() throws Exception {
        VolumeQueryActivity volume = volume(LAREDO);
        // The order follows counts below: loaded in, loaded out, empty in, empty out, at dock.
        assertEquals("1 2 2 3 2", counts(volume));
        assertEquals("In line", text(volume, R.id.trailer_in_line));

        pick(volume, MONTERREY);
        assertEquals("2 1 0 1 1", counts(volume));
        // Monterrey's empty-in count is 0, so tapping it must start no activity.
        click(volume, R.id.trailer_empty_in);
        assertNull(shadowOf(volume).getNextStartedActivity());

        // Only created, not resumed, so no layout selects the first spinner item; the listener is
        // called by hand at position 0 to start the load.
        ActivityController<VolumeQueryActivity> leaving = Robolectric.buildActivity(VolumeQueryActivity.class).create();
        Spinner spinner = leaving.get().findViewById(R.id.warehouse_select_dropdown);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0); // as the spinner's first layout does
        leftWhileLoading(leaving, R.id.trailer_loaded_in);
    }

    private static String counts(Activity volume) {
        return text(volume, R.id.trailer_loaded_in) + " " + text(volume, R.id.trailer_loaded_out) + " "
                + text(volume, R.id.trailer_empty_in) + " " + text(volume, R.id.trailer_empty_out) + " "
                + text(volume, R.id.trailer_at_dock);
    }

    @Test
    public void loadedInTrailersAndASingleOneSelectedStraightAway() throws Exception {
        VolumeQueryActivity volume = volume(MONTERREY);
        TrailerLoadedInActivity in = tap(volume, R.id.trailer_loaded_in, TrailerLoadedInActivity.class);
        assertEquals(MONTERREY, text(in, R.id.sel_warehouse));
        choose(in, R.id.trailer_text, "TRL-202", "TRL-201", "TRL-202");
        assertEquals("TRL-202", text(in, R.id.trailer_text));
        assertEquals("Dec/09/2026 Dec/09/2026 14", trailerDates(in));

        pick(volume, LAREDO);
        in = tap(volume, R.id.trailer_loaded_in, TrailerLoadedInActivity.class);
        assertEquals("TRL-103", text(in, R.id.trailer_text));
        assertEquals("Dec/10/2026 Dec/10/2026 3.5", trailerDates(in));

        // Tapping again records a started intent, which is then built into a created but not
        // resumed activity for leftWhileLoading.
        click(volume, R.id.trailer_loaded_in);
        leftWhileLoading(Robolectric.buildActivity(TrailerLoadedInActivity.class,
                shadowOf(volume).getNextStartedActivity()).create(), R.id.trailer_text);
    }

    private static String trailerDates(Activity screen) {
        return text(screen, R.id.regdt) + " " + text(screen, R.id.rcvd_dt) + " " + text(screen, R.id.hrs_waiting);
    }

    @Test
    public void loadedOutTrailerItsRequirementsAndARequirementsLines() throws Exception {
        VolumeQueryActivity volume = volume(LAREDO);
        TrailerLoadedOutActivity out = tap(volume, R.id.trailer_loaded_out, TrailerLoadedOutActivity.class);
        choose(out, R.id.trailer_text, "TRL-101", "TRL-101", "TRL-102");
        assertEquals("Door 4", text(out, R.id.location));
        assertEquals("PL-9001", text(out, R.id.packing_list));
        assertEquals("Dec/10/2026", text(out, R.id.packlist_date));

        click(out, R.id.requirement_popup_text);
        clickRow(popupList(), "REQ-1003");
        LoadedOutRequirementActivity req = opened(out, LoadedOutRequirementActivity.class);
        assertEquals(LAREDO, text(req, R.id.sel_warehouse));
        assertEquals("TRL-101", text(req, R.id.trailer));
        assertEquals("REQ-1003", text(req, R.id.requirements));
        assertEquals("SKU-ALPHA-100 25, SKU-ALPHA-200 15", rows(req));

        // trailerlist is called directly with a trailer whose details answer Failure, to check
        // that the requirement section hides and that a requirement tap only toasts.
        SKUDetails gone = new SKUDetails(); // a trailer no longer known: its details answer Failure
        gone.setId("7999");
        gone.setSKU("TRL-199");
        out.trailerlist(gone);
        waitUntil(this::loaded);
        assertFalse(out.findViewById(R.id.search_req_data_layout).isShown());
        click(out, R.id.requirement_popup_text);
        assertEquals("No Data Found", lastToast());

        click(volume, R.id.trailer_loaded_out);
        leftWhileLoading(Robolectric.buildActivity(TrailerLoadedOutActivity.class,
                shadowOf(volume).getNextStartedActivity()).create(), R.id.trailer_text);
    }

    @Test
    public void emptyInTrailer() {
        TrailerEmptyInActivity in = tap(volume(LAREDO), R.id.trailer_empty_in, TrailerEmptyInActivity.class);
        choose(in, R.id.trailer_text, "TRL-105", "TRL-104", "TRL-105");
        assertEquals("Dec/10/2026 Dec/10/2026 6", trailerDates(in));
    }

    @Test
    public void emptyOutTrailerAndItsFolioContents() throws Exception {
        TrailerEmptyOutActivity out = tap(volume(LAREDO), R.id.trailer_empty_out, TrailerEmptyOutActivity.class);
        // The empty-out drop-down lists three trailers, and TRL-106 is chosen.
        choose(out, R.id.trailer_text, "TRL-106", "TRL-106", "TRL-110", "TRL-111");
        assertEquals("Dec/07/2026 Dec/07/2026 12", trailerDates(out));
        assertEquals("Dec/08/2026", text(out, R.id.dtunload));
        assertEquals("TF-3006", text(out, R.id.trailer_folio_text));

        EmptyOutTrailerFolioActivity folio = tap(out, R.id.trailer_folio_text, EmptyOutTrailerFolioActivity.class);
        assertEquals("TF-3006", text(folio, R.id.trailer_folio));
        assertEquals("Northwind Supply", text(folio, R.id.supplier));
        assertEquals("SKU-ALPHA-100 35, SKU-ALPHA-200 20", rows(folio));

        click(out, R.id.trailer_folio_text);
        leftWhileLoading(Robolectric.buildActivity(EmptyOutTrailerFolioActivity.class,
                shadowOf(out).getNextStartedActivity()).create(), R.id.supplier);
    }

    @Test
    public void atDockTrailerItsRequirementsAndARequirementsLines() throws Exception {
        TrailersInDockActivity dock = tap(volume(LAREDO), R.id.trailer_at_dock, TrailersInDockActivity.class);
        choose(dock, R.id.trailer_text, "TRL-107", "TRL-107", "TRL-108");
        assertEquals("Door 1", text(dock, R.id.location));
        assertEquals("Dec/10/2026", text(dock, R.id.regdt));

        click(dock, R.id.requirement_popup_text);
        clickRow(popupList(), "REQ-1002");
        TrailerInDockRequirementActivity req = opened(dock, TrailerInDockRequirementActivity.class);
        assertEquals(LAREDO, text(req, R.id.sel_warehouse));
        assertEquals("TRL-107", text(req, R.id.trailer_txt));
        // The requirement date is shown in the raw form it was stored in, unlike the other
        // screens' "Dec/10/2026" dates.
        assertEquals("2026-12-09T11:00:00", text(req, R.id.req_date));
        assertEquals("SKU-ALPHA-100 20", rows(req));

        // The requirement is opened again only so that a started intent exists for the final
        // check.
        click(dock, R.id.requirement_popup_text);
        clickRow(popupList(), "REQ-1002");
        leftWhileLoading(Robolectric.buildActivity(TrailerInDockRequirementActivity.class,
                shadowOf(dock).getNextStartedActivity()).create(), R.id.req_date);
    }

    @Test
    public void inLineTrailersAndASingleOneSelectedStraightAway() throws Exception {
        VolumeQueryActivity volume = volume(MONTERREY);
        TrailersInLineActivity line = tap(volume, R.id.trailer_in_line, TrailersInLineActivity.class);
        choose(line, R.id.trailer_text, "TRL-207", "TRL-204", "TRL-207");
        assertEquals("TRL-207", text(line, R.id.trailer_text));
        assertEquals("Dec/09/2026 Dec/09/2026 9", trailerDates(line));

        pick(volume, LAREDO);
        // Laredo has a single trailer in line, so TRL-109 is selected without a drop-down choice.
        line = tap(volume, R.id.trailer_in_line, TrailersInLineActivity.class);
        assertEquals(LAREDO, text(line, R.id.sel_warehouse));
        assertEquals("TRL-109", text(line, R.id.trailer_text));
        assertEquals("Dec/10/2026 Dec/10/2026 1.5", trailerDates(line));

        click(volume, R.id.trailer_in_line);
        leftWhileLoading(Robolectric.buildActivity(TrailersInLineActivity.class,
                shadowOf(volume).getNextStartedActivity()).create(), R.id.trailer_text);
    }
}
