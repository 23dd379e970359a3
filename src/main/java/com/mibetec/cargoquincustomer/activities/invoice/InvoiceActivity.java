/*
 * Lists the invoice lines for the chosen customers on a chosen date, which starts as today.
 * findViews reads the stored external type and the selection saved by ManagementHomeActivity,
 * builds the customer string sent with each request, and attaches an empty adapter. getinvoicedata
 * posts that string with type "1" and the date, and each delivered response rebuilds the adapter
 * from the first detail's invoice lines, or from an empty list. Picking a date updates the label
 * and repeats the request. The back icon closes the screen, and the logout icon clears the login
 * flag and returns to login.
 */
package com.mibetec.cargoquincustomer.activities.invoice;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.InvoiceAdapter;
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

public class InvoiceActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_image;
    private ImageView logout_image;
    private TextView date_text;
    private RecyclerView invoiceRecycler;
    private ApiInterface apiService;
    private InvoiceAdapter invoiceadapter;
    /**
     * Starts empty so updateadapter in findViews can attach a list before the first response
     * arrives.
     */
    private List<InVoiceModel> invoice_list = new ArrayList<>();
    private ArrayList<CustomerAndWareHouseModel> selected_list = new ArrayList<>();
    private Call<RequirementListModel> invoice_call;
    private ProgressDialog invoice_dialog;
    private Calendar myCalendar;
    /**
     * cust_id starts empty because ids are appended to it; customer stays null if External_ID is
     * none of "1", "2" or "3".
     */
    private String ext_id, customer, cust_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
        // Runs after findViews, which prepares the customer string and the calendar that the
        // request uses.
        getinvoicedata();
    }

    @Override
    protected void onDestroy() {
        if (invoice_call != null) {
            invoice_call.cancel();
        }
        if (invoice_dialog != null && invoice_dialog.isShowing()) {
            invoice_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        date_text = findViewById(R.id.date_text);
        date_text.setOnClickListener(this);
        invoiceRecycler = findViewById(R.id.invoiceRecycler);
        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        // This is the ExternalTypeId saved at login; it decides below which customer list is sent.
        ext_id = Utilities.getPref(InvoiceActivity.this, "External_ID", "");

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
            customer = Utilities.getPref(InvoiceActivity.this, "customers", "").replaceFirst(",", "");
        } else if (ext_id.equals("2")) {
            // Type "2" removes newlines and then the first comma, so ",\n12,\n15" becomes "12,15";
            // with no usable ids it is "".
            customer = (cust_id.replaceAll("\n", "")).replaceFirst(",", "");
        } else if (ext_id.equals("3")) {
            // Type "3" sends the party role id saved at login.
            customer = Utilities.getPref(InvoiceActivity.this, "PartyRoleId", "");
        }

        // The calendar starts at the current time, so the first request uses today.
        myCalendar = Calendar.getInstance();
        setdate();
        updateadapter();
    }

    private void setdate() {
        // The label shows month/day/year, while the request formats the same calendar as
        // year-month-day.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        date_text.setText(sdf.format(myCalendar.getTime()));
    }

    // invoice lines of the selected date (type 1)
    private void getinvoicedata() {
        // A new, non-cancellable dialog is made for each request; the field then holds the newest
        // one, which the callbacks and onDestroy close.
        invoice_dialog = new ProgressDialog(InvoiceActivity.this);
        invoice_dialog.setMessage("Loading...");
        invoice_dialog.setCancelable(false);
        invoice_dialog.setCanceledOnTouchOutside(false);
        if (!(invoice_dialog.isShowing())) {
            invoice_dialog.show();
        }
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(myCalendar.getTime());
        // Type "1" and the hyphenated year-month-day date are sent with the customer string built
        // in findViews.
        invoice_call = apiService.invoice(customer, "1", date);
        invoice_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {
                if (invoice_dialog.isShowing()) {
                    invoice_dialog.dismiss();
                }
                // Reset before the checks, so an unsuccessful response, a failed status or an
                // empty detail clears the rows of the previous date.
                invoice_list = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null) {
                    // This status check is case-sensitive, and it also needs at least one detail
                    // whose first entry has invoice lines; only that first detail is listed.
                    if (response.body().getStatus().equals("Success") && response.body().getDetails().size() > 0
                            && response.body().getDetails().get(0).getInvoiceDetails().size() > 0) {
                        invoice_list = response.body().getDetails().get(0).getInvoiceDetails();
                    } else {
                        Toast.makeText(InvoiceActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every delivered response, so the list always matches invoice_list after
                // the checks above.
                updateadapter();
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {
                // Calls cancelled in onDestroy return here; a failure does not rebuild the
                // adapter, so the rows already shown stay visible.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout shows a fixed connectivity hint; other errors show the throwable's
                // message, and both branches close the dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(InvoiceActivity.this, "Please check your internet connection.");
                    if (invoice_dialog.isShowing()) {
                        invoice_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(InvoiceActivity.this, t.getMessage());
                    if (invoice_dialog.isShowing()) {
                        invoice_dialog.dismiss();
                    }

                }

            }
        });
    }

    private void updateadapter() {
        // A new adapter and layout manager are created on each call instead of updating the old
        // adapter, so the list shows invoice_list as it stands at that moment.
        invoiceadapter = new InvoiceAdapter(InvoiceActivity.this, invoice_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        invoiceRecycler.setLayoutManager(layoutManager);
        invoiceRecycler.setAdapter(invoiceadapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.date_text) {
            new DatePickerDialog(InvoiceActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // The picker gives a zero-based month, the same form Calendar.set takes, and
                    // the time of day already in the calendar is kept.
                    myCalendar.set(year, month, day);
                    setdate();
                    // Each chosen date starts a new request, and invoice_call then refers to it.
                    getinvoicedata();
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
