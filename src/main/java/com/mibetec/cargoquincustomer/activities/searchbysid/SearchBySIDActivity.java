/*
 * Lets the user type an SID, queries the trace endpoint for it and lists the returned
 * RequirementDetails rows in a RecyclerView. onCreate builds the API service and then calls
 * findViews, which wires the clicks and installs an adapter over the still-empty list. Each search
 * replaces trazability_list inside the callback and calls updateadapter again to rebind. The
 * pending call and its progress dialog are kept in fields so onDestroy can cancel and close them.
 * The logout button clears the logged-in flag and restarts at LoginActivity in a fresh task.
 */
package com.mibetec.cargoquincustomer.activities.searchbysid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.TrazabilityAdapter;
import com.mibetec.cargoquincustomer.model.RequirementDetails;
import com.mibetec.cargoquincustomer.model.RequirementListModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchBySIDActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_image;
    private ImageView logout_image;
    private ImageView search_image;
    private EditText sid_text;
    private RecyclerView trazabilityRecycler;
    private ApiInterface apiService;
    private TrazabilityAdapter trazabilityadapter;
    /**
     * Starts empty so the first updateadapter call from findViews has a list to bind; each
     * response swaps in a new list rather than changing this one, which is why the adapter is
     * rebuilt afterward.
     */
    private List<RequirementDetails> trazability_list = new ArrayList<>();
    /**
     * Held so onDestroy can cancel it; only the most recent search is kept here.
     */
    private Call<RequirementListModel> sid_call;
    private ProgressDialog sid_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_sid);
        // Keeps the soft keyboard hidden when the screen opens, even if the SID field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit deliver onFailure with isCanceled true, which the callback
        // ignores, so no view work runs against the destroyed activity; the dialog is closed here
        // instead.
        if (sid_call != null) {
            sid_call.cancel();
        }
        if (sid_dialog != null && sid_dialog.isShowing()) {
            sid_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        sid_text = findViewById(R.id.sid_text);
        search_image = findViewById(R.id.search_image);
        search_image.setOnClickListener(this);
        trazabilityRecycler = findViewById(R.id.trazabilityRecycler);
        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        updateadapter();
    }

    // SID trace API call
    private void getsiddata(String sid) {
        // A new dialog is made for each search and the user cannot dismiss it, so only the
        // callback or onDestroy closes it.
        sid_dialog = new ProgressDialog(SearchBySIDActivity.this);
        sid_dialog.setMessage("Loading...");
        sid_dialog.setCancelable(false);
        sid_dialog.setCanceledOnTouchOutside(false);
        if (!(sid_dialog.isShowing())) {
            sid_dialog.show();
        }
        sid_call = apiService.searchsid(sid, "1");
        sid_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {
                if (sid_dialog.isShowing()) {
                    sid_dialog.dismiss();
                }
                // Reset first so any outcome other than a successful non-empty result shows an
                // empty list: an HTTP error or null body clears the rows silently, while status
                // Success with zero details clears them and shows No Data Found.
                trazability_list = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null) {
                    // Status must equal Success exactly, case included.
                    if (response.body().getStatus().equals("Success") && response.body().getDetails().size() > 0) {
                        trazability_list = response.body().getDetails();
                    } else {
                        Toast.makeText(SearchBySIDActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every response, successful or not, so the list always reflects the
                // latest search.
                updateadapter();
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {
                // Cancellation only comes from onDestroy, which has already closed the dialog, so
                // nothing more is done.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout gets a connectivity hint; any other error shows the throwable's own
                // message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(SearchBySIDActivity.this, "Please check your internet connection.");
                    if (sid_dialog.isShowing()) {
                        sid_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(SearchBySIDActivity.this, t.getMessage());
                    if (sid_dialog.isShowing()) {
                        sid_dialog.dismiss();
                    }

                }

            }
        });
    }

    /**
     * Builds a fresh adapter and LinearLayoutManager each time instead of notifying the old
     * adapter, so the adapter always holds the current trazability_list reference.
     */
    private void updateadapter() {
        trazabilityadapter = new TrazabilityAdapter(SearchBySIDActivity.this, trazability_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        trazabilityRecycler.setLayoutManager(layoutManager);
        trazabilityRecycler.setAdapter(trazabilityadapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_image) {
            Utilities.hideKeyboard(sid_text);
            // Surrounding spaces are trimmed, so input of only spaces counts as empty and triggers
            // the Please enter SID toast instead of a request.
            String sid = sid_text.getText().toString().trim();
            if (sid.length() > 0) {
                getsiddata(sid);
            } else {
                Utilities.showToast(SearchBySIDActivity.this, "Please enter SID");
            }

        } else if (id == R.id.back_image) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);

        } else if (id == R.id.logout_image) {
            // Clearing this flag before leaving marks the user as logged out.
            Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
            Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
            returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing back on the
            // login screen cannot return here.
            returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(returnTOLogin);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }
    }
}
