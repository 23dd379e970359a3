/*
 * Exercises the requirement search. Typing a folio prefix lists matching requirements in a popup,
 * and picking one shows its date and quantities. The SKU dropdown narrows those quantities, and
 * the shipped-quantity and packing-list screens open from there. The helpers build on each other:
 * screen signs in and picks the warehouse, requirement types "REQ" and picks a folio, and shipped
 * taps the shipped quantity. After each tap they call settle, because calls can start further
 * calls before the data shows.
 */
package com.mibetec.cargoquincustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.activities.searchbyrequirement.PackingLIstFolioQuantityShippedActivity;
import com.mibetec.cargoquincustomer.activities.searchbyrequirement.RequirementQuantityShippedActivity;
import com.mibetec.cargoquincustomer.activities.searchbyrequirement.SearchByRequirementActivity;
import com.mibetec.cargoquincustomer.model.SKUDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search by requirement and its SKUs, its shipped quantity and its packing list. */
public class SearchByRequirementTest extends AppTestBase {

    /** Runs the looper until no "Loading..." dialog shows: every call, chained ones included, has answered. */
    private static void settle() {
        // A dialog that was never created counts as settled; getLatestDialog returns only the
        // newest, so a chained call's dialog replaces the earlier one in this check.
        waitUntil(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading == null || !loading.isShowing();
        });
    }

    /** The screen as the home card opens it, Laredo Warehouse picked. */
    private static SearchByRequirementActivity screen() {
        HomeActivity home = signIn("customer1", "pass1", "Alpha Motors", "Gamma Foods");
        SearchByRequirementActivity screen = openCard(home, "Search by Requirement", SearchByRequirementActivity.class);
        ((Spinner) screen.findViewById(R.id.warehouse_select_dropdown)).setSelection(0);
        // Runs the selection handling posted by setSelection before the screen is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The screen with the requirement found by its folio. */
    private static SearchByRequirementActivity requirement(String folio) {
        SearchByRequirementActivity screen = screen();
        // Typing "REQ" starts the folio search whose answer fills the popup.
        type(screen, R.id.search_parent, "REQ");
        settle();
        RecyclerView rows = popupList();
        assertEquals(8, rows.getAdapter().getItemCount()); // REQ-1001..1008 of Laredo, not REQ-2001/2002
        // clickRow taps the text or the nearest parent in that row that has a click listener.
        clickRow(rows, folio);
        settle();
        // req_val shows the picked folio once the requirement's own call has answered.
        assertEquals(folio, text(screen, R.id.req_val));
        return screen;
    }

    private static RequirementQuantityShippedActivity shipped(String folio) {
        SearchByRequirementActivity screen = requirement(folio);
        click(screen, R.id.quantity_shipped_text);
        // next fails unless the started activity is RequirementQuantityShippedActivity, then
        // builds it from that Intent so it receives the requirement's extras.
        RequirementQuantityShippedActivity shipped = next(screen, RequirementQuantityShippedActivity.class);
        settle();
        return shipped;
    }

    private static void assertQuantities(SearchByRequirementActivity screen, String... qty) {
        // The ids are read in this order, so the values must be passed as requested, allocated,
        // picked, loaded, shipped; passing fewer than five throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.req_qty, R.id.qty_allocated, R.id.qty_picked, R.id.qty_loaded, R.id.quantity_shipped_text};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(qty[i], text(screen, ids[i]));
        }
        // The quantity block must also be visible, so a call that failed and hid it cannot pass on
        // leftover text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.requirement_data).getVisibility());
    }

    @Test
    public void requirementShowsItsDateAndQuantitiesThenThoseOfAPickedSku() {
        SearchByRequirementActivity screen = requirement("REQ-1001");
        // The requirement screen shows dates as month abbreviation, day and year, for example
        // Dec/08/2026.
        assertEquals("Dec/08/2026", text(screen, R.id.req_date));
        // REQ-1001 has two SKUs, so none is picked and trailer_text stays empty.
        assertEquals("", text(screen, R.id.trailer_text));
        assertQuantities(screen, "40", "40", "0", "0", "0");

        // trailer_text opens the requirement's SKU popup; picking SKU-ALPHA-200 narrows 40
        // requested and allocated to 10.
        click(screen, R.id.trailer_text);
        RecyclerView skus = popupList();
        assertEquals(2, skus.getAdapter().getItemCount());
        clickRow(skus, "SKU-ALPHA-200");
        settle();
        assertEquals("SKU-ALPHA-200", text(screen, R.id.trailer_text));
        assertQuantities(screen, "10", "10", "0", "0", "0");
    }

    @Test
    public void anAnswerThatComesAfterTheFieldIsClearedOrTypedOverShowsNoList() throws Exception {
        SearchByRequirementActivity screen = screen();
        type(screen, R.id.search_parent, "REQ");
        // Clearing the field before the "REQ" answer arrives must keep that answer from ever
        // opening a popup.
        type(screen, R.id.search_parent, "");
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        type(screen, R.id.search_parent, "REQ");
        // Two searches are now out: "REQ" would give eight rows and "REQ-1002" one.
        type(screen, R.id.search_parent, "REQ-1002");
        // one task at a time: once the loading dialog is closed, the list is that of the last text
        for (int i = 0; i < 25; i++) {
            // Running one task at a time checks every intermediate state, so a moment in which the
            // stale eight-row answer shows with the dialog closed would fail.
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (!ShadowDialog.getLatestDialog().isShowing()) {
                    assertEquals(1, popupList().getAdapter().getItemCount());
                }
            }
            // The sleep gives the server answers time to arrive between rounds; 25 rounds of 20 ms
            // allow about half a second.
            Thread.sleep(20);
        }
        assertEquals(1, popupList().getAdapter().getItemCount());
    }

    @Test
    public void singleSkuIsPickedByItselfNothingShippedOpensNothingAndASkuNotInItShowsNoData() {
        SearchByRequirementActivity screen = requirement("REQ-1002");
        assertEquals("Dec/09/2026", text(screen, R.id.req_date));
        // REQ-1002 has a single SKU, so it is picked without a tap and the quantities already
        // belong to it.
        assertEquals("SKU-ALPHA-100", text(screen, R.id.trailer_text));
        assertQuantities(screen, "20", "5", "15", "0", "0");

        click(screen, R.id.quantity_shipped_text);
        // Shipped is 0, so tapping it starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the SKU list only offers the requirement's lines; a row of another SKU (as TrailerAdapter
        // hands it over) gets the server's Failure for the line
        SKUDetails other = new SKUDetails();
        other.setSKU("SKU-DELTA-300");
        other.setCustomerProductId("1003");
        // trailerlist is called directly, as the SKU popup would call it, because this SKU is
        // never offered in that list.
        screen.trailerlist(other);
        settle();
        assertEquals("No Data", lastToast());
        // After the failure the toast reads "No Data" and the quantity block is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.requirement_data).getVisibility());
    }

    @Test
    public void shippedQuantityShowsItsDatesAndPackingFolioThenThoseOfAPickedSku() {
        RequirementQuantityShippedActivity shipped = shipped("REQ-1005");
        // For REQ-1005 the on-hand and shipped figures are both 55 before any SKU is picked.
        assertEquals("55", text(shipped, R.id.qty_on_hand_text));
        assertEquals("55", text(shipped, R.id.qty));
        assertEquals("Dec/07/2026", text(shipped, R.id.reqdate));
        assertEquals("Dec/08/2026", text(shipped, R.id.packList));
        assertEquals("Dec/08/2026", text(shipped, R.id.departuredate));
        assertEquals("PS-5005", text(shipped, R.id.packing_list_folio));
        // Two shipped SKUs, so none is picked.
        assertEquals("", text(shipped, R.id.trailer_txt));

        click(shipped, R.id.trailer_txt);
        RecyclerView skus = popupList();
        assertEquals(2, skus.getAdapter().getItemCount());
        clickRow(skus, "SKU-ALPHA-200");
        settle();
        assertEquals("SKU-ALPHA-200", text(shipped, R.id.trailer_txt));
        // Picking SKU-ALPHA-200 narrows the quantity from 55 to 20, while departure date and
        // packing folio stay the same.
        assertEquals("20", text(shipped, R.id.qty));
        assertEquals("Dec/08/2026", text(shipped, R.id.departuredate));
        assertEquals("PS-5005", text(shipped, R.id.packing_list_folio));
    }

    @Test
    public void singleShippedSkuIsPickedByItself() {
        RequirementQuantityShippedActivity shipped = shipped("REQ-1006");
        // A single shipped SKU is picked at once, so its details show without opening the popup.
        assertEquals("SKU-ALPHA-100", text(shipped, R.id.trailer_txt));
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.trailerdata).getVisibility());
        assertEquals("50", text(shipped, R.id.qty));
        assertEquals("Dec/05/2026", text(shipped, R.id.departuredate));
        assertEquals("PS-5006", text(shipped, R.id.packing_list_folio));
    }

    @Test
    public void packingListShowsItsTrailerFolioDepartureAndSkuLines() {
        RequirementQuantityShippedActivity shipped = shipped("REQ-1004");
        // Tapping the packing folio opens the packing-list screen for that folio.
        click(shipped, R.id.packing_list_folio);
        PackingLIstFolioQuantityShippedActivity packing = next(shipped, PackingLIstFolioQuantityShippedActivity.class);
        settle();
        assertEquals("PS-5004", text(packing, R.id.pack_list_folio));
        assertEquals("TRL-111", text(packing, R.id.trailer));
        assertEquals("TF-3011", text(packing, R.id.trailer_folio));
        assertEquals("Dec/10/2026", text(packing, R.id.departdt));
        // findRecycler measures and lays out the list at 1000 by 2000, so its rows exist as
        // children for getChildAt.
        RecyclerView lines = findRecycler(packing.findViewById(R.id.packingRecycler));
        // PS-5004 has two lines, SKU-ALPHA-100 with 40 and SKU-ALPHA-200 with 12, in that order.
        assertEquals(2, lines.getChildCount());
        assertEquals("SKU-ALPHA-100", text(lines.getChildAt(0), R.id.sku));
        assertEquals("40", text(lines.getChildAt(0), R.id.qty));
        assertEquals("SKU-ALPHA-200", text(lines.getChildAt(1), R.id.sku));
        assertEquals("12", text(lines.getChildAt(1), R.id.qty));
    }
}
