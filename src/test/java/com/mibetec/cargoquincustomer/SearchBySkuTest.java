/*
 * Exercises the SKU search screen and the four detail screens its quantity links open. The helpers
 * chain: skuScreen signs in as customer1 and opens the card with a warehouse picked. pick types
 * and taps a popup row, quantitiesOf waits for the quantity layout, open taps a link and builds
 * the screen it starts, and choose taps a dropdown, checks its row count and picks a row.
 * popupShowing and settled look only at Robolectric's latest popup and dialog. Tests also check
 * that answers arriving after the text changed, or after a screen was destroyed, show nothing.
 */
package com.mibetec.cargoquincustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.mibetec.cargoquincustomer.activities.searchbysku.AlllocatedQuantityActivity;
import com.mibetec.cargoquincustomer.activities.searchbysku.LoadedQuantityActivity;
import com.mibetec.cargoquincustomer.activities.searchbysku.QuantityShippedTodayActivity;
import com.mibetec.cargoquincustomer.activities.searchbysku.QuantityonHandActivity;
import com.mibetec.cargoquincustomer.activities.searchbysku.SearchBySKUActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search by SKU and its quantities; the on-hand, allocated, loaded and shipped screens. */
public class SearchBySkuTest extends AppTestBase {

    /** The SKU screen as the home card opens it, with that warehouse picked in the spinner. */
    private static SearchBySKUActivity skuScreen(String warehouse) {
        HomeActivity home = signIn("customer1", "pass1", "Alpha Motors", "Gamma Foods");
        SearchBySKUActivity screen = openCard(home, "Search by SKU", SearchBySKUActivity.class);
        pickWarehouse(screen, warehouse);
        return screen;
    }

