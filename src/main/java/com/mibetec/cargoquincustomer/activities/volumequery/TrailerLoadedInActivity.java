/*
 * Lets the user pick a trailer for the stored warehouse and customer, then shows its registered
 * date, its receiving date and the value placed in the hrs_waiting view. On create it shows the
 * stored warehouse name and requests the trailer dropdown list into details. A single result is
 * selected immediately; otherwise trailer_text opens a full-width popup whose TrailerAdapter calls
 * trailerlist through the TrailerList interface. trailerlist requests that trailer's details and
 * fills search_req_data_layout from the first returned row. The two calls and their progress
 * dialogs are held in fields so onDestroy can cancel and dismiss them.
 */
package com.mibetec.cargoquincustomer.activities.volumequery;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.TrailerAdapter;
import com.mibetec.cargoquincustomer.interfaces.TrailerList;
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

public class TrailerLoadedInActivity extends AppCompatActivity implements View.OnClickListener, TrailerList {

    TextView trailer_text, sel_warehouse;
    ImageView back_image;
    TextView regdt, rcvd_dt, hrs_waiting;
    LinearLayout search_req_data_layout;
    private ImageView logout_image;
    private PopupWindow trailer_popup;
    private TrailerAdapter trailer_adapter;
    private Call<SKUSearchModel> trailer_call;
    private ProgressDialog trailer_dialog;
    private ApiInterface apiService;
    private String ext_id;
    private String party_roleid;

