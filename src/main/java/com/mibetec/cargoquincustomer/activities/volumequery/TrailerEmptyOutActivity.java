/*
 * Shows details of one trailer in the selected warehouse. On creation it loads the trailer list
 * for the warehouse and customer stored in preferences, and the user picks a trailer from a popup
 * anchored to the trailer field. Picking a trailer, or receiving exactly one, stores its id under
 * "trailer_id", fetches that trailer's details and fills the date, supplier and folio fields. The
 * details list is shared between the loading callback and the popup, so the popup shows "No Data
 * Found" until a load has returned entries. Tapping a non-empty folio opens
 * EmptyOutTrailerFolioActivity, and onDestroy cancels pending calls and dismisses their dialogs.
 */
package com.mibetec.cargoquincustomer.activities.volumequery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.TrailerAdapter;
import com.mibetec.cargoquincustomer.model.RequirementDetails;
import com.mibetec.cargoquincustomer.model.RequirementListModel;
import com.mibetec.cargoquincustomer.model.SKUDetails;
import com.mibetec.cargoquincustomer.model.SKUSearchModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrailerEmptyOutActivity extends AppCompatActivity implements View.OnClickListener {
    TextView sel_warehouse,trailer_text,trailer_folio_text,dtunload,rcvd_dt,hrs_waiting,regdt;
    private ImageView logout_image;
    /**
     * Preference values read once in findViews and sent with both the list and the details
     * request; an absent key gives an empty string.
     */
    private String ext_id,party_roleid;
    ImageView back_image;

    private ApiInterface apiService;
    private ProgressDialog trailer_dialog;
    /**
     * Starts as an empty list so gettrailer_list can check its size before any response arrives; a
     * successful, non-empty reply replaces it with the server list.
     */
    private List<SKUDetails> details = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can cancel it; the cancelled call then reaches onFailure, which
     * returns early.
     */
    private Call<SKUSearchModel> trailer_call;
    private TrailerAdapter trailer_adapter;
    /**
     * Rebuilt each time the trailer field is tapped; trailerlist dismisses it if it is still
     * showing when a row is chosen.
     */
    private PopupWindow trailer_popup;

    LinearLayout search_req_data_layout;
    private ProgressDialog trailerdetails_dialog;
    /**
     * Replaced on every trailerlist call, so onDestroy can cancel only the most recent details
     * request.
     */
    private Call<RequirementListModel> trailerdetails_call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer_empty_out);
        this.apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        if (trailer_call != null) {
            trailer_call.cancel();
        }
        if (trailerdetails_call != null) {
            trailerdetails_call.cancel();
        }
        if (trailer_dialog != null && trailer_dialog.isShowing()) {
            trailer_dialog.dismiss();
        }
        if (trailerdetails_dialog != null && trailerdetails_dialog.isShowing()) {
            trailerdetails_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {

        search_req_data_layout = findViewById(R.id.search_req_data_layout);
        dtunload = findViewById(R.id.dtunload);
        rcvd_dt = findViewById(R.id.rcvd_dt);
        hrs_waiting = findViewById(R.id.hrs_waiting);
        regdt = findViewById(R.id.regdt);

        String warehouse = Utilities.getPref(TrailerEmptyOutActivity.this,"warehouse","");
        sel_warehouse = findViewById(R.id.sel_warehouse);
        sel_warehouse.setText(warehouse);


        trailer_text = findViewById(R.id.trailer_text);
        trailer_text.setOnClickListener(this);

        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);

        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);

        trailer_folio_text = findViewById(R.id.trailer_folio_text);
        trailer_folio_text.setOnClickListener(this);
        // ORs the underline flag into the existing paint flags, so the folio text looks like a
        // link and the other flags are kept.
        trailer_folio_text.setPaintFlags(trailer_folio_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        ext_id = Utilities.getPref(TrailerEmptyOutActivity.this,"External_ID","");
        party_roleid = Utilities.getPref(TrailerEmptyOutActivity.this,"PartyRoleId","");

        gettrailer_data();


    }

    private void gettrailer_data() {

        trailer_dialog = new ProgressDialog(this);
        trailer_dialog.setMessage("Loading...");
        trailer_dialog.setCancelable(false);
        trailer_dialog.setCanceledOnTouchOutside(false);

        if (!trailer_dialog.isShowing()) {
            trailer_dialog.show();
        }

        String warehouse_id = Utilities.getPref(TrailerEmptyOutActivity.this, "warehouseId", "");
        String custid = Utilities.getPref(TrailerEmptyOutActivity.this, "custid", "");

        trailer_call = apiService.trailersdropdown("4", warehouse_id, custid, ext_id, party_roleid);
        trailer_call.enqueue(new Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {

                if (trailer_dialog.isShowing()) {
                    trailer_dialog.dismiss();
                }
                // If the status is not "Success" or the list is empty, details stays as it was and
                // the screen shows no message.
                if (response.isSuccessful() && response.body() != null) {
                    if(response.body().getStatus().equals("Success")){
                        if(response.body().getDetails().size()>0){
                            details = response.body().getDetails();

                            // a single trailer is selected straight away
                            if(details.size() == 1){

                                // Copies only SKU and id, the two fields trailerlist reads, into a
                                // fresh model and loads the details as if the user had picked it.
                                // With two or more trailers the user must open the popup instead.
                                SKUDetails mModel = new SKUDetails();
                                mModel.setSKU(details.get(0).getSKU());
                                mModel.setId(details.get(0).getId());
                                trailerlist(mModel);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SKUSearchModel> call, Throwable t) {

                // A cancellation from onDestroy lands here; returning avoids a toast and a dialog
                // dismissal on a closing screen.
                if (call.isCanceled()) {
                    return;
                }
                // Timeouts get a connection hint, and any other error shows its own message.
                if (t instanceof SocketTimeoutException) {

                    Utilities.showToast(TrailerEmptyOutActivity.this, "Please check your internet connection.");

                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(TrailerEmptyOutActivity.this, t.getMessage());

                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.logout_image:
                //call logout if user wish to logout
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);

                // Clears the logged-in flag before leaving, then sends the user to the login
                // screen.
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags overwrites every flag, including the CLEAR_TOP added just above, so the
                // intent carries NEW_TASK and CLEAR_TASK, which clear the task before
                // LoginActivity starts.
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.back_image:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
                break;
            case R.id.trailer_text:
                gettrailer_list();
                break;
            case R.id.trailer_folio_text:

                // The folio text is empty until a details response supplies one, so tapping it
                // does nothing before then.
                if(trailer_folio_text.getText().toString().length()>0){
                    Intent empty_out_trailer_folio = new Intent(TrailerEmptyOutActivity.this,EmptyOutTrailerFolioActivity.class);
                    startActivity(empty_out_trailer_folio);
                    // The folio is stored in preferences under "folio" rather than passed as an
                    // intent extra.
                    Utilities.savePref(TrailerEmptyOutActivity.this, "folio", trailer_folio_text.getText().toString());
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }

                break;
        }
    }

    private void gettrailer_list() {

        if(details.size()>0){
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.trailer_popup, null);
            trailer_popup = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Setting a background drawable goes together with outside-touchable, so that a touch
            // outside the popup dismisses it.
            trailer_popup.setBackgroundDrawable(new BitmapDrawable());
            // Closes the popup window when touch outside of it - when looses focus
            trailer_popup.setFocusable(true);
            trailer_popup.setTouchable(true);
            trailer_popup.setOutsideTouchable(true);

            trailer_adapter = new TrailerAdapter(TrailerEmptyOutActivity.this, details);
            trailer_adapter.setCallBack(TrailerEmptyOutActivity.this);
            RecyclerView trailer_recycleview = popupView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TrailerEmptyOutActivity.this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(trailer_adapter);

            // Show anchored to the trailer field
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The showAsDropDown overload with a gravity argument needs API 19 (KitKat); on
                // older versions the popup is built but never shown.
                trailer_popup.showAsDropDown(trailer_text, 0, 0, Gravity.CENTER);
            }
        } else{
            // Reached before the list has loaded, or when the server returned no trailers.
            Toast.makeText(TrailerEmptyOutActivity.this,"No Data Found",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called directly from gettrailer_data for a single trailer and from the adapter callback for
     * a chosen row. It closes the popup, shows the SKU, stores the id under "trailer_id", then
     * fetches details with "6" as the last argument. Each call replaces both trailerdetails_call
     * and trailerdetails_dialog.
     */
    public void trailerlist(SKUDetails mModel) {

        if (trailer_popup != null && trailer_popup.isShowing()) {
            trailer_popup.dismiss();
        }

        trailer_text.setText(mModel.getSKU());

        Utilities.savePref(TrailerEmptyOutActivity.this, "trailer_id", mModel.getId());

        trailerdetails_dialog = new ProgressDialog(this);
        trailerdetails_dialog.setMessage("Loading...");
        trailerdetails_dialog.setCanceledOnTouchOutside(false);
        trailerdetails_dialog.setCancelable(false);

        if (!trailerdetails_dialog.isShowing()) {
            trailerdetails_dialog.show();
        }

        trailerdetails_call = apiService.trailersdetails(mModel.getId(), ext_id, party_roleid, "6");
        trailerdetails_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {

                if (trailerdetails_dialog.isShowing()) {
                    trailerdetails_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    if(response.body().getStatus().equals("Success")){
                        if(response.body().getDetails().size()>0){
                            // Only the first entry of the details list is shown. Null fields keep
                            // their previous text, so values from an earlier trailer can remain.
                            search_req_data_layout.setVisibility(View.VISIBLE);

                            if(response.body().getDetails().get(0).getRegisteredDate()!=null){
                                String date = response.body().getDetails().get(0).getRegisteredDate();
                                // Keeps only the part before "T". A value of the form yyyy-MM-dd
                                // followed by T and a time is parsed with the yyyy-MM-dd pattern
                                // and shown as MMM/dd/yyyy. If parsing fails, myDate stays null
                                // and the field keeps its text.
                                String[] arr = date.split("T");
                                String firstPart = arr[0];

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Date myDate = null;
                                try {
                                    myDate = sdf.parse(firstPart);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Reuses the same formatter for output. Locale.ENGLISH fixes the
                                // month abbreviation whatever the device language is.
                                sdf.applyPattern("MMM/dd/yyyy");
                                if (myDate != null) {
                                    String sMyDate = sdf.format(myDate);
                                    regdt.setText(sMyDate);
                                }
                            }

                            // Same conversion as the registered date, shown in rcvd_dt.
                            if(response.body().getDetails().get(0).getReceivingDate()!=null){
                                String date = response.body().getDetails().get(0).getReceivingDate();
                                String[] arr = date.split("T");
                                String firstPart = arr[0];

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Date myDate = null;
                                try {
                                    myDate = sdf.parse(firstPart);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                sdf.applyPattern("MMM/dd/yyyy");
                                if (myDate != null) {
                                    String sMyDate = sdf.format(myDate);
                                    rcvd_dt.setText(sMyDate);
                                }
                            }

                            // The supplier id text is placed as is into the hrs_waiting view.
                            if(response.body().getDetails().get(0).getSupplierId()!=null){
                                hrs_waiting.setText(response.body().getDetails().get(0).getSupplierId());
                            }

                            // The packing list date goes through the same conversion into
                            // dtunload.
                            if(response.body().getDetails().get(0).getPackingListDate()!=null){
                                String date = response.body().getDetails().get(0).getPackingListDate();
                                String[] arr = date.split("T");
                                String firstPart = arr[0];

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Date myDate = null;
                                try {
                                    myDate = sdf.parse(firstPart);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                sdf.applyPattern("MMM/dd/yyyy");
                                if (myDate != null) {
                                    String sMyDate = sdf.format(myDate);
                                    dtunload.setText(sMyDate);
                                }
                            }

                            // Once the folio is set, the folio click handler finds non-empty text
                            // and opens the folio screen.
                            if(response.body().getDetails().get(0).getTrailerFolio()!=null){
                                trailer_folio_text.setText(response.body().getDetails().get(0).getTrailerFolio());
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {

                // As in the list call, a cancelled call returns silently; other failures show a
                // toast and dismiss the details dialog.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {

                    Utilities.showToast(TrailerEmptyOutActivity.this, "Please check your internet connection.");

                    if (trailerdetails_dialog.isShowing()) {
                        trailerdetails_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(TrailerEmptyOutActivity.this, t.getMessage());

                    if (trailerdetails_dialog.isShowing()) {
                        trailerdetails_dialog.dismiss();
                    }
                }

            }
        });
    }
}
