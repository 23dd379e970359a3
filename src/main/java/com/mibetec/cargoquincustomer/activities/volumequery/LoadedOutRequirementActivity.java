/*
 * Lists the packing entries of one requirement. onCreate fills the trailer-name, requirement and
 * warehouse labels from saved preferences, reads the external id and party role id, and then calls
 * getreq_data. That request sends the stored req_id with the fixed value "4". On a successful,
 * non-empty reply it shows the details in the recycler through a PackingAdapter tagged
 * "LoadedOut". The live call and dialog are held in fields so onDestroy can cancel and dismiss
 * them, and the back and logout icons share one click handler.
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

public class LoadedOutRequirementActivity extends AppCompatActivity implements View.OnClickListener {

    TextView trailer,sel_warehouse,requirements;
    ImageView back_image;
    RecyclerView packingRecycler;
    private ImageView logout_image;
    private PackingAdapter packingadapter;
    private String ext_id;
    private String party_roleid;
    private ApiInterface apiService;
    private Call<RequirementListModel> req_call;
    private ProgressDialog req_dialog;
    /**
     * Null until the first successful, non-empty reply. updateadapter is only called after it is
     * set.
     */
    private List<RequirementDetails> reqlist ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loaded_out_requirement);
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        // findViews must run before getreq_data, because it sets ext_id and party_roleid, which
        // the request reads.
        findViews();
        getreq_data();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending call stops its callback from reaching destroyed views, and
        // dismissing the dialog avoids leaking its window.
        if (req_call != null) {
            req_call.cancel();
        }
        if (req_dialog != null && req_dialog.isShowing()) {
            req_dialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Unlike the other two screens, this one does not start the request here; onCreate starts it
     * after findViews returns.
     */
    private void findViews() {
        String trailername = Utilities.getPref(LoadedOutRequirementActivity.this, "trailer_name", "");
        trailer=findViewById(R.id.trailer);
        trailer.setText(trailername);
        String requirement = Utilities.getPref(LoadedOutRequirementActivity.this, "req_sku", "");
        String warehouse = Utilities.getPref(LoadedOutRequirementActivity.this, "warehouse", "");
        sel_warehouse = findViewById(R.id.sel_warehouse);
        sel_warehouse.setText(warehouse);
        requirements=findViewById(R.id.requirements);
        requirements.setText(requirement);
        packingRecycler=findViewById(R.id.packingRecycler);
        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        ext_id = Utilities.getPref(LoadedOutRequirementActivity.this, "External_ID", "");
        party_roleid = Utilities.getPref(LoadedOutRequirementActivity.this, "PartyRoleId", "");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // overridePendingTransition follows finish directly so the slide animation applies to this
        // closing.
        if (id == R.id.back_image) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);

        } else if (id == R.id.logout_image) {
            // Logout clears the HasLogged_In flag, starts LoginActivity in a new, cleared task,
            // and finishes this screen with a fade.
            Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
            Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
            returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(returnTOLogin);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }
    }

    private void getreq_data() {
        // The dialog cannot be closed by touch or the back key, so it stays up until a callback or
        // onDestroy closes it.
        req_dialog = new ProgressDialog(LoadedOutRequirementActivity.this);
        req_dialog.setMessage("Loading...");
        req_dialog.setCancelable(false);
        req_dialog.setCanceledOnTouchOutside(false);
        if (!(req_dialog.isShowing())) {
            req_dialog.show();
        }
        // req_id selects the requirement. "4" is the fixed fourth argument to the same
        // trailersdetails endpoint that the folio screen calls with "7".
        String id=Utilities.getPref(LoadedOutRequirementActivity.this,"req_id","");
        req_call = apiService.trailersdetails(id,ext_id, party_roleid, "4");
        req_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {
                // The dialog is closed first, so it goes away whatever the reply turns out to be.
                if (req_dialog.isShowing()) {
                    req_dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Nothing on screen changes unless the status equals "Success" and the
                        // list has at least one entry. A "Success" with zero entries leaves the
                        // recycler without an adapter and shows no message.
                        if (response.body().getStatus().equals("Success")) {
                            if (response.body().getDetails().size() > 0) {
                                // Stored in a field because updateadapter reads the list from
                                // there rather than taking it as a parameter.
                                reqlist = response.body().getDetails();
                                updateadapter();
                            }
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {
                // A call cancelled in onDestroy lands here. Returning at once skips the toast and
                // dialog handling on a destroyed activity.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout shows a fixed connection message. Other failures show the throwable's
                // own message, and both paths close the dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(LoadedOutRequirementActivity.this, "Please check your internet connection.");
                    if (req_dialog.isShowing()) {
                        req_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(LoadedOutRequirementActivity.this, t.getMessage());
                    if (req_dialog.isShowing()) {
                        req_dialog.dismiss();
                    }


                }

            }
        });

    }

    private void updateadapter() {
        // A new adapter and layout manager are set on each update. The third argument is the tag
        // "LoadedOut", while the folio screen passes "Emptyout".
        packingadapter = new PackingAdapter(LoadedOutRequirementActivity.this, reqlist,"LoadedOut");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        packingRecycler.setLayoutManager(layoutManager);
        packingRecycler.setAdapter(packingadapter);
    }
}
