/*
 * Fetches the customer's items for the stored SKU and warehouse, then shows the loaded quantity,
 * requirement number and dates for one chosen item. On create the views are bound and the list
 * request starts. Its response fills the shared details list, which a tap on the item label shows
 * in a dropdown popup. Choosing a popup entry, or the only entry when the list has exactly one
 * item, goes through trailer_data, which sets the label and starts the second request; that
 * request fills the details card. Both pending calls and their progress dialogs are kept in fields
 * so onDestroy can cancel and dismiss them.
 */
package com.mibetec.cargoquincustomer.activities.searchbysku;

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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.TrailerAdapter;
import com.mibetec.cargoquincustomer.interfaces.TrailerSelect;
import com.mibetec.cargoquincustomer.model.SKUDetails;
import com.mibetec.cargoquincustomer.model.SKUSearchModel;
import com.mibetec.cargoquincustomer.model.SkuSelectModel;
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
import retrofit2.Response;

/**
 * The activity is its own click listener and its own TrailerSelect callback, so trailer_data
 * receives both adapter selections and the automatic single-item selection.
 */
public class LoadedQuantityActivity extends AppCompatActivity implements View.OnClickListener, TrailerSelect {
    ApiInterface apiService;
    ImageView back_image;
    TextView req_date;
    TextView requirement_txt;
    TextView packing_list_date;
    TextView quantity_txt;
    CardView trailer_details;
    private TextView trailer_text;
    private ProgressDialog trailer_dialog;
    private ProgressDialog load_dialog;
    private PopupWindow trailer_popup;
    private TrailerAdapter trailer_adapter;
    /**
     * Starts empty so trailer_list reports "No Data Found" until a successful list response
     * replaces it; responses replace the list rather than append to it.
     */
    List<SKUDetails> details = new ArrayList<>();
    /**
     * type is sent as the second argument of the list request, while getLoadDetails passes its own
     * literal "3".
     */
    private String sku_name, ext_id, party_roleid, type = "3";

