/*
 * Screen where the user picks a trailer and then one of its requirements, then moves on to
 * LoadedOutRequirementActivity. On creation it fetches the trailer list into details, and tapping
 * the trailer text opens a popup built from that list. Choosing a trailer (trailerlist) stores its
 * id and name in preferences, loads its location, packing list and date, and only then fetches
 * that trailer's requirements into requirement. Tapping the requirement text opens a second popup
 * from that list, and reqlist saves the choice and opens the next screen. The three network calls
 * and their progress dialogs are kept in fields so onDestroy can cancel and dismiss them.
 */
package com.mibetec.cargoquincustomer.activities.volumequery;

import android.app.ProgressDialog;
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
import com.mibetec.cargoquincustomer.adapter.LoadedOutRequirementSelectAdapter;
import com.mibetec.cargoquincustomer.adapter.TrailerAdapter;
import com.mibetec.cargoquincustomer.interfaces.SelectLoadedOutRequirements;
import com.mibetec.cargoquincustomer.model.MyDetails;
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

public class TrailerLoadedOutActivity extends AppCompatActivity implements View.OnClickListener, SelectLoadedOutRequirements {
    ImageView back_image;
    LinearLayout search_req_data_layout;
    TextView requirement_popup_text,location, packing_list, packlist_date;
    private TextView sel_warehouse;
    LoadedOutRequirementSelectAdapter adapter;
    private ImageView logout_image;
    private PopupWindow requirement_popup;
    /**
     * Shown by callsetData, which takes a MyDetails item through the SelectLoadedOutRequirements
     * interface.
     */
    private List<MyDetails> myDetails = new ArrayList<>();
    private TextView trailer_text;
    private PopupWindow trailer_popup,req_popup;
    private TrailerAdapter trailer_adapter;
    /**
     * Trailer options from the dropdown request; stays empty until that request returns a
     * non-empty Success list, and gettrailer_list refuses to open its popup while it is empty.
     */
    private List<SKUDetails> details = new ArrayList<>();
    /**
     * Requirement options for the chosen trailer; reset to empty on every trailer pick and filled
     * only by req_dropdown, so the requirement popup shows "No Data Found" until a trailer has
     * been chosen and its requests have finished.
     */
    private List<SKUDetails> requirement = new ArrayList<>();
    private ProgressDialog trailer_dialog,trailerdetails_dialog,req_dialog;
    private ApiInterface apiService;
    private String ext_id, party_roleid;
    /**
     * Calls are held in fields, not locals, so onDestroy can cancel any that are still running.
     */
    private Call<SKUSearchModel> trailer_call,req_call;
    private Call<RequirementListModel> trailerdetails_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer_loaded_out);
        // One client interface serves all three requests on this screen.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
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
        if (req_call != null) {
            req_call.cancel();
        }
        if (trailer_dialog != null && trailer_dialog.isShowing()) {
            trailer_dialog.dismiss();
        }
        if (trailerdetails_dialog != null && trailerdetails_dialog.isShowing()) {
            trailerdetails_dialog.dismiss();
        }
        if (req_dialog != null && req_dialog.isShowing()) {
            req_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        search_req_data_layout = findViewById(R.id.search_req_data_layout);
        location = findViewById(R.id.location);
        packing_list = findViewById(R.id.packing_list);
        packlist_date = findViewById(R.id.packlist_date);
        // Warehouse name saved in preferences, or an empty label if none was stored.
        String warehouse = Utilities.getPref(this,"warehouse","");
        sel_warehouse = findViewById(R.id.sel_warehouse);
        sel_warehouse.setText(warehouse);
        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        trailer_text = findViewById(R.id.trailer_text);
        trailer_text.setOnClickListener(this);
        requirement_popup_text = findViewById(R.id.requirement_popup_text);
        requirement_popup_text.setOnClickListener(this);
        // ext_id and party_roleid must be read before gettrailer_data below, because every request
        // passes them as arguments.
        ext_id = Utilities.getPref(this, "External_ID", "");
        party_roleid = Utilities.getPref(this, "PartyRoleId", "");
        gettrailer_data();
    }

    private void gettrailer_data() {
        trailer_dialog = new ProgressDialog(this);
        trailer_dialog.setMessage("Loading...");
        trailer_dialog.setCancelable(false);
        trailer_dialog.setCanceledOnTouchOutside(false);
        // The dialog was just created, so this check always passes and the dialog is shown.
        if (!trailer_dialog.isShowing()) {
            trailer_dialog.show();
        }
        // Both ids come from preferences and default to empty strings if they were never saved.
        String warehouse_id = Utilities.getPref(this, "warehouseId", "");
        String custid = Utilities.getPref(this, "custid", "");
        trailer_call = apiService.trailersdropdown("2", warehouse_id, custid,ext_id,party_roleid);
        trailer_call.enqueue(new Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {
                if (trailer_dialog.isShowing()) {
                    trailer_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    // Only an exact "Success" status with at least one row replaces details; any
                    // other reply leaves the earlier list, empty on first load, in place.
                    if (response.body().getStatus().equals("Success")) {
                        if (response.body().getDetails().size() > 0) {
                            details = response.body().getDetails();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SKUSearchModel> call, Throwable t) {
                // A call cancelled in onDestroy lands here; returning early avoids a toast on a
                // screen that is closing, and onDestroy has already dismissed the dialog.
                if (call.isCanceled()) {
                    return;
                }
                // Timeouts get a fixed connection message; any other failure shows the exception's
                // own message. Both branches dismiss the dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(TrailerLoadedOutActivity.this, "Please check your internet connection.");
                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(TrailerLoadedOutActivity.this, t.getMessage());
                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
                break;
            case R.id.trailer_text:
                // Records in the static Utilities.callback which list is about to be shown: 0
                // before the trailer popup, 1 before the requirement popup.
                Utilities.callback = 0;
                gettrailer_list();
                break;
            case R.id.requirement_popup_text:
                Utilities.callback=1;
                getreq_list();
                break;
            case R.id.logout_image:
                // Logging out clears the saved login flag before returning to LoginActivity.
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the CLEAR_TOP flag added just above, so the intent ends up
                // with only NEW_TASK and CLEAR_TASK, which clears the whole back stack.
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;

        }
    }
    private void getreq_list() {
        // Builds a new popup on each tap; the adapter gets this activity through
        // setRequirementCallBack, so the requirement list is wired apart from the trailer list
        // even though both use the same adapter class and layout.
        if (requirement.size() > 0)
        {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.trailer_popup, null);
            req_popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Giving the popup a background drawable, along with outside-touchable, lets a tap
            // outside the popup close it.
            req_popup.setBackgroundDrawable(new BitmapDrawable());
            req_popup.setFocusable(true);
            req_popup.setTouchable(true);
            req_popup.setOutsideTouchable(true);
            trailer_adapter = new TrailerAdapter(this,requirement);
            trailer_adapter.setRequirementCallBack(this);
            RecyclerView trailer_recycleview = popupView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(trailer_adapter);
            // The showAsDropDown overload with a gravity argument needs API 19, so on older
            // devices the popup is built but never shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                req_popup.showAsDropDown(requirement_popup_text, 0, 0, Gravity.CENTER);

            }
        } else {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    private void gettrailer_list() {
        // Same popup layout and adapter class as getreq_list, but here the list is details and the
        // adapter is wired through setTrailerCallBack.
        if (details.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.trailer_popup, null);
            trailer_popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            trailer_popup.setBackgroundDrawable(new BitmapDrawable());
            trailer_popup.setFocusable(true);
            trailer_popup.setTouchable(true);
            trailer_popup.setOutsideTouchable(true);
            trailer_adapter = new TrailerAdapter(this, details);
            trailer_adapter.setTrailerCallBack(this);
            RecyclerView trailer_recycleview = popupView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(trailer_adapter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                trailer_popup.showAsDropDown(trailer_text, 0, 0, Gravity.CENTER);
            }
        } else {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the selected item's warehouse name on the requirement text, saves it under
     * "requiredvalue" and opens LoadedOutRequirementActivity.
     */
    @Override
    public void callsetData(MyDetails mModel) {
        if (requirement_popup.isShowing()) {
            requirement_popup.dismiss();
        }
        requirement_popup_text.setText(mModel.getWarehouseName());
        final Intent load_out_req = new Intent(this, LoadedOutRequirementActivity.class);
        if (requirement_popup_text != null) {
            startActivity(load_out_req);
            Utilities.savePref(getApplicationContext(), "requiredvalue", mModel.getWarehouseName());
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
        }
    }

    /**
     * Handles a chosen trailer: closes the trailer popup, then starts the details request, which
     * on success starts the requirement request.
     */
    public void trailerlist(SKUDetails mModel) {
        if (trailer_popup.isShowing()) {
            trailer_popup.dismiss();
        }
        trailer_text.setText(mModel.getSKU());
        // Hides the old trailer's details and empties the requirement list, so nothing from the
        // previous trailer shows before the new replies arrive.
        search_req_data_layout.setVisibility(View.GONE);
        requirement = new ArrayList<>();
        // The trailer id and name are kept in preferences; the id is also passed to both follow-up
        // requests.
        Utilities.savePref(this, "trailer_id", mModel.getId());
        Utilities.savePref(this, "trailer_name", mModel.getSKU());
        trailerdetails_dialog = new ProgressDialog(this);
        trailerdetails_dialog.setMessage("Loading...");
        trailerdetails_dialog.setCanceledOnTouchOutside(false);
        trailerdetails_dialog.setCancelable(false);
        if (!trailerdetails_dialog.isShowing()) {
            trailerdetails_dialog.show();
        }
        trailerdetails_call = apiService.trailersdetails(mModel.getId(),ext_id,party_roleid,"2");
        trailerdetails_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {
                if (trailerdetails_dialog.isShowing()) {
                    trailerdetails_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equals("Success")) {
                        if (response.body().getDetails().size() > 0) {
                            search_req_data_layout.setVisibility(View.VISIBLE);
                            // Only the first detail row fills the labels, and each label is set
                            // only when its value is non-null, so a null field keeps whatever text
                            // the label already had.
                            if ((response.body().getDetails().get(0)).getLocation() != null) {
                                location.setText((response.body().getDetails().get(0).getLocation()));
                            }
                            if ((response.body().getDetails().get(0)).getPackingListFolio() != null) {
                                packing_list.setText((response.body().getDetails().get(0).getPackingListFolio()));
                            }
                            if ((response.body().getDetails().get(0)).getPackingListDate() != null) {

                                // Keeps the text before the first "T", for example the date part
                                // of a year-month-day-T-time stamp, which then must match
                                // yyyy-MM-dd.
                                String date = (response.body().getDetails().get(0).getPackingListDate().split("T")[0]);

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.ENGLISH);
                                Date myDate = null;
                                try {
                                    myDate = sdf.parse(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The same formatter is switched to output form; with
                                // Locale.ENGLISH the month comes out as an English three-letter
                                // name, giving text like month-name/day/year.
                                sdf.applyPattern("MMM/dd/yyyy");

                                if (myDate != null) {
                                    String sMyDate = sdf.format(myDate);
                                    packlist_date.setText(sMyDate);
                                }
                            }
                            // The requirement request runs only after a Success reply with at
                            // least one detail row; otherwise requirement stays empty from the
                            // reset above.
                            req_dropdown(mModel);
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
                    Utilities.showToast(TrailerLoadedOutActivity.this, "Please check your internet connection.");
                    if (trailerdetails_dialog.isShowing()) {
                        trailerdetails_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(TrailerLoadedOutActivity.this, t.getMessage());
                    if (trailerdetails_dialog.isShowing()) {
                        trailerdetails_dialog.dismiss();
                    }
                }
            }
        });
    }

    private void req_dropdown(SKUDetails mModel) {
        req_dialog = new ProgressDialog(this);
        req_dialog.setMessage("Loading...");
        req_dialog.setCancelable(false);
        req_dialog.setCanceledOnTouchOutside(false);
        if (!req_dialog.isShowing()) {
            req_dialog.show();
        }
        // Uses the same trailer id as the details request, with "3" as the last argument where the
        // details request passes "2".
        req_call = apiService.reqdetails(mModel.getId(),ext_id,party_roleid,"3");
        req_call.enqueue(new Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {
                if (req_dialog.isShowing()) {
                    req_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {

                    // Unlike the trailer requests, this takes the returned list without checking
                    // the status or the size.
                    requirement = response.body().getDetails();

                }
            }
            @Override
            public void onFailure(Call<SKUSearchModel> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(TrailerLoadedOutActivity.this, "Please check your internet connection.");
                    if (req_dialog.isShowing()) {
                        req_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(TrailerLoadedOutActivity.this, t.getMessage());
                    if (req_dialog.isShowing()) {
                        req_dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Handles a chosen requirement: closes the requirement popup, shows the SKU, saves its SKU and
     * id in preferences, then opens LoadedOutRequirementActivity.
     */
    public void reqlist(SKUDetails mModel) {
        if (req_popup.isShowing()) {
            req_popup.dismiss();
        }
        requirement_popup_text.setText(mModel.getSKU());
        Utilities.savePref(this,"req_sku",mModel.getSKU());

        Utilities.savePref(this,"req_id",mModel.getId());
        final Intent trailer_at_dock = new Intent(this, LoadedOutRequirementActivity.class);
        startActivity(trailer_at_dock);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
    }
}
