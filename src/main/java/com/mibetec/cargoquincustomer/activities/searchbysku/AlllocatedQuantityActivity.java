/*
 * Shows the allocated quantity, requirement number and requirement date for one requirement of the
 * SKU stored in preferences. On create it reads the SKU, customer, warehouse and external-id
 * values from preferences and fetches the requirement list into details. If exactly one entry
 * comes back it is selected at once; otherwise the user picks from a popup opened by
 * requirement_dropdown. Either path goes through requirement_data, which RequirementAdapter also
 * calls back through RequirementSelect, and that starts getAllocatedDetails to fill the
 * trailer_details card. Both calls and both progress dialogs live in fields so onDestroy can
 * cancel and close them.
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
import com.mibetec.cargoquincustomer.adapter.RequirementAdapter;
import com.mibetec.cargoquincustomer.interfaces.RequirementSelect;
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

public class AlllocatedQuantityActivity extends AppCompatActivity implements View.OnClickListener, RequirementSelect {
    ApiInterface apiService;
    ImageView back_image;
    TextView req_date;
    TextView requirement_txt;
    TextView quantity_txt;
    CardView trailer_details;
    private TextView requirement_dropdown;
    private ProgressDialog requirement_dialog;
    private ProgressDialog allocated_dialog;
    private PopupWindow requirement_popup;
    private RequirementAdapter requirement_adapter;
    /**
     * Filled by the requirement list response and shared by reference with the popup adapter; it
     * stays empty until a successful response, so tapping the dropdown before then only shows No
     * Data Found.
     */
    List<SKUDetails> details = new ArrayList<>();
    private String sku_name, ext_id, party_roleid, type = "4";

    private TextView sku_allocated_qty_txt;
    private String allocated_text;
    private ImageView logout_image;
    /**
     * Held separately from requirement_call so onDestroy can cancel whichever request is still
     * running.
     */
    private Call<SkuSelectModel> allocated_call;
    private Call<SKUSearchModel> requirement_call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alllocated_quantity);
        apiService = ApiClient.getClient(this).create(ApiInterface.class);

        findViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling leads each callback's onFailure to return early on isCanceled, so no view is
        // touched after destruction; the dialogs are dismissed here because those early returns
        // skip it.
        if (requirement_call != null) {
            requirement_call.cancel();
        }
        if (allocated_call != null) {
            allocated_call.cancel();
        }
        if (requirement_dialog != null && requirement_dialog.isShowing()) {
            requirement_dialog.dismiss();
        }
        if (allocated_dialog != null && allocated_dialog.isShowing()) {
            allocated_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        trailer_details = findViewById(R.id.trailer_details);
        requirement_txt = findViewById(R.id.requirement_txt);
        req_date = findViewById(R.id.req_date);
        quantity_txt = findViewById(R.id.quantity_txt);

        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        requirement_dropdown = findViewById(R.id.requirement_dropdown);
        requirement_dropdown.setOnClickListener(this);
        sku_allocated_qty_txt = findViewById(R.id.sku_allocated_qty_txt);

        // Text stored under Allocated_Qty_Text is shown as-is above the selection.
        allocated_text = Utilities.getPref(this, "Allocated_Qty_Text", "");
        sku_allocated_qty_txt.setText(allocated_text);
        // ext_id and party_roleid are read once here and reused by both API calls, so they must be
        // set before Get_Requirement_Popup_list runs below.
        ext_id = Utilities.getPref(this, "External_ID", "");
        party_roleid = Utilities.getPref(this, "PartyRoleId", "");


        Get_Requirement_Popup_list();
    }

    @Override
    public void onClick(View view) {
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
            case R.id.requirement_dropdown:
                // Opens the picker over whatever details currently holds.
                requirement_list();
                break;
        }

    }

    // Step 1 Call Requirement list api ---------------------------------------
    private void Get_Requirement_Popup_list() {

        // The dialog is not cancelable, so the screen stays blocked until the callback or
        // onDestroy closes it.
        requirement_dialog = new ProgressDialog(AlllocatedQuantityActivity.this);
        requirement_dialog.setMessage("Loading...");
        requirement_dialog.setCanceledOnTouchOutside(false);
        requirement_dialog.setCancelable(false);
        if (!requirement_dialog.isShowing())
            requirement_dialog.show();
        String whid = Utilities.getPref(AlllocatedQuantityActivity.this, "whid", "");
        String sku_id = Utilities.getPref(AlllocatedQuantityActivity.this, "sku_id", "");
        // Line breaks are stripped from the stored customer id list before it goes into the
        // request, so a value saved over several lines is sent as one string.
        String ids = Utilities.getPref(AlllocatedQuantityActivity.this, "customer_ids", "").replaceAll("\n", "");
        sku_name = Utilities.getPref(this, "Sku_Text", "");
        requirement_call = apiService.requirement_list("", type, ids, sku_id, whid, ext_id, party_roleid);
        requirement_call.enqueue(new retrofit2.Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {
                if (requirement_dialog.isShowing())
                    requirement_dialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared ignoring case here, so Success and SUCCESS both pass; any
                    // other status leaves details as it was.
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        // details takes the new list reference; with zero entries nothing is
                        // selected and the dropdown later reports No Data Found, and with several
                        // the user must pick from the popup.
                        details = response.body().getDetails();
                        // A single result is selected automatically
                        if (details.size() == 1) {
                            // Only SKU and CustomerProductId are copied because those are the only
                            // fields requirement_data and getAllocatedDetails read.
                            SKUDetails mModel = new SKUDetails();
                            mModel.setSKU(details.get(0).getSKU());
                            mModel.setCustomerProductId(details.get(0).getCustomerProductId());
                            requirement_data(mModel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SKUSearchModel> call, Throwable t) {
                // A cancel only comes from onDestroy, which closes the dialog itself.
                if (call.isCanceled()) {
                    return;
                }
                // Timeouts get a fixed connectivity message and other errors show the throwable's
                // message; in both cases details stays unchanged.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(AlllocatedQuantityActivity.this, "Please check your internet connection.");
                    if (requirement_dialog.isShowing())
                        requirement_dialog.dismiss();
                } else {
                    Utilities.showToast(AlllocatedQuantityActivity.this, t.getMessage());
                    if (requirement_dialog.isShowing())
                        requirement_dialog.dismiss();
                }
            }
        });
    }

    // Step 2 :  Showing Requirement list in popup dialog----
    private void requirement_list() {
        // With an empty list no popup is built and only a toast appears.
        if (details.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflate the custom layout/view
            View customView = inflater.inflate(R.layout.trailer_popup, null);
            // The popup takes the dropdown's measured width so the list lines up under it; the
            // dropdown has already been laid out by the time a user can tap it, so the width is
            // known.
            requirement_popup = new PopupWindow(customView, requirement_dropdown.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

            // A background together with focusable and outside-touchable lets a tap outside or the
            // back key close the popup without a selection.
            requirement_popup.setBackgroundDrawable(new BitmapDrawable());
            requirement_popup.setFocusable(true);
            requirement_popup.setTouchable(true);
            requirement_popup.setOutsideTouchable(true);

            // A new adapter is built on each opening from the current details, and this activity
            // is registered to receive the chosen item through requirement_data.
            requirement_adapter = new RequirementAdapter(AlllocatedQuantityActivity.this, details);
            requirement_adapter.setCallBack(this);
            RecyclerView trailer_recycleview = customView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(requirement_adapter);

            // If API level 19 or higher then execute the code
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Finally, show the popup window on app
                requirement_popup.showAsDropDown(requirement_dropdown, 0, 0, Gravity.CENTER);
            }
        } else {
            Toast.makeText(AlllocatedQuantityActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    // Step 3 : get click item name from popup from requirement adapter------
    @Override
    public void requirement_data(SKUDetails mModel) {

        // requirement_popup is still null when the single-result path selects automatically before
        // any popup was opened, hence the null check.
        if (requirement_popup != null) {
            if (requirement_popup.isShowing())
                requirement_popup.dismiss();
        }

        // The dropdown shows the chosen SKU right away, even though the request that follows may
        // still fail.
        requirement_dropdown.setText(mModel.getSKU());
        // call api for getting allocated details
        getAllocatedDetails(mModel);
    }

    // Step 4  : Call allocated qty api -------------------------------
    private void getAllocatedDetails(SKUDetails mModel) {
        // Each selection creates a new non-cancelable dialog that only the callback or onDestroy
        // closes.
        allocated_dialog = new ProgressDialog(this);
        allocated_dialog.setMessage("Loading...");
        allocated_dialog.setCancelable(false);
        allocated_dialog.setCanceledOnTouchOutside(false);
        if (!allocated_dialog.isShowing())
            allocated_dialog.show();
        // cpid is the same sku_id preference value used by the requirement list request, sent
        // again here next to the chosen CustomerProductId.
        String cpid = Utilities.getPref(this, "sku_id", "");

        allocated_call = apiService.iddetails(mModel.getCustomerProductId(), "2", cpid, ext_id, party_roleid);
        allocated_call.enqueue(new retrofit2.Callback<SkuSelectModel>() {
            @Override
            public void onResponse(Call<SkuSelectModel> call, Response<SkuSelectModel> response) {
                if (allocated_dialog.isShowing())
                    allocated_dialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        // The card only becomes visible on a successful status; each field below
                        // is set only when its value is non-null, so a missing value keeps
                        // whatever text that view already had.
                        trailer_details.setVisibility(View.VISIBLE);
                        if (response.body().getDetails().getQty() != null) {
                            // The quantity arrives as a string, is parsed to a float and passed to
                            // Utilities.getFormatedFloatNumber for display.
                            quantity_txt.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getQty())));
                        }
                        if (response.body().getDetails().getRequirementNumber() != null) {
                            requirement_txt.setText(response.body().getDetails().getRequirementNumber());
                        }
                        if (response.body().getDetails().getRequirementDate() != null) {
                            // Only the part before the first T is kept, so a timestamp of the form
                            // yyyy-MM-ddT... reduces to its date.
                            String date = response.body().getDetails().getRequirementDate().split("T")[0];
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date myDate = null;
                            try {
                                myDate = sdf.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The same formatter is reused with a new pattern so the parsed date
                            // is written month first as MM/dd/yyyy; if parsing failed, myDate
                            // stays null and the date view is left unchanged.
                            sdf.applyPattern("MM/dd/yyyy");
                            if (myDate != null) {
                                String sMyDate = sdf.format(myDate); // the date in your new format.
                                req_date.setText(sMyDate);
                            }

                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<SkuSelectModel> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(AlllocatedQuantityActivity.this, "Please check your internet connection.");
                    if (allocated_dialog.isShowing())
                        allocated_dialog.dismiss();
                } else {
                    Utilities.showToast(AlllocatedQuantityActivity.this, t.getMessage());
                    if (allocated_dialog.isShowing())
                        allocated_dialog.dismiss();
                }
            }
        });
    }
}