    private TextView sku_loaded_qty_txt;
    private String loaded_text;
    private ImageView logout_image;
    /**
     * Both calls are held so onDestroy can cancel whichever request is still in flight.
     */
    private Call<SkuSelectModel> load_call;
    private Call<SKUSearchModel> trailer_call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loaded_quantity);
        // apiService must exist before findViews runs, because findViews ends by starting the list
        // request through it.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);

        findViews();
    }

    @Override
    protected void onDestroy() {
        // A cancelled Retrofit call reports through onFailure with isCanceled true, and both
        // callbacks return early in that case, so they do not touch this activity's views after it
        // is destroyed.
        if (trailer_call != null) {
            trailer_call.cancel();
        }
        if (load_call != null) {
            load_call.cancel();
        }
        // Open dialogs are dismissed here so they are not left attached to the window of a
        // finishing activity.
        if (trailer_dialog != null && trailer_dialog.isShowing()) {
            trailer_dialog.dismiss();
        }
        if (load_dialog != null && load_dialog.isShowing()) {
            load_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        trailer_details = findViewById(R.id.trailer_details);
        requirement_txt = findViewById(R.id.requirement_txt);
        req_date = findViewById(R.id.req_date);
        packing_list_date = findViewById(R.id.packing_list_date);
        quantity_txt = findViewById(R.id.quantity_txt);

        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        trailer_text = findViewById(R.id.trailer_text);
        trailer_text.setOnClickListener(this);
        sku_loaded_qty_txt = findViewById(R.id.sku_loaded_qty_txt);

        // ext_id and party_roleid are read here, before the list request at the end of this
        // method, because both requests send them; otherwise they would still be null.
        loaded_text = Utilities.getPref(this, "Loaded_Qty_Text", "");
        sku_loaded_qty_txt.setText(loaded_text);
        ext_id = Utilities.getPref(this, "External_ID", "");
        party_roleid = Utilities.getPref(this, "PartyRoleId", "");


        Get_Trailer_Popup_list();
    }

    @Override
    public void onClick(View view) {
        // Only the back, logout and item label views register this listener, so other ids fall
        // through the switch.
        switch (view.getId()) {
            case R.id.logout_image:
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
                trailer_list();
                break;
        }

    }

    // Step 1 Call Trailer list api ---------------------------------------
    private void Get_Trailer_Popup_list() {

        // A new non-cancelable dialog is created on every call, so the screen stays blocked until
        // onResponse or onFailure dismisses it.
        trailer_dialog = new ProgressDialog(LoadedQuantityActivity.this);
        trailer_dialog.setMessage("Loading...");
        trailer_dialog.setCanceledOnTouchOutside(false);
        trailer_dialog.setCancelable(false);
        if (!trailer_dialog.isShowing())
            trailer_dialog.show();
        String whid = Utilities.getPref(LoadedQuantityActivity.this, "whid", "");
        String sku_id = Utilities.getPref(LoadedQuantityActivity.this, "sku_id", "");
        // Newlines are stripped from the stored customer ids before they are sent as one request
        // parameter.
        String ids = Utilities.getPref(LoadedQuantityActivity.this, "customer_ids", "").replaceAll("\n", "");
        sku_name = Utilities.getPref(this, "Sku_Text", "");
        // The first argument is sent as an empty string; the remaining filters all come from
        // preferences and the fields read in findViews.
        trailer_call = apiService.requirement_list("", type, ids, sku_id, whid, ext_id, party_roleid);
        trailer_call.enqueue(new retrofit2.Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {
                // The dialog is dismissed before the body is checked, so it also closes on HTTP
                // errors and empty bodies.
                if (trailer_dialog.isShowing())
                    trailer_dialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        // With one entry it is selected at once. With, for example, three entries
                        // nothing is selected and the user must open the popup.
                        details = response.body().getDetails();
                        // A single result is selected automatically
                        if (details.size() == 1) {
                            // Only the SKU and customer product id are copied, which are the two
                            // values trailer_data and getLoadDetails read.
                            SKUDetails mModel = new SKUDetails();
                            mModel.setSKU(details.get(0).getSKU());
                            mModel.setCustomerProductId(details.get(0).getCustomerProductId());
                            trailer_data(mModel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SKUSearchModel> call, Throwable t) {
                // A call cancelled in onDestroy returns here without a toast.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout gets a fixed connection message, and any other failure shows the
                // throwable's own message. Both branches close the dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(LoadedQuantityActivity.this, "Please check your internet connection.");
                    if (trailer_dialog.isShowing())
                        trailer_dialog.dismiss();
                } else {
                    Utilities.showToast(LoadedQuantityActivity.this, t.getMessage());
                    if (trailer_dialog.isShowing())
                        trailer_dialog.dismiss();
                }
            }
        });
    }

    // Step 2 :  Showing Trailer list in popup dialog----
    private void trailer_list() {
        if (details.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflate the custom layout/view
            View customView = inflater.inflate(R.layout.trailer_popup, null);
            // The popup takes the label's measured width so the dropdown lines up under it, and
            // its height wraps the list.
            trailer_popup = new PopupWindow(customView, trailer_text.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

            // The background drawable plus the focusable and outside-touchable settings let a tap
            // outside the popup dismiss it.
            trailer_popup.setBackgroundDrawable(new BitmapDrawable());
            trailer_popup.setFocusable(true);
            trailer_popup.setTouchable(true);
            trailer_popup.setOutsideTouchable(true);

            // Each opening builds a new adapter over the current details list. setCallBack routes
            // a tapped row back to trailer_data.
            trailer_adapter = new TrailerAdapter(LoadedQuantityActivity.this, details);
            trailer_adapter.setCallBack(this);
            RecyclerView trailer_recycleview = customView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(trailer_adapter);

            // If API level 19 or higher then execute the code
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Finally, show the popup window on app
                trailer_popup.showAsDropDown(trailer_text, 0, 0, Gravity.CENTER);
            }
        } else {
            Toast.makeText(LoadedQuantityActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    // Step 3 : get click item name from popup from trailer adapter------
    @Override
    public void trailer_data(SKUDetails mModel) {

        // The popup is still null when the single-result path selects an item before the list was
        // ever opened.
        if (trailer_popup != null) {
            if (trailer_popup.isShowing())
                trailer_popup.dismiss();
        }

        trailer_text.setText(mModel.getSKU());
        // call api for getting sku details
        getLoadDetails(mModel);
    }

    // Step 4  : Call loaded qty api -------------------------------
    private void getLoadDetails(SKUDetails mModel) {
        // A separate dialog is used for this request so it cannot be confused with the list
        // dialog, which may still be tracked in its own field.
        load_dialog = new ProgressDialog(this);
        load_dialog.setMessage("Loading");
        load_dialog.setCancelable(false);
        load_dialog.setCanceledOnTouchOutside(false);
        if (!load_dialog.isShowing())
            load_dialog.show();
        // cpid comes from the same "sku_id" preference that the list request sent as its sku id.
        String cpid = Utilities.getPref(this, "sku_id", "");

        // The customer product id of the chosen entry identifies which item's loaded details are
        // fetched.
        load_call = apiService.iddetails(mModel.getCustomerProductId(), "3", cpid, ext_id, party_roleid);
        load_call.enqueue(new retrofit2.Callback<SkuSelectModel>() {
            @Override
            public void onResponse(Call<SkuSelectModel> call, Response<SkuSelectModel> response) {
                if (load_dialog.isShowing())
                    load_dialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        // The card is revealed on any successful status. Fields that come back
                        // null keep whatever text they already had, such as a previous selection's
                        // values.
                        trailer_details.setVisibility(View.VISIBLE);
                        if (response.body().getDetails().getQty() != null) {
                            // The quantity arrives as a string, is parsed to a float, and is
                            // passed through the shared number formatter before display.
                            quantity_txt.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getQty())));
                        }
                        if (response.body().getDetails().getRequirementNumber() != null) {
                            requirement_txt.setText(response.body().getDetails().getRequirementNumber());
                        }
                        if (response.body().getDetails().getRequirementDate() != null) {
                            // Splitting on "T" keeps only the date part of an ISO timestamp, so a
                            // value with a time suffix is parsed as yyyy-MM-dd. Locale.ENGLISH
                            // keeps digit parsing independent of the device locale.
                            String date = response.body().getDetails().getRequirementDate().split("T")[0];
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date myDate = null;
                            try {
                                myDate = sdf.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The same formatter is switched to the display pattern and reused for
                            // output. If parsing failed, myDate stays null and the field keeps its
                            // old text.
                            sdf.applyPattern("MM/dd/yyyy");
                            if (myDate != null) {
                                String sMyDate = sdf.format(myDate); // the date in your new format.
                                req_date.setText(sMyDate);
                            }

                        }
                        // The packing list date goes through the same conversion: time part
                        // dropped, then re-rendered as MM/dd/yyyy.
                        if (response.body().getDetails().getPackingListDate() != null) {
                            String date = response.body().getDetails().getPackingListDate().split("T")[0];
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date myDate = null;
                            try {
                                myDate = sdf.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            sdf.applyPattern("MM/dd/yyyy");
                            if (myDate != null) {
                                String sMyDate = sdf.format(myDate); // the date in your new format.
                                packing_list_date.setText(sMyDate);
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<SkuSelectModel> call, Throwable t) {
                // As in the list callback, a cancelled call returns silently. Every other failure
                // shows a toast and closes the load dialog.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(LoadedQuantityActivity.this, "Please check your internet connection.");
                    if (load_dialog.isShowing())
                        load_dialog.dismiss();
                } else {
                    Utilities.showToast(LoadedQuantityActivity.this, t.getMessage());
                    if (load_dialog.isShowing())
                        load_dialog.dismiss();
                }
            }
        });
    }
}
