/*
 * Draws a bar chart of quantity per activity for the chosen customers and a chosen date, which
 * starts as today. findViews reads the stored external type and the selection saved by
 * ManagementHomeActivity, and from them builds the customer string that each request sends.
 * getgraphdata posts that string with type "2" and the date; on a usable response, setgraph turns
 * the first detail's invoice lines into one bar each. Picking a date in the dialog updates the
 * label and repeats the request. The back icon closes the screen, and the logout icon clears the
 * login flag and returns to login.
 */
package com.mibetec.cargoquincustomer.activities.graph;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.custom.MyYAxisValueFormatter;
import com.mibetec.cargoquincustomer.model.CustomerAndWareHouseModel;
import com.mibetec.cargoquincustomer.model.InVoiceModel;
import com.mibetec.cargoquincustomer.model.RequirementListModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GraphActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_image;
    private ImageView logout_image;
    private TextView date_text;
    private BarChart barchart;
    private ApiInterface apiService;
    /**
     * Replaced by the latest usable response and read by setgraph.
     */
    private List<InVoiceModel> invoice_list = new ArrayList<>();
    private ArrayList<CustomerAndWareHouseModel> selected_list = new ArrayList<>();
    private Call<RequirementListModel> graph_call;
    private ProgressDialog graph_dialog;
    private Calendar myCalendar;
    /**
     * cust_id starts empty because ids are appended to it; customer stays null if External_ID is
     * none of "1", "2" or "3".
     */
    private String ext_id, customer, cust_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
        // Runs after findViews, because the request needs the customer string and myCalendar that
        // findViews sets up.
        getgraphdata();
    }

    @Override
    protected void onDestroy() {
        if (graph_call != null) {
            graph_call.cancel();
        }
        if (graph_dialog != null && graph_dialog.isShowing()) {
            graph_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        date_text = findViewById(R.id.date_text);
        date_text.setOnClickListener(this);
        barchart = findViewById(R.id.barchart);
        // An empty description string keeps the chart from drawing description text.
        barchart.setDescription("");
        barchart.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter());
        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        // This is the ExternalTypeId saved at login; it decides below which customer list is sent.
        ext_id = Utilities.getPref(GraphActivity.this, "External_ID", "");

        // for getting the sharedpreference data
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("task list", null);
        Type type = new TypeToken<ArrayList<CustomerAndWareHouseModel>>() {
        }.getType();
        // Rebuilds the list saved by ManagementHomeActivity under the same file name and key.
        selected_list = gson.fromJson(json, type);
        // Each usable end customer id is appended as a comma, a newline and the id, while null
        // fields and the literal text "null" are skipped; ids 12 and 15 give ",\n12,\n15".
        for (int i = 0; i < selected_list.size(); i++) {
            if (selected_list.get(i).getEndCustomerId() != null) {
                String End_Customer_Id = selected_list.get(i).getEndCustomerId();
                if (!End_Customer_Id.equalsIgnoreCase("null"))
                    cust_id += ",\n" + End_Customer_Id;
            }
        }

        if (ext_id.equals("1")) {
            // Type "1" sends the ids stored at login with their first comma removed.
            customer = Utilities.getPref(GraphActivity.this, "customers", "").replaceFirst(",", "");
        } else if (ext_id.equals("2")) {
            // Type "2" sends the selected end customers: newlines are removed and then the first
            // comma, so ",\n12,\n15" becomes ",12,15" and then "12,15"; with no usable ids it is
            // "".
            customer = (cust_id.replaceAll("\n", "")).replaceFirst(",", "");
        } else if (ext_id.equals("3")) {
            // Type "3" sends the party role id saved at login.
            customer = Utilities.getPref(GraphActivity.this, "PartyRoleId", "");
        }

        // The calendar starts at the current time, so the first request uses today.
        myCalendar = Calendar.getInstance();
        setdate();
    }

    private void setdate() {
        // The label shows month/day/year, while the request formats the same calendar as
        // year-month-day.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        date_text.setText(sdf.format(myCalendar.getTime()));
    }

    // invoice lines of the month up to the selected date, summed per activity (type 2)
    private void getgraphdata() {
        // A new, non-cancellable dialog is made for each request; the field then holds the newest
        // one, which the callbacks and onDestroy close.
        graph_dialog = new ProgressDialog(GraphActivity.this);
        graph_dialog.setMessage("Loading...");
        graph_dialog.setCancelable(false);
        graph_dialog.setCanceledOnTouchOutside(false);
        if (!(graph_dialog.isShowing())) {
            graph_dialog.show();
        }
        // The request date is a four-digit year, a two-digit month and a two-digit day joined by
        // hyphens.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(myCalendar.getTime());
        graph_call = apiService.invoice(customer, "2", date);
        graph_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {
                if (graph_dialog.isShowing()) {
                    graph_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    // This status check is case-sensitive, and it also needs at least one detail
                    // whose first entry has invoice lines; only that first detail is charted.
                    if (response.body().getStatus().equals("Success") && response.body().getDetails().size() > 0
                            && response.body().getDetails().get(0).getInvoiceDetails().size() > 0) {
                        invoice_list = response.body().getDetails().get(0).getInvoiceDetails();
                        setgraph();
                    } else {
                        // Clearing the chart removes bars from an earlier date, so they are not
                        // shown for a date with no data.
                        barchart.clear();
                        Toast.makeText(GraphActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {
                // Calls cancelled in onDestroy return here without touching the destroyed screen.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout shows a fixed connectivity hint; other errors show the throwable's
                // message, and both branches close the dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(GraphActivity.this, "Please check your internet connection.");
                    if (graph_dialog.isShowing()) {
                        graph_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(GraphActivity.this, t.getMessage());
                    if (graph_dialog.isShowing()) {
                        graph_dialog.dismiss();
                    }

                }

            }
        });
    }

    // one bar per activity
    private void setgraph() {
        ArrayList<String> activities = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        // Bar i takes its label from position i of activities, so both lists must grow in step; a
        // line with activity "A" and quantity "12.5" at index 0 becomes BarEntry(12.5f, 0)
        // labelled "A".
        for (int i = 0; i < invoice_list.size(); i++) {
            InVoiceModel data = invoice_list.get(i);
            activities.add(data.getActivity());
            entries.add(new BarEntry(Float.parseFloat(data.getQty()), i));
        }
        BarDataSet dataset = new BarDataSet(entries, "Quantity");
        // The labels are passed as the x values, and the data set supplies the bar heights.
        BarData bardata = new BarData(activities, dataset);
        barchart.setData(bardata);
        // Forces a redraw so the new data appears at once.
        barchart.invalidate();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.date_text) {
            new DatePickerDialog(GraphActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // The picker gives a zero-based month, the same form Calendar.set takes, and
                    // the time of day already in the calendar is kept.
                    myCalendar.set(year, month, day);
                    setdate();
                    // Each chosen date starts a new request, and graph_call then refers to it.
                    getgraphdata();
                }
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

        } else if (id == R.id.back_image) {
            finish();
            // The slide animation runs in reverse of the one used when this screen opened from
            // HomeActivity.
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);

        } else if (id == R.id.logout_image) {
            // Clearing the flag makes LoginActivity show its form again; the flags below empty the
            // task before login starts.
            Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
            Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
            returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(returnTOLogin);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }
    }
}
