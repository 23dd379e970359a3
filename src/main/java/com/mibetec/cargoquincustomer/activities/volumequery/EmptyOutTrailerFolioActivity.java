/*
 * Shows the packing details of one trailer folio. On creation it fills the warehouse and folio
 * labels from saved preferences, reads the stored external id, party role id and trailer id, and
 * requests trailer details with the fixed value "7". A successful, non-empty reply sets the
 * supplier label from the first entry and binds the whole list to the recycler through a
 * PackingAdapter tagged "Emptyout". The pending call and its progress dialog are kept in fields so
 * onDestroy can cancel the request and dismiss the dialog. The back and logout icons share one
 * click handler.
 */
package com.mibetec.cargoquincustomer.activities.volumequery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.PackingAdapter;
import com.mibetec.cargoquincustomer.model.RequirementDetails;
import com.mibetec.cargoquincustomer.model.RequirementListModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyOutTrailerFolioActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_image;
    private TextView supplier,trailer_folio,sel_warehouse;
    private RecyclerView packingRecycler;
    private ApiInterface apiService;
    private ImageView logout_image;
    private PackingAdapter packingadapter;
    private List<RequirementDetails> packing_list;
    /**
     * Kept in a field so onDestroy can cancel it; a cancelled Retrofit call still reaches
     * onFailure, which returns early for that case.
     */
    private Call<RequirementListModel> trailerdetails_call;
    private ProgressDialog trailerdetails_dialog;
    /**
     * ext_id and party_roleid are read in findViews before gettrailerfoliodata runs, and both go
     * into the details request.
     */
    private String ext_id;
    private String party_roleid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_out_trailer_folio);
        // The service must exist before findViews, because findViews ends by starting the request
        // that uses it.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the callback from touching views after the activity is gone, and
        // dismissing the dialog avoids leaking its window.
        if (trailerdetails_call != null) {
            trailerdetails_call.cancel();
        }
        if (trailerdetails_dialog != null && trailerdetails_dialog.isShowing()) {
            trailerdetails_dialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Binds the views, fills the labels, reads the ids the request needs, then starts the load.
     * The request comes last because it uses ext_id and party_roleid, which are set just above it.
     */
    private void findViews() {
        String warehouse = Utilities.getPref(EmptyOutTrailerFolioActivity.this, "warehouse", "");
        sel_warehouse = findViewById(R.id.sel_warehouse);
        sel_warehouse.setText(warehouse);
        String folio = Utilities.getPref(EmptyOutTrailerFolioActivity.this, "folio", "");
        trailer_folio = findViewById(R.id.trailer_folio);
        trailer_folio.setText(folio);
        supplier = findViewById(R.id.supplier);
        packingRecycler = findViewById(R.id.packingRecycler);
        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        ext_id = Utilities.getPref(EmptyOutTrailerFolioActivity.this, "External_ID", "");
        party_roleid = Utilities.getPref(EmptyOutTrailerFolioActivity.this, "PartyRoleId", "");
        gettrailerfoliodata();
    }

    public void gettrailerfoliodata() {
        // A new dialog is built on each call. It cannot be closed by touch or the back key, so
        // only the callbacks or onDestroy close it.
        trailerdetails_dialog = new ProgressDialog(EmptyOutTrailerFolioActivity.this);
        trailerdetails_dialog.setMessage("Loading...");
        trailerdetails_dialog.setCanceledOnTouchOutside(false);
        trailerdetails_dialog.setCancelable(false);
        if (!(trailerdetails_dialog.isShowing())) {
            trailerdetails_dialog.show();
        }
        String tid = Utilities.getPref(EmptyOutTrailerFolioActivity.this, "trailer_id", "");
        // The trailer id comes from preferences. The fourth argument is the fixed value "7", while
        // the other two screens pass "4" and "5" to the same endpoint.
        trailerdetails_call = apiService.trailersdetails(tid, ext_id, party_roleid, "7");
        trailerdetails_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {
                // The dialog is closed before any check, so it goes away even when the reply is an
                // error or empty.
                if (trailerdetails_dialog.isShowing()) {
                    trailerdetails_dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The screen changes only when the status equals "Success" and there is at
                        // least one entry. Otherwise the list stays empty and no message is shown.
                        if (response.body().getStatus().equals("Success")) {
                            if (response.body().getDetails().size() > 0) {
                                // The supplier name comes from entry 0 alone. For example, with
                                // three entries, the first entry's supplier is shown and all three
                                // go to the list.
                                supplier.setText(response.body().getDetails().get(0).getSupplierName());
                                packing_list = response.body().getDetails();
                                updateadapter();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {
                // A call cancelled in onDestroy also arrives here. Returning at once keeps the
                // toast and dialog code from running on a destroyed activity.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout gets a fixed connection message. Any other failure shows the
                // throwable's own message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(EmptyOutTrailerFolioActivity.this, "Please check your internet connection.");
                    if (trailerdetails_dialog.isShowing()) {
                        trailerdetails_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(EmptyOutTrailerFolioActivity.this, t.getMessage());
                    if (trailerdetails_dialog.isShowing()) {
                        trailerdetails_dialog.dismiss();
                    }

                }

            }
        });
    }

    private void updateadapter() {
        // A fresh adapter and layout manager are installed on every update. The third argument is
        // the tag "Emptyout", while LoadedOutRequirementActivity passes "LoadedOut" to the same
        // adapter.
        packingadapter = new PackingAdapter(EmptyOutTrailerFolioActivity.this, packing_list,"Emptyout");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        packingRecycler.setLayoutManager(layoutManager);
        packingRecycler.setAdapter(packingadapter);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. findViews registers only the back and logout icons with this
        // handler.
        int id = view.getId();
        if (id == R.id.back_image) {
            // overridePendingTransition is called right after finish so the slide animation
            // applies to this closing screen.
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);

        } else if (id == R.id.logout_image) {
            // Logout clears the HasLogged_In flag, starts LoginActivity in a new, cleared task,
            // and then finishes this screen with a fade.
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
