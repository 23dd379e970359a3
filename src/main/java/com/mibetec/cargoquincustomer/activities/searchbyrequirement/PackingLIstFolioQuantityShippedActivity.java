/*
 * Shows a packing list for a stored requirement SKU. onCreate builds the API service and then
 * calls findViews, which reads the folio, external ID and party role ID from preferences and
 * starts the request. A successful reply fills the trailer, trailer folio and departure date from
 * the first record, and all records go to a RecyclerView adapter. A modal progress dialog covers
 * the request, and onDestroy cancels the pending call and dismisses the dialog. The back icon
 * finishes the screen; the logout icon clears the logged-in flag and restarts at the login screen
 * in a new task.
 */
package com.mibetec.cargoquincustomer.activities.searchbyrequirement;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so the back and logout icons share one onClick, which dispatches on
 * the view id.
 */
public class PackingLIstFolioQuantityShippedActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView packingRecycler;
    TextView pack_list_folio, trailer, trailer_folio, departdt;
    ImageView back_image;

    private ApiInterface apiService;
    /**
     * Set only when a reply passes every check in onResponse; it is null until then and is handed
     * directly to the adapter.
     */
    private List<RequirementDetails> packing_list;
    /**
     * Kept in a field so onDestroy can cancel a request that is still running.
     */
    private Call<RequirementListModel> packing_call;
    private ProgressDialog packing_dialog;
    private String party_roleid, ext_id;


    private PackingAdapter packingadapter;
    private ImageView logout_image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packing_list_folio_quantity_shipped);
        // This must run before findViews, because findViews ends by starting the request that uses
        // apiService.
        apiService =
                ApiClient.getClient(this).create(ApiInterface.class);

        findViews();
    }

    @Override
    protected void onDestroy() {
        if (packing_call != null) {
            packing_call.cancel();
        }
        if (packing_dialog != null && packing_dialog.isShowing()) {
            packing_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        packingRecycler = findViewById(R.id.packingRecycler);
        pack_list_folio=findViewById(R.id.pack_list_folio);

        // The folio label comes from preferences, not from the API reply, so it is shown before
        // the request finishes.
        String packing =Utilities.getPref(this, "packing_folio", "");

        pack_list_folio.setText(packing);
        trailer=findViewById(R.id.trailer);
        trailer_folio=findViewById(R.id.trailer_folio);
        departdt=findViewById(R.id.departdt);

        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);

        logout_image=findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);

        // Both IDs must be read before getpacking_method runs, because the request is built from
        // them.
        ext_id = Utilities.getPref(this, "External_ID", "");
        party_roleid = Utilities.getPref(this, "PartyRoleId", "");

        getpacking_method();
    }

    private void getpacking_method() {
        packing_dialog = new ProgressDialog(PackingLIstFolioQuantityShippedActivity.this);
        packing_dialog.setMessage("Loading..");
        packing_dialog.setCancelable(false);
        packing_dialog.setCanceledOnTouchOutside(false);
        // The dialog was just created, so it is not showing yet and show() runs on every call.
        if (!packing_dialog.isShowing()) {
            packing_dialog.show();
        }
        String req_sku = Utilities.getPref(PackingLIstFolioQuantityShippedActivity.this,"Req_Sku","");
        // Arguments go in this order: SKU, the fixed "3" and "0", external ID, then party role ID.
        packing_call = apiService.requirement_select(req_sku,"3","0",ext_id,party_roleid);
        packing_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {

                // The dialog is closed on every response, including HTTP errors, so the screen
                // unblocks even when nothing is shown.
                if (packing_dialog.isShowing()) {
                    packing_dialog.dismiss();
                }
                // The size check comes before every get(0) below. A non-"Success" status or an
                // empty list leaves the views unchanged, with no message.
                if (response.isSuccessful() && response.body() != null && response.body().getDetails().size() > 0 && response.body().getStatus().equals("Success")) {

                    packing_list = response.body().getDetails();

                    // The header fields come only from the first record. A null field keeps
                    // whatever text the view already has.
                    if (response.body().getDetails().get(0).getTrailer()!=null)
                    {
                        trailer.setText(response.body().getDetails().get(0).getTrailer());

                    }
                    if (response.body().getDetails().get(0).getTrailerFolio()!=null)
                    {
                        trailer_folio.setText(response.body().getDetails().get(0).getTrailerFolio());

                    }
                    if (response.body().getDetails().get(0).getDepartureDate()!=null)
                    {
                        String ddate =response.body().getDetails().get(0).getDepartureDate();
                        // Only the part before "T" is parsed; a value without "T" is parsed whole.
                        String [] pack = ddate.split("T");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date myDate = null;
                        // If parsing fails, myDate stays null and the departure date view is left
                        // as it was.
                        try {
                            myDate = sdf.parse(pack[0]);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The same formatter is reused with a new pattern. With the English locale
                        // the output is a three-letter month, a slash, a two-digit day, a slash
                        // and a four-digit year.
                        sdf.applyPattern("MMM/dd/yyyy");
                        if (myDate != null) {
                            String sMyDate = sdf.format(myDate);
                            departdt.setText(sMyDate);
                        }
                    }

                    updateadapter();
                }
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {
                // A cancel from onDestroy ends here, so no toast is shown and the dialog is not
                // touched after the activity is gone.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout gets a fixed connectivity message; any other error shows the
                // throwable's own message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(PackingLIstFolioQuantityShippedActivity.this, "Please check your internet connection.");
                    if (packing_dialog.isShowing()) {
                        packing_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(PackingLIstFolioQuantityShippedActivity.this, t.getMessage());
                    if (packing_dialog.isShowing()) {
                        packing_dialog.dismiss();
                    }
                }

            }
        });

    }

    private void updateadapter() {
        // Each call creates a new adapter and layout manager. The "Packinglist" argument is passed
        // to the adapter unchanged.
        packingadapter = new PackingAdapter(PackingLIstFolioQuantityShippedActivity.this, packing_list,"Packinglist");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(PackingLIstFolioQuantityShippedActivity.this);
        packingRecycler.setLayoutManager(layoutManager);
        packingRecycler.setAdapter(packingadapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                finish();
                // The slide animation must be set after finish() so it applies to this exit.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
                break;


            case R.id.logout_image:
                // The logged-in flag is cleared before the login screen starts.
                Utilities.savebooleanPref(getApplicationContext(),"HasLogged_In",false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the CLEAR_TOP flag added above, leaving only NEW_TASK and
                // CLEAR_TASK. Together these clear the back stack, so Back does not return to this
                // screen.
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);

                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
}