    private static void pickWarehouse(SearchBySKUActivity screen, String warehouse) {
        Spinner spinner = screen.findViewById(R.id.warehouse_select_dropdown);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are matched with String.equals, so the spinner must hold plain strings; when
            // no item matches, the selection is left unchanged and the test does not fail here.
            if (warehouse.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // Runs the selection handling posted to the main looper, so the warehouse is in effect
        // before the next search.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types in search_parent and taps that row of the popup. */
    private static void pick(SearchBySKUActivity screen, String typed, String sku) {
        type(screen, R.id.search_parent, typed);
        // popupList fails as soon as no popup shows, so the answer must be awaited first.
        waitUntil(SearchBySkuTest::popupShowing);
        clickRow(popupList(), sku);
    }

    /** The SKU screen showing the quantities of that SKU of the Laredo warehouse. */
    private static SearchBySKUActivity quantitiesOf(String sku) {
        SearchBySKUActivity screen = skuScreen("Laredo Warehouse");
        pick(screen, sku, sku);
        // The quantity layout becomes visible only when the SKU's quantities have arrived.
        waitUntil(() -> screen.findViewById(R.id.search_sku_data_layout).isShown());
        return screen;
    }

    /** Taps a quantity link and waits until the screen it opens has loaded. */
    private static <T extends Activity> T open(SearchBySKUActivity screen, int link, Class<T> type) {
        click(screen, link);
        // next consumes the started Intent, so the same search screen can open another link later.
        T opened = next(screen, type);
        settled();
        return opened;
    }

    /** Taps the dropdown, checks how many rows its popup shows, taps one and waits for its details. */
    private static void choose(Activity screen, int dropdown, int rows, String row) {
        click(screen, dropdown);
        // The row count is read before the tap, while the popup still shows the full list.
        assertEquals(rows, popupList().getAdapter().getItemCount());
        clickRow(popupList(), row);
        // Picking a row starts a details call, so the test waits for its loading dialog to close.
        settled();
    }

    private static boolean popupShowing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that was shown and then dismissed reads as not showing.
        return popup != null && popup.isShowing();
    }

    /** Waits until the last "Loading..." dialog is gone. */
    private static void settled() {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
    }

    private static boolean shown(Activity activity, int id) {
        // Checks only the view's own visibility, not its parents' as isShown does.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void typedSkuOfThePickedWarehouseShowsItsQuantities() throws Exception {
        SearchBySKUActivity screen = skuScreen("Laredo Warehouse");
        type(screen, R.id.search_parent, "SKU");
        // Pairs with the assertion below: an answer for a field that is already empty must not
        // open a popup.
        type(screen, R.id.search_parent, ""); // cleared before the answer came: no list
        settled();
        assertFalse(popupShowing());

        int toasts = ShadowToast.shownToastCount();
        // The toast count is taken before this, so any message from the late "zzz" answer would be
        // counted.
        type(screen, R.id.search_parent, "zzz"); // no match, typed over before its answer came
        type(screen, R.id.search_parent, "SKU");
        waitUntil(SearchBySkuTest::popupShowing);
        // drain lets the stale "zzz" answer arrive; the unchanged toast count shows it produced
        // nothing.
        drain();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(4, popupList().getAdapter().getItemCount()); // the Monterrey SKUs are left out
        clickRow(popupList(), "SKU-ALPHA-100");
        waitUntil(() -> screen.findViewById(R.id.search_sku_data_layout).isShown());
        // The SKU is shown with the prefix "SKU : ".
        assertEquals("SKU : SKU-ALPHA-100", text(screen, R.id.sku_val));
        assertEquals("250", text(screen, R.id.qty_on_hand_text));
        assertEquals("35", text(screen, R.id.allocated_qty_text));
        assertEquals("15", text(screen, R.id.picked_qty_text));
        assertEquals("35", text(screen, R.id.loaded_qty_text));
        assertEquals("5", text(screen, R.id.qty_on_hold_text));
        assertEquals("40", text(screen, R.id.qty_shipped_today_text));
        // The shipped-today figure is underlined as a link; the bitwise test checks only the
        // underline flag among the paint flags.
        assertTrue((((TextView) screen.findViewById(R.id.qty_shipped_today_text)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The search area is hidden once the quantities show.
        assertFalse(shown(screen, R.id.search_layout));
    }

    @Test
    public void noMatchNoInventoryAndZeroQuantitiesOpenNothing() {
        SearchBySKUActivity screen = skuScreen("Monterrey Warehouse");
        type(screen, R.id.search_parent, "alpha");
        // No Monterrey SKU matches "alpha", so the answer is a toast and no popup.
        waitForToast("No Data Found");
        assertFalse(popupShowing());

        pickWarehouse(screen, "Laredo Warehouse");
        pick(screen, "999", "SKU-ALPHA-999");
        // SKU-ALPHA-999 has no inventory, so only the toast shows and the quantity layout stays
        // hidden.
        waitForToast("No active inventory");
        assertFalse(shown(screen, R.id.search_sku_data_layout));
        click(screen, R.id.qty_on_hand_text);
        // With no data shown, tapping the on-hand link starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        pick(screen, "delta", "SKU-DELTA-300");
        // Waiting for on-hand to read 60 shows that the SKU-DELTA-300 answer has replaced the
        // earlier state.
        waitUntil(() -> "60".equals(text(screen, R.id.qty_on_hand_text)));
        assertEquals("0", text(screen, R.id.loaded_qty_text));
        assertEquals("0", text(screen, R.id.qty_shipped_today_text));
        click(screen, R.id.loaded_qty_text);
        click(screen, R.id.qty_shipped_today_text);
        // Loaded and shipped today are 0, so neither link starts a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void onHandQuantityBySupplier() {
        QuantityonHandActivity onHand = open(quantitiesOf("SKU-ALPHA-100"), R.id.qty_on_hand_text, QuantityonHandActivity.class);
        assertEquals("250", text(onHand, R.id.sku_qty_hand));
        // Three suppliers are listed; Contoso Metals holds 80 of the 250 on hand.
        choose(onHand, R.id.supplier_dropdown, 3, "Contoso Metals");
        assertEquals("Contoso Metals", text(onHand, R.id.supplier_dropdown));
        assertEquals("80", text(onHand, R.id.qty));
    }

    @Test
    public void allocatedQuantityByRequirement() {
        AlllocatedQuantityActivity allocated = open(quantitiesOf("SKU-ALPHA-100"), R.id.allocated_qty_text, AlllocatedQuantityActivity.class);
        assertEquals("35", text(allocated, R.id.sku_allocated_qty_txt));
        // The trailer details stay hidden until a requirement is picked.
        assertFalse(shown(allocated, R.id.trailer_details));
        choose(allocated, R.id.requirement_dropdown, 2, "REQ-1002");
        assertTrue(shown(allocated, R.id.trailer_details));
        assertEquals("5", text(allocated, R.id.quantity_txt));
        assertEquals("REQ-1002", text(allocated, R.id.requirement_txt));
        // Dates on these detail screens are numeric, as 12/09/2026, unlike the Dec/09/2026 form on
        // the requirement screen.
        assertEquals("12/09/2026", text(allocated, R.id.req_date));
    }

    @Test
    public void loadedQuantityByTrailer() throws Exception {
        SearchBySKUActivity screen = quantitiesOf("SKU-ALPHA-100");
        LoadedQuantityActivity loaded = open(screen, R.id.loaded_qty_text, LoadedQuantityActivity.class);
        assertEquals("35", text(loaded, R.id.sku_loaded_qty_txt));
        // Two trailers are listed; TRL-102 carries 10 for REQ-1008.
        choose(loaded, R.id.trailer_text, 2, "TRL-102");
        assertTrue(shown(loaded, R.id.trailer_details));
        assertEquals("10", text(loaded, R.id.quantity_txt));
        assertEquals("REQ-1008", text(loaded, R.id.requirement_txt));
        assertEquals("12/06/2026", text(loaded, R.id.req_date));
        assertEquals("12/09/2026", text(loaded, R.id.packing_list_date));

        click(screen, R.id.loaded_qty_text);
        // A second loaded screen is only created from a fresh tap and destroyed while its trailer
        // call is out; trailer_text must keep its text and no toast may appear.
        leftWhileLoading(Robolectric.buildActivity(LoadedQuantityActivity.class,
                shadowOf(screen).getNextStartedActivity()).create(), R.id.trailer_text);
    }

    @Test
    public void shippedTodayItsSingleTrailerAtOnceThenInThreeAndSevenDays() throws Exception {
        SearchBySKUActivity screen = quantitiesOf("SKU-ALPHA-100");
        QuantityShippedTodayActivity shipped = open(screen, R.id.qty_shipped_today_text, QuantityShippedTodayActivity.class);
        // Shipped today for SKU-ALPHA-100 is 40, all on TRL-111.
        assertEquals("40", text(shipped, R.id.sku_qty));
        // today's only trailer is selected without a tap (its CustomerProductId is carried over)
        assertEquals("TRL-111", text(shipped, R.id.trailer_dropdown_edittext));
        assertTrue(shown(shipped, R.id.trailer_details));
        assertEquals("40", text(shipped, R.id.qty_on_hand_text));
        assertEquals("REQ-1004", text(shipped, R.id.requirement));
        assertEquals("12/09/2026", text(shipped, R.id.required_date));
        assertEquals("12/10/2026", text(shipped, R.id.picked_list));
        assertEquals("12/10/2026", text(shipped, R.id.depart_date));

        // Ticking three days clears the picked trailer and hides its details until a new trailer
        // is chosen.
        click(shipped, R.id.threedays_check);
        settled();
        assertEquals("", text(shipped, R.id.trailer_dropdown_edittext));
        assertFalse(shown(shipped, R.id.trailer_details));
        // Within three days there are two trailers; TRL-106 carries 35 for REQ-1005.
        choose(shipped, R.id.trailer_dropdown_edittext, 2, "TRL-106");
        assertEquals("35", text(shipped, R.id.qty_on_hand_text));
        assertEquals("REQ-1005", text(shipped, R.id.requirement));
        assertEquals("12/08/2026", text(shipped, R.id.depart_date));

        click(shipped, R.id.sevendays_check);
        settled();
        // Ticking seven days unticks three days, so only one range is active.
        assertFalse(((CheckBox) shipped.findViewById(R.id.threedays_check)).isChecked());
        // Within seven days there are three trailers; TRL-110 carries 50 for REQ-1006.
        choose(shipped, R.id.trailer_dropdown_edittext, 3, "TRL-110");
        assertEquals("50", text(shipped, R.id.qty_on_hand_text));
        assertEquals("REQ-1006", text(shipped, R.id.requirement));
        assertEquals("12/05/2026", text(shipped, R.id.depart_date));

        click(screen, R.id.qty_shipped_today_text);
        // As with the loaded screen, a shipped-today screen destroyed mid-call must show nothing
        // from its answer.
        leftWhileLoading(Robolectric.buildActivity(QuantityShippedTodayActivity.class,
                shadowOf(screen).getNextStartedActivity()).create(), R.id.trailer_dropdown_edittext);
    }

    @Test
    public void aSingleSupplierRequirementOrTrailerIsSelectedAtOnce() {
        // SKU-ALPHA-200 has one supplier, one allocated requirement and one loaded trailer, so
        // each detail screen fills in without a tap.
        SearchBySKUActivity screen = quantitiesOf("SKU-ALPHA-200");
        QuantityonHandActivity onHand = open(screen, R.id.qty_on_hand_text, QuantityonHandActivity.class);
        assertEquals("Northwind Supply", text(onHand, R.id.supplier_dropdown));

        // The same search screen opens all three links, because each open consumes only the start
        // its own tap caused.
        AlllocatedQuantityActivity allocated = open(screen, R.id.allocated_qty_text, AlllocatedQuantityActivity.class);
        assertEquals("REQ-1001", text(allocated, R.id.requirement_dropdown));
        assertEquals("10", text(allocated, R.id.quantity_txt));
        assertEquals("12/08/2026", text(allocated, R.id.req_date));

        LoadedQuantityActivity loaded = open(screen, R.id.loaded_qty_text, LoadedQuantityActivity.class);
        assertEquals("TRL-101", text(loaded, R.id.trailer_text));
        // The single loaded trailer TRL-101 carries 15 for REQ-1003.
        assertEquals("15", text(loaded, R.id.quantity_txt));
        assertEquals("REQ-1003", text(loaded, R.id.requirement_txt));
    }
}
