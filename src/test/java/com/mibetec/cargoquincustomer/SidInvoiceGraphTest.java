/*
 * Drives the SID search, invoice and graph screens in Robolectric through the inherited sign-in,
 * card and view helpers. Each screen test signs in, opens one home card, starts a call by typing,
 * tapping or picking a date, and then waits until the newest dialog has closed before reading
 * RecyclerView rows, toasts or chart data. A picked date replaces the shown results: a date or SID
 * with no data leaves an empty list or a null chart. The three list adapters are also bound
 * directly, to check that a reused row keeps nothing from the record it showed before.
 */
package com.mibetec.cargoquincustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.mibetec.cargoquincustomer.activities.graph.GraphActivity;
import com.mibetec.cargoquincustomer.activities.invoice.InvoiceActivity;
import com.mibetec.cargoquincustomer.activities.searchbysid.SearchBySIDActivity;
import com.mibetec.cargoquincustomer.adapter.InvoiceAdapter;
import com.mibetec.cargoquincustomer.adapter.PackingAdapter;
import com.mibetec.cargoquincustomer.adapter.TrazabilityAdapter;
import com.mibetec.cargoquincustomer.custom.MyYAxisValueFormatter;
import com.mibetec.cargoquincustomer.model.InVoiceModel;
import com.mibetec.cargoquincustomer.model.RequirementDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Trace a SID, the invoice lines of a date and the invoice graph of a month to a date. */
public class SidInvoiceGraphTest extends AppTestBase {

    /** Waits until the screen's last call has answered (its "Loading..." dialog is gone). */
    private static void answered() {
        // Reads the newest dialog without a null check, so some dialog must have been shown before
        // this is called.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the date, sets it in the DatePickerDialog, confirms, and waits for the answer. */
    private static void pickDate(Activity screen, int year, int month, int day) {
        // The earlier call must be finished first, because the picker is taken as the newest
        // dialog, and a loading dialog opened after it would make that cast fail.
        answered();
        click(screen, R.id.date_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so pickDate(screen, 2026, 12, 10) sets month 11.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date starts a new call, and its rows are read only after it answers.
        answered();
    }

    /** Each row's texts, joined by spaces. */
    private static List<String> rows(RecyclerView list, int... ids) {
        findRecycler(list);
        List<String> rows = new ArrayList<>();
        // Only attached child views are read, so this counts rows laid out on screen, not the
        // adapter's item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // A space goes only between texts, so date, time and activity give "2026-12-08
                // 09:12 Received at dock".
                row.append(row.length() > 0 ? " " : "").append(text(list.getChildAt(i), id));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Starts the search but does not wait, so each caller waits for an answer, a toast or the
     * absence of a call.
     */
    private static void search(SearchBySIDActivity screen, String sid) {
        type(screen, R.id.sid_text, sid);
        click(screen, R.id.search_image);
    }

    @Test
    public void sidEventsAreListedAndAnEmptyOrUnknownSidShowsNone() {
        HomeActivity home = signIn("customer1", "pass1", "Alpha Motors");
        SearchBySIDActivity screen = openCard(home, "Search by SID", SearchBySIDActivity.class);
        RecyclerView events = screen.findViewById(R.id.trazabilityRecycler);

        search(screen, "SID-0001");
        answered();
        assertEquals(Arrays.asList("2026-12-08 09:12 Received at dock", "2026-12-08 11:40 Put away to A-01-03",
                "2026-12-09 15:05 Picked for REQ-1004", "2026-12-10 09:15 Shipped on TRL-111"),
                rows(events, R.id.date, R.id.time, R.id.activity));

        // The unknown SID must also clear the four rows of the previous search, so the adapter
        // count is checked and not just the toast.
        search(screen, "SID-9999");
        waitForToast("No Data Found");
        assertEquals(0, events.getAdapter().getItemCount());

        // The blank SID must start no call, so no newer dialog may appear after this one.
        Dialog lastCall = ShadowDialog.getLatestDialog();
        search(screen, "  ");
        assertEquals("Please enter SID", lastToast());
        assertSame(lastCall, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnRecord() {
        // Each first record fills every checked field, and each second record fills none or leaves
        // them empty, so any text carried over from the first binding would show.
        RequirementDetails event = new RequirementDetails();
        event.setReceivingDate("2026-12-08T09:12:00");
        event.setActivity("Received at dock");
        RequirementDetails blankEvent = new RequirementDetails();
        blankEvent.setActivity("");
        assertEquals(Arrays.asList("", "", ""), recycled(new TrazabilityAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(event, blankEvent)), R.id.date, R.id.time, R.id.activity));

        InVoiceModel line = new InVoiceModel();
        line.setActivity("Storage");
        line.setQty("30");
        assertEquals(Arrays.asList("", ""), recycled(new InvoiceAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(line, new InVoiceModel())), R.id.activity, R.id.qty));

        RequirementDetails packed = new RequirementDetails();
        packed.setSKU("SKU-ALPHA-100");
        packed.setQty("35");
        assertEquals(Arrays.asList("", ""), recycled(new PackingAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(packed, new RequirementDetails()), "Emptyout"), R.id.sku, R.id.qty));
    }

    /** Binds a row to the first record, then binds that same row to the second: the texts it shows. */
    private static <H extends RecyclerView.ViewHolder> List<String> recycled(RecyclerView.Adapter<H> adapter, int... ids) {
        // The FrameLayout only serves as the parent for inflation, and view type 0 is passed.
        H row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        // Binding the same holder again imitates recycling, so the order of these two binds
        // matters.
        adapter.bindViewHolder(row, 1);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(row.itemView, id));
        }
        return texts;
    }

