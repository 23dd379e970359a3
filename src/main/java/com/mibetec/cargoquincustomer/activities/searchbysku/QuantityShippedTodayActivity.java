/*
 * Loads a list of entries for the SKU, warehouse and customer ids held in preferences, lets the
 * user pick one from a dropdown popup, then fetches that entry's details and shows its quantity,
 * requirement number and three dates in a card. The list is fetched with type "5" when the screen
 * opens, and the two checkboxes fetch it again with "8" or "9" and hide the card. A pick, made
 * either through the adapter callback or automatically when a fetch returns exactly one row, goes
 * through trailerlist, which fills the dropdown text and starts the detail request. Both Retrofit
 * calls and their progress dialogs are kept in fields so onDestroy can cancel and dismiss them.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.mibetec.cargoquincustomer.interfaces.TrailerList;
import com.mibetec.cargoquincustomer.model.RequirementDetails;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the quantity shipped for a selected SKU.
 */

public class QuantityShippedTodayActivity extends AppCompatActivity implements View.OnClickListener, TrailerList {
    TextView qty_on_hand_text, sku_qty, requirement, required_date, picked_list, depart_date;
    ImageView back_image;
    private ImageView logout_image;

    TextView trailer_dropdown_edittext;
    private ApiInterface apiService;
    /**
     * Rows shown in the popup; each fetch that succeeds with rows replaces this reference, so the
     * popup always reflects the latest list type requested.
     */
    private List<SKUDetails> details = new ArrayList<>();
    private TrailerAdapter trailer_adapter;
    private PopupWindow trailer_popup;
    private String sku_name, party_roleid, ext_id;
    /**
     * Kept so onDestroy can cancel an in-flight list request before the activity goes away.
     */
    private Call<SKUSearchModel> trailer_service_call;
    private ProgressDialog trailer_popup_dialog, qtyship_dialog;
    /**
     * Kept so onDestroy can cancel an in-flight detail request.
     */
    private Call<SkuSelectModel> qtyship_call;
    private ArrayList<RequirementDetails> final_list1;
    CheckBox threedays_check, sevendays_check;
    String three_check, seven_check;
    CardView trailer_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantity_shipped_today);
        // The API service must exist before findViews runs, because findViews starts the first
        // list request.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both calls makes their onFailure run with isCanceled() true, which returns
        // early, so no toast or view update touches a destroyed activity.
        if (trailer_service_call != null) {
            trailer_service_call.cancel();
        }
        if (qtyship_call != null) {
            qtyship_call.cancel();
        }
        // Dismissing showing dialogs here avoids leaking their windows, since a cancelled call's
        // callback returns before dismissing its dialog.
        if (trailer_popup_dialog != null && trailer_popup_dialog.isShowing()) {
            trailer_popup_dialog.dismiss();
        }
        if (qtyship_dialog != null && qtyship_dialog.isShowing()) {
            qtyship_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        trailer_details = findViewById(R.id.trailer_details);
        qty_on_hand_text = findViewById(R.id.qty_on_hand_text);
        requirement = findViewById(R.id.requirement);
        required_date = findViewById(R.id.required_date);
        picked_list = findViewById(R.id.picked_list);
        depart_date = findViewById(R.id.depart_date);
        sku_qty = findViewById(R.id.sku_qty);
        // The header text comes from a preference written elsewhere and defaults to empty.
        String sku = Utilities.getPref(this, "Quantity_Shipped_Today_Text", "");
        sku_qty.setText(sku);


        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);

        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);


        trailer_dropdown_edittext = findViewById(R.id.trailer_dropdown_edittext);
        trailer_dropdown_edittext.setOnClickListener(this);

        threedays_check = findViewById(R.id.threedays_check);
        sevendays_check = findViewById(R.id.sevendays_check);
        // The listener acts only when the box becomes checked; unchecking either box does nothing
        // and does not reload the default list.
        threedays_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (threedays_check.isChecked()) {
                    trailer_dropdown_edittext.setText("");
                    trailer_details.setVisibility(View.GONE);
                    // Unchecking the other box fires its listener too, but that listener ignores
                    // unchecked states, so the two boxes do not call each other in a loop.
                    sevendays_check.setChecked(false);
                    // The previous selection and its card are cleared first, so stale details are
                    // not shown beside a list fetched for a different type.
                    Get_Trailer_Popup_list("8");
                }
            }
        });

        sevendays_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sevendays_check.isChecked()) {
                    trailer_details.setVisibility(View.GONE);
                    trailer_dropdown_edittext.setText("");
                    threedays_check.setChecked(false);
                    Get_Trailer_Popup_list("9");
                }
            }
        });

        // These ids must be read before the first fetch just below, because both requests send
        // them.
        ext_id = Utilities.getPref(this, "External_ID", "");
        party_roleid = Utilities.getPref(this, "PartyRoleId", "");
        Get_Trailer_Popup_list("5");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
                break;
            case R.id.logout_image:
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the flags set on the line above, so the intent carries only
                // NEW_TASK and CLEAR_TASK, which start login in a fresh task with the back stack
                // cleared.
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.trailer_dropdown_edittext:
                trailer_list();
                break;
        }
    }


    /**
     * Builds a new popup on every tap rather than reusing one; the adapter calls back into
     * trailerlist when a row is chosen.
     */
    private void trailer_list() {
        // With no rows, either because no fetch has succeeded with data or the last one returned
        // an empty list, only a toast is shown.
        if (details.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.trailer_popup, null);

            // The popup width matches the dropdown field; getMeasuredWidth is valid here because
            // the field has already been laid out by the time it can be tapped.
            trailer_popup = new PopupWindow(popupView, trailer_dropdown_edittext.getMeasuredWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            trailer_popup.setBackgroundDrawable(new BitmapDrawable());
            trailer_popup.setFocusable(true);
            trailer_popup.setTouchable(true);
            // Focusable plus outside-touchable lets a tap outside the popup dismiss it; the
            // background drawable is set for that dismissal to take effect.
            trailer_popup.setOutsideTouchable(true);

            trailer_adapter = new TrailerAdapter(this, details);

            trailer_adapter.setCallBack(this);
            RecyclerView trailer_recycleview = popupView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(trailer_adapter);
            // The showAsDropDown overload that takes a gravity exists from KitKat on, so the call
            // is guarded by the SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                trailer_popup.showAsDropDown(trailer_dropdown_edittext, 0, 0, Gravity.CENTER);
            }
        } else {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the list for the given type and stores the rows in details; it does not open the
     * popup, which only happens when the user taps the dropdown.
     */
    private void Get_Trailer_Popup_list(String type) {
        // A new blocking dialog is created for each request; the callbacks dismiss whichever
        // dialog this field holds when they run.
        trailer_popup_dialog = new ProgressDialog(this);
        trailer_popup_dialog.setMessage("Loading...");
        trailer_popup_dialog.setCanceledOnTouchOutside(false);
        trailer_popup_dialog.setCancelable(false);
        if (!trailer_popup_dialog.isShowing()) {
            trailer_popup_dialog.show();
        }

        String whid = Utilities.getPref(this, "whid", "");
        String sku_id = Utilities.getPref(this, "sku_id", "");
        // Line breaks are stripped from the stored customer ids before they are sent, so a value
        // such as "12\n34" goes out as "1234".
        String id = Utilities.getPref(this,"customer_ids","").replaceAll("\n","");
        sku_name = Utilities.getPref(this, "Sku_Text", "");
        trailer_service_call = apiService.requirement_list("", type,id,sku_id, whid,ext_id,party_roleid);
        trailer_service_call.enqueue(new Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {

                if (trailer_popup_dialog.isShowing()) {
                    trailer_popup_dialog.dismiss();
                }

                // An unsuccessful HTTP response, an empty body or a status other than "Success"
                // leaves details unchanged, so the popup keeps showing the previous list.
                if (response.isSuccessful() && response.body() != null) {
                    String Status = response.body().getStatus();
                    if (Status.equalsIgnoreCase("Success")) {
                        if (response.body().getDetails().size() > 0) {
                            // The field now points at the response's list, so later clear() calls
                            // act on that list.
                            details = response.body().getDetails();
                            // a single result is selected right away
                            if (details.size() == 1){
                                // Only the SKU and customer product id are copied, because those
                                // are the only fields trailerlist and getqtyshipped read.
                                SKUDetails mModel = new SKUDetails();
                                mModel.setSKU(details.get(0).getSKU());
                                mModel.setCustomerProductId(details.get(0).getCustomerProductId());
 trailerlist(mModel);
                            }
                        } else {
                            // An empty result clears the current list so the next tap on the
                            // dropdown shows the "No Data Found" toast instead of stale rows.
                            details.clear();
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<SKUSearchModel> call, Throwable t) {
                // Cancellation comes from onDestroy; returning here avoids showing a toast for an
                // activity that is closing.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(QuantityShippedTodayActivity.this, "Please check your internet connection.");
                    if (trailer_popup_dialog.isShowing()) {
                        trailer_popup_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(QuantityShippedTodayActivity.this, t.getMessage());
                    if (trailer_popup_dialog.isShowing()) {
                        trailer_popup_dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Callback from TrailerAdapter and from the single-result path above; it closes the popup if
     * it is open, shows the chosen SKU in the dropdown field, then loads that entry's details.
     */
    @Override
    public void trailerlist(SKUDetails mModel) {
        if (trailer_popup != null && trailer_popup.isShowing()) {
            trailer_popup.dismiss();
        }
        trailer_dropdown_edittext.setText(mModel.getSKU());
        getqtyshipped(mModel);
    }

    /**
     * Requests details for the chosen entry using its customer product id, the fixed type "4" and
     * the stored sku_id, and fills the card on a "Success" status.
     */
    private void getqtyshipped(SKUDetails mModel) {
        qtyship_dialog = new ProgressDialog(this);
        qtyship_dialog.setMessage("Loading...");
        qtyship_dialog.setCanceledOnTouchOutside(false);
        qtyship_dialog.setCancelable(false);
        if (!qtyship_dialog.isShowing()) {
            qtyship_dialog.show();
        }

        String cpid = Utilities.getPref(this, "sku_id", "");
        qtyship_call = apiService.iddetails(mModel.getCustomerProductId(), "4", cpid, ext_id,party_roleid);
        qtyship_call.enqueue(new Callback<SkuSelectModel>() {
            @Override
            public void onResponse(Call<SkuSelectModel> call, Response<SkuSelectModel> response) {
                if (qtyship_dialog.isShowing()) {
                    qtyship_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {

                    String Status = response.body().getStatus();
                    if (Status.equalsIgnoreCase("Success")) {


                        // The card is made visible before the fields are filled; any field whose
                        // value is null keeps the text from an earlier selection.
                        trailer_details.setVisibility(View.VISIBLE);


                        if (response.body().getDetails().getQty() != null) {
                            // The quantity arrives as a string and is parsed to a float before
                            // Utilities formats it for display.
                            qty_on_hand_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getQty())));

                        }

                        if (response.body().getDetails().getRequirementNumber() != null) {
                            requirement.setText(response.body().getDetails().getRequirementNumber());

                        }

                        if (response.body().getDetails().getRequirementDate() != null) {
                            // Only the part before "T" is kept, so a value like
                            // yyyy-MM-ddThh:mm:ss becomes yyyy-MM-dd, which is parsed and then
                            // reformatted as MM/dd/yyyy.
                            String date = response.body().getDetails().getRequirementDate().split("T")[0];
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date myDate = null;
                            try {
                                myDate = sdf.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The same formatter is switched to the display pattern; if parsing
                            // failed, myDate stays null and the field keeps its previous text.
                            sdf.applyPattern("MM/dd/yyyy");
                            if (myDate != null) {
                                String sMyDate = sdf.format(myDate);
                                required_date.setText(sMyDate);
                            }
                        }


                        // Same date handling as the requirement date, written to the packing-list
                        // field.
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
                                String sMyDate = sdf.format(myDate);
                                picked_list.setText(sMyDate);
                            }
                        }

                        // Same date handling again, written to the departure date field.
                        if (response.body().getDetails().getDepartureDate() != null) {
                            String date = response.body().getDetails().getDepartureDate().split("T")[0];
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date myDate = null;
                            try {
                                myDate = sdf.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            sdf.applyPattern("MM/dd/yyyy");
                            if (myDate != null) {
                                String sMyDate = sdf.format(myDate);
                                depart_date.setText(sMyDate);
                            }
                        }

                    }
                }
            }


            @Override
            public void onFailure(Call<SkuSelectModel> call, Throwable t) {
                // A cancelled call returns without dismissing the dialog; onDestroy has already
                // dismissed it.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout gets a fixed connectivity message; any other failure shows the
                // exception's own message, and the dialog is dismissed either way.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(QuantityShippedTodayActivity.this, "Please check your internet connection.");
                    if (qtyship_dialog.isShowing()) {
                        qtyship_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(QuantityShippedTodayActivity.this, t.getMessage());
                    if (qtyship_dialog.isShowing()) {
                        qtyship_dialog.dismiss();
                    }
                }
            }
        });
    }


}
