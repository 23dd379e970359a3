/*
 * Lets a signed-in user pick end customers or warehouses and saves that choice for the feature
 * screens. On creation it requests the list for the customer ids stored at login and shows it in a
 * vertical list whose row models carry a selected flag. Submit collects the selected rows, stores
 * them as JSON under "task list" in the "shared preferences" file, sets the remembered-login flag
 * and opens HomeActivity. The logout icon clears that flag and returns to login. onDestroy cancels
 * an unfinished request and closes its dialog.
 */
package com.mibetec.cargoquincustomer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mibetec.cargoquincustomer.adapter.EndCustomerSelectAdapter;
import com.mibetec.cargoquincustomer.model.CustomerAndWareHouseModel;
import com.mibetec.cargoquincustomer.model.WareHouseDetailsModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagementHomeActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView end_customer_recycler;
    private Button submit_button;
    private ImageView logout_image;
    private ProgressDialog customer_dialog;
    /**
     * Kept as a field because the submit handler reads the row models back from it; it stays null
     * until a successful response arrives, which the handler checks.
     */
    private EndCustomerSelectAdapter end_customer_adapter;
    private ApiInterface apiService;
    private Call<WareHouseDetailsModel> customer_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_home);
        // Must be set before findViews, which starts the request through apiService.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        if (customer_call != null) {
            customer_call.cancel();
        }
        if (customer_dialog != null && customer_dialog.isShowing()) {
            customer_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        end_customer_recycler = findViewById(R.id.end_customer_recycler);
        submit_button = findViewById(R.id.submit_button);
        submit_button.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);

        getEndCustomers();
    }

    // End customer and warehouse list API call
    private void getEndCustomers() {
        // A fresh, non-cancellable dialog is made for each request and stays up until a callback
        // or onDestroy closes it.
        customer_dialog = new ProgressDialog(this);
        customer_dialog.setMessage("Loading...");
        customer_dialog.setCancelable(false);
        customer_dialog.setCanceledOnTouchOutside(false);
        if (!customer_dialog.isShowing()) {
            customer_dialog.show();
        }
        // The first comma of the stored ids is removed, so ",12,15" becomes "12,15"; with nothing
        // stored, the empty string is sent. "1" and "" are fixed arguments.
        String customers = Utilities.getPref(this, "customers", "").replaceFirst(",", "");
        customer_call = apiService.customerandwarehouse(customers, "1", "");
        customer_call.enqueue(new Callback<WareHouseDetailsModel>() {
            @Override
            public void onResponse(Call<WareHouseDetailsModel> call, Response<WareHouseDetailsModel> response) {
                if (customer_dialog.isShowing()) {
                    customer_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    // Besides a status of "Success" in any case, at least one detail row is
                    // required; an empty list is reported as no data.
                    if (response.body().getStatus().equalsIgnoreCase("Success") && response.body().getDetails().size() > 0) {
                        end_customer_adapter = new EndCustomerSelectAdapter(ManagementHomeActivity.this, response.body().getDetails());
                        // The activity itself is passed to the adapter as its callback.
                        end_customer_adapter.setCallBack(ManagementHomeActivity.this);
                        end_customer_recycler.setLayoutManager(new LinearLayoutManager(ManagementHomeActivity.this));
                        end_customer_recycler.setAdapter(end_customer_adapter);
                    } else {
                        Toast.makeText(ManagementHomeActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<WareHouseDetailsModel> call, Throwable t) {
                // A call cancelled in onDestroy returns here without touching the destroyed
                // screen.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout shows a fixed connectivity hint; other errors show the throwable's
                // message, and both branches close the dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(ManagementHomeActivity.this, "Please check your internet connection.");
                    if (customer_dialog.isShowing()) {
                        customer_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(ManagementHomeActivity.this, t.getMessage());
                    if (customer_dialog.isShowing()) {
                        customer_dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                // A new list is built on each tap, so only rows selected at the moment of submit
                // are saved.
                List<CustomerAndWareHouseModel> selected_list = new ArrayList<>();
                // If the list never loaded, nothing is collected and the user is asked to select a
                // customer.
                if (end_customer_adapter != null) {
                    for (CustomerAndWareHouseModel model : end_customer_adapter.get_end_customer_list()) {
                        if (model.isSelected()) {
                            selected_list.add(model);
                        }
                    }
                }
                if (selected_list.isEmpty()) {
                    Utilities.showToast(ManagementHomeActivity.this, "Please select at least one customer");
                } else {
                    // the screens read the chosen end customers and warehouses from this list
                    SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
                    // GraphActivity and InvoiceActivity read this same file and key back into a
                    // list of CustomerAndWareHouseModel with Gson, so the file name, key and model
                    // shape must stay in step on both sides.
                    sharedPreferences.edit().putString("task list", new Gson().toJson(selected_list)).apply();
                    // Set only after a non-empty selection has been saved, so a remembered login
                    // that skips this screen finds a stored list for the feature screens.
                    Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", true);
                    Intent home = new Intent(this, HomeActivity.class);
                    startActivity(home);
                    // Finishing removes this screen, so back from HomeActivity does not return to
                    // the selection list.
                    finish();
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;

            case R.id.logout_image:
                // Clearing the flag makes LoginActivity show its form again instead of forwarding
                // to the home screen.
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK with CLEAR_TASK empties the task before login starts, so back cannot
                // reach the screens behind it.
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
}