    @Test
    public void invoiceShowsTodayThenTheLinesOfThePickedDateForTheChosenCustomers() {
        HomeActivity home = signIn("manager1", "pass2", "Alpha Motors", "Gamma Foods");
        InvoiceActivity screen = openCard(home, "Invoice", InvoiceActivity.class);
        RecyclerView lines = screen.findViewById(R.id.invoiceRecycler);
        // Before any pick, the field shows today's date as MM/dd/yyyy in English.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date()), text(screen, R.id.date_text));

        pickDate(screen, 2026, 12, 10);
        assertEquals("12/10/2026", text(screen, R.id.date_text));
        // Alpha Motors (101) and Gamma Foods (201) only: Delta Parts' Shipping 8 is not theirs
        assertEquals(Arrays.asList("Receiving 12", "Storage 30", "Labeling 5"), rows(lines, R.id.activity, R.id.qty));

        // Records the toast count, so the empty date is shown to raise exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        pickDate(screen, 2026, 12, 1);
        assertEquals("12/01/2026", text(screen, R.id.date_text));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("No Data Found", lastToast());
        assertEquals(0, lines.getAdapter().getItemCount());
    }

    @Test
    public void graphShowsOneBarPerActivityForTheMonthToThePickedDate() {
        HomeActivity home = signIn("customer1", "pass1", "Alpha Motors");
        GraphActivity screen = openCard(home, "Graph", GraphActivity.class);
        BarChart chart = screen.findViewById(R.id.barchart);
        assertTrue(chart.getAxisLeft().getValueFormatter() instanceof MyYAxisValueFormatter);
        // The left axis formatter groups thousands and keeps the decimal, so 1234.5 becomes
        // "1,234.5".
        assertEquals("1,234.5", chart.getAxisLeft().getValueFormatter().getFormattedValue(1234.5f, chart.getAxisLeft()));

        pickDate(screen, 2026, 12, 10);
        // December 1-10 summed per activity; 11-28 and 12-15 are outside
        BarData data = chart.getData();
        List<String> bars = new ArrayList<>();
        // Each bar's x index looks up its activity label in the x values, which gives pairs such
        // as "Storage 55.0".
        for (BarEntry bar : data.getDataSetByIndex(0).getYVals()) {
            bars.add(data.getXVals().get(bar.getXIndex()) + " " + bar.getVal());
        }
        assertEquals(Arrays.asList("Receiving 32.0", "Shipping 23.0", "Storage 55.0", "Labeling 5.0"), bars);

        pickDate(screen, 2026, 12, 1);
        assertEquals("No Data Found", lastToast());
        // The empty date clears the chart data to null instead of leaving the previous bars.
        assertNull(chart.getData());
    }
}