    /**
     * Holds the trailer dropdown rows; empty until a successful non-empty response, and shared by
     * reference with the popup adapter.
     */
    private List<SKUDetails> details = new ArrayList<>();
    /**
     * Kept apart from trailer_call so either request can be cancelled in onDestroy.
     */
    private Call<RequirementListModel> trailerdetails_call;
    private ProgressDialog trailerdetails_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer_loaded_in);
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelled calls reach onFailure with isCanceled true and return early, so the dialogs
        // are dismissed here rather than there.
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
        search_req_data_layout=findViewById(R.id.search_req_data_layout);
        // The warehouse name is shown straight from preferences; the matching warehouseId is read
        // later by gettrailer_data.
        String warehouse = Utilities.getPref(this, "warehouse", "");
        sel_warehouse = findViewById(R.id.sel_warehouse);
        sel_warehouse.setText(warehouse);
        regdt = findViewById(R.id.regdt);
        rcvd_dt = findViewById(R.id.rcvd_dt);
        hrs_waiting = findViewById(R.id.hrs_waiting);
        trailer_text = findViewById(R.id.trailer_text);
        trailer_text.setOnClickListener(this);
        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);

        // Both ids are read before gettrailer_data runs and are reused by both requests on this
        // screen.
        ext_id = Utilities.getPref(this, "External_ID", "");
        party_roleid = Utilities.getPref(this, "PartyRoleId", "");
        gettrailer_data();
    }

    private void gettrailer_data() {
        // Not cancelable and not closed by outside touches, so the screen stays blocked until the
        // response, the failure or onDestroy.
        trailer_dialog = new ProgressDialog(this);
        trailer_dialog.setMessage("Loading...");
        trailer_dialog.setCancelable(false);
        trailer_dialog.setCanceledOnTouchOutside(false);
        if (!(trailer_dialog.isShowing())) {
            trailer_dialog.show();
        }
        // warehouseId and custid come from preferences and, together with ext_id and party_roleid,
        // scope the dropdown request.
        String warehouse_id = Utilities.getPref(this, "warehouseId", "");
        String custid = Utilities.getPref(this, "custid", "");

        trailer_call = apiService.trailersdropdown("1", warehouse_id, custid, ext_id, party_roleid);
        trailer_call.enqueue(new Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {
                if (trailer_dialog.isShowing()) {
                    trailer_dialog.dismiss();
                }
                // Each nested check must pass in turn: HTTP success, a body, status exactly
                // Success with case counted, and at least one row; failing any of them leaves
                // details unchanged and shows no message.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("Success")) {
                            if (response.body().getDetails().size() > 0) {
                                details = response.body().getDetails();
                                // With exactly one trailer the selection is made at once, copying
                                // only SKU and Id since those are what trailerlist reads; with
                                // more, the user must open the popup.
                                if (details.size()==1){
                                    SKUDetails mModel=new SKUDetails();
                                    mModel.setSKU(details.get(0).getSKU());
                                    mModel.setId(details.get(0).getId());
                                    trailerlist(mModel);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SKUSearchModel> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A timeout shows a connectivity hint and anything else the throwable's message;
                // details keeps its previous contents, so the dropdown reports No Data Found if
                // nothing had loaded before.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(TrailerLoadedInActivity.this, "Please check your internet connection.");
                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(TrailerLoadedInActivity.this, t.getMessage());
                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }


                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_image) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
        } else if (id == R.id.logout_image) {
            Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
            Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
            returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(returnTOLogin);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else if (id == R.id.trailer_text) {
            // Opens the picker over whatever details currently holds.
            gettrailer_list();
        }
    }

    private void gettrailer_list() {
        // An empty list shows only a toast, with no popup.
        if (details.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without a parent because the PopupWindow hosts it; the
            // annotation silences the lint warning about that.
            @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.trailer_popup, null);

            // The popup spans the full parent width and sizes its height to the list.
            trailer_popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background together with focusable and outside-touchable lets a tap outside or the
            // back key close the popup without choosing.
            trailer_popup.setBackgroundDrawable(new BitmapDrawable());
            trailer_popup.setFocusable(true);
            trailer_popup.setTouchable(true);
            trailer_popup.setOutsideTouchable(true);

            // Each opening builds a new adapter over the current details and registers this
            // activity to receive the pick through trailerlist.
            trailer_adapter = new TrailerAdapter(this, details);
            trailer_adapter.setCallBack(TrailerLoadedInActivity.this);
            RecyclerView trailer_recycleview = popupView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(trailer_adapter);
            // showAsDropDown with a gravity argument needs API 19, so on older devices the popup
            // is built but never shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                trailer_popup.showAsDropDown(trailer_text, 0, 0, Gravity.CENTER);
            }
        } else {
            Toast.makeText(TrailerLoadedInActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void trailerlist(SKUDetails mModel) {
        // The popup is null when the single-trailer path calls this before any popup was opened.
        if (trailer_popup != null && trailer_popup.isShowing()) {
            trailer_popup.dismiss();
        }
        // The chosen trailer's SKU is shown right away, before its details arrive.
        trailer_text.setText(mModel.getSKU());
        trailerdetails_dialog = new ProgressDialog(TrailerLoadedInActivity.this);
        trailerdetails_dialog.setMessage("Loading...");
        trailerdetails_dialog.setCanceledOnTouchOutside(false);
        trailerdetails_dialog.setCancelable(false);
        if (!(trailerdetails_dialog.isShowing())) {
            trailerdetails_dialog.show();
        }
        // The selected row's Id identifies the trailer whose details are requested.
        trailerdetails_call = apiService.trailersdetails(mModel.getId(), ext_id, party_roleid, "1");
        trailerdetails_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {
                if (trailerdetails_dialog.isShowing()) {
                    trailerdetails_dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("Success")) {
                            // Only the first returned row is used; the section becomes visible
                            // once one row exists, and each field is filled only when its value is
                            // non-null, so a missing value keeps whatever the view showed for an
                            // earlier trailer.
                            if (response.body().getDetails().size() > 0) {
                                search_req_data_layout.setVisibility(View.VISIBLE);
                                if (response.body().getDetails().get(0).getRegisteredDate() !=null){
                                    // The text before the first T is taken as a yyyy-MM-dd date;
                                    // if it does not parse, myDate stays null and regdt is left
                                    // unchanged.
                                    String date=response.body().getDetails().get(0).getRegisteredDate().split("T")[0];
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    Date myDate = null;
                                    try {
                                        myDate = sdf.parse(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // With Locale.ENGLISH the MMM pattern writes a three-letter
                                    // English month abbreviation, followed by the day and the
                                    // four-digit year, all separated by slashes.
                                    sdf.applyPattern("MMM/dd/yyyy");
                                    if (myDate != null) {
                                        String sMyDate = sdf.format(myDate);
                                        regdt.setText(sMyDate);
                                    }
                                }
                                if (response.body().getDetails().get(0).getReceivingDate()!=null){
                                    // The receiving date goes through the same split, parse and
                                    // reformat steps as the registered date and ends up in
                                    // rcvd_dt.
                                    String date=response.body().getDetails().get(0).getReceivingDate().split("T")[0];
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    Date myDate = null;
                                    try {
                                        myDate = sdf.parse(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    sdf.applyPattern("MMM/dd/yyyy");
                                    if (myDate != null) {
                                        String sMyDate = sdf.format(myDate);
                                        rcvd_dt.setText(sMyDate);
                                    }
                                }
                               // hrs_waiting is filled with the row's SupplierId value exactly as
                               // returned, without formatting.
                               if (response.body().getDetails().get(0).getSupplierId()!=null){
                                   hrs_waiting.setText(response.body().getDetails().get(0).getSupplierId());
                               }
                            }
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {
                // Only onDestroy cancels this call, and it already closes this dialog.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(TrailerLoadedInActivity.this, "Please check your internet connection.");
                    if (trailerdetails_dialog.isShowing()) {
                        trailerdetails_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(TrailerLoadedInActivity.this, t.getMessage());
                    if (trailerdetails_dialog.isShowing()) {
                        trailerdetails_dialog.dismiss();
                    }

                }

            }
        });
    }
}
