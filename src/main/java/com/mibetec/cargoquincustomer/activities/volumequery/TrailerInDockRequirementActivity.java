/*
 * Shows the requirement rows for one dock. The header shows the warehouse and trailer name from
 * preferences. On creation the screen requests details for the stored "dock_id" and lists them in
 * a RecyclerView through PackingAdapter. The first row's requirement date fills the date field.
 * Back closes the screen, and logout clears the logged-in flag and restarts at LoginActivity in a
 * new task.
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

public class TrailerInDockRequirementActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_image;
    private ImageView logout_image;
    private String ext_id;
    private String party_roleid;

    private ApiInterface apiService;
    private ProgressDialog dock_dialog;
    private Call<RequirementListModel> dock_call;
    private RecyclerView packingRecycler;
    private PackingAdapter packingadapter;
    /**
     * Set only by a successful non-empty response, and then read by updateadapter.
     */
    private List<RequirementDetails> packing_list;
    TextView sel_warehouse,trailer_txt,req_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer_in_dock_requirement);
        this.apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling sends a pending callback to onFailure, which returns early for cancelled
        // calls. Dismissing the dialog stops it from outliving the activity.
        dock_call.cancel();
        if (dock_dialog.isShowing()) {
            dock_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {

        packingRecycler = findViewById(R.id.packingRecycler);

        String warehouse = Utilities.getPref(TrailerInDockRequirementActivity.this,"warehouse","");
        sel_warehouse = findViewById(R.id.sel_warehouse);
        sel_warehouse.setText(warehouse);

        // The header text comes from the "trailer_name" preference, not from the response.
        String dock_sku = Utilities.getPref(TrailerInDockRequirementActivity.this,"trailer_name","");
        trailer_txt = findViewById(R.id.trailer_txt);
        trailer_txt.setText(dock_sku);

        req_date = findViewById(R.id.req_date);

        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);

        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);


        ext_id = Utilities.getPref(TrailerInDockRequirementActivity.this,"External_ID","");
        party_roleid = Utilities.getPref(TrailerInDockRequirementActivity.this,"PartyRoleId","");

        getdock_data();
    }

    private void getdock_data() {

        dock_dialog = new ProgressDialog(this);
        dock_dialog.setMessage("Loading...");
        dock_dialog.setCanceledOnTouchOutside(false);
        dock_dialog.setCancelable(false);

        if (!dock_dialog.isShowing()) {
            dock_dialog.show();
        }

        String dock_id = Utilities.getPref(TrailerInDockRequirementActivity.this,"dock_id","");

        dock_call = apiService.trailersdetails(dock_id, ext_id, party_roleid, "10");
        dock_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {

                if (dock_dialog.isShowing()) {
                    dock_dialog.dismiss();
                }
                // If the status is not "Success" or the list is empty, the recycler gets no
                // adapter and no message is shown.
                if (response.isSuccessful() && response.body() != null) {
                    if(response.body().getStatus().equals("Success")){
                        if(response.body().getDetails().size()>0){

                            packing_list = response.body().getDetails();

                            if(response.body().getDetails().get(0).getRequirementDate()!=null){
                                // The requirement date is shown as received, with no reformatting.
                                req_date.setText(response.body().getDetails().get(0).getRequirementDate());
                            }

                            updateadapter();

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {

                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {

                    Utilities.showToast(TrailerInDockRequirementActivity.this, "Please check your internet connection.");

                    if (dock_dialog.isShowing()) {
                        dock_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(TrailerInDockRequirementActivity.this, t.getMessage());

                    if (dock_dialog.isShowing()) {
                        dock_dialog.dismiss();
                    }
                }

            }
        });
    }

    private void updateadapter() {

        packingadapter = new PackingAdapter(TrailerInDockRequirementActivity.this, packing_list,"TrailerDock");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TrailerInDockRequirementActivity.this);
        packingRecycler.setLayoutManager(layoutManager);
        packingRecycler.setAdapter(packingadapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.logout_image:
                //call logout if user wish to logout
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);

                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags overwrites the CLEAR_TOP added above, leaving NEW_TASK and CLEAR_TASK,
                // so the login screen starts in a cleared task.
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.back_image:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
                break;

        }
    }
}
