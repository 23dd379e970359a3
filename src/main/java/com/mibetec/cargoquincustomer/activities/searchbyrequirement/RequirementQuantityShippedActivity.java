/*
 * Shows shipping details for the requirement whose key is saved in preferences under "Req_Sku",
 * and lets the user switch between the SKUs of that requirement. On creation it shows the saved
 * ship quantity and requests the requirement record. A successful reply fills the quantity, three
 * dates and the packing slip folio, then starts a second request for the requirement's SKU list.
 * If exactly one SKU comes back, trailerlist selects it at once; otherwise the list waits in
 * details until the user taps trailer_txt and picks from a popup. Each request and its progress
 * dialog is kept in a field so onDestroy can cancel and dismiss it.
 */
package com.mibetec.cargoquincustomer.activities.searchbyrequirement;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.TrailerAdapter;
import com.mibetec.cargoquincustomer.model.RequirementListModel;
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

public class RequirementQuantityShippedActivity extends AppCompatActivity implements View.OnClickListener {
    private TrailerAdapter trailer_adapter;
    /**
     * SKU-list request from gettrailer_method, kept so onDestroy can cancel it.
     */
    private Call<SKUSearchModel> trailer_call;
    /**
     * Built again on every tap of trailer_txt; trailerlist dismisses it when a SKU is chosen.
     */
    private PopupWindow trailer_popup;
    private ProgressDialog trailer_dialog;
    private ImageView logout_image;
    TextView trailer_txt,qty,reqdate,packList,departuredate;
    LinearLayout trailerdata;
    /**
     * Starts empty, so a tap on trailer_txt before the SKU list arrives only shows "No Data
     * Found". It is replaced by the server's list in gettrailer_method and handed to the popup
     * adapter.
     */
    private List<SKUDetails> details = new ArrayList<>();
    ImageView back_image;
    /**
     * ext_id and party_roleid are read once in findViews and sent with all three requests. req_sku
     * is set just before the first request and passed on to the SKU-list request.
     */
    private String ext_id, party_roleid,req_sku;
    TextView qty_on_hand_text,packing_list_folio;
    /**
     * Details request for a chosen SKU, started by trailerlist.
     */
    private Call<SkuSelectModel> trailersearch_call;
    private ProgressDialog trailersearch_dialog;
    /**
     * Requirement request started from findViews.
     */
    private Call<RequirementListModel> qty_shipped_call;
    private ProgressDialog qty_shipped_dialog;
    /**
     * Built in onCreate before findViews, because findViews starts the first request through it.
     */
    private ApiInterface apiService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_quantity_shipped);
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending calls makes Retrofit report them to onFailure, where the
        // isCanceled check returns early. No toast appears and no destroyed view is touched after
        // the activity closes.
        if (trailer_call != null) {
            trailer_call.cancel();
        }
        if (trailersearch_call != null) {
            trailersearch_call.cancel();
        }
        if (qty_shipped_call != null) {
            qty_shipped_call.cancel();
        }
        // A dialog still showing when the activity goes away would leak its window, so each one is
        // dismissed first.
        if (trailer_dialog != null && trailer_dialog.isShowing()) {
            trailer_dialog.dismiss();
        }
        if (trailersearch_dialog != null && trailersearch_dialog.isShowing()) {
            trailersearch_dialog.dismiss();
        }
        if (qty_shipped_dialog != null && qty_shipped_dialog.isShowing()) {
            qty_shipped_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout. It ends by
     * starting the first network request.
     */
    private void findViews() {
        trailerdata = findViewById(R.id.trailerdata);
        trailer_txt = findViewById(R.id.trailer_txt);
        trailer_txt.setOnClickListener(this);
        qty = findViewById(R.id.qty);
        reqdate = findViewById(R.id.reqdate);
        packList = findViewById(R.id.packList);
        departuredate = findViewById(R.id.departuredate);
        back_image =findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        // Missing preferences fall back to empty strings, which are then sent as request
        // parameters.
        ext_id= Utilities.getPref(this,"External_ID","");
        party_roleid= Utilities.getPref(this,"PartyRoleId","");
        qty_on_hand_text = findViewById(R.id.qty_on_hand_text);
        // Float.parseFloat throws on an empty or non-numeric string, so "ship_qty" must hold a
        // number before this activity starts.
        String shipqty =Utilities.getPref(this,"ship_qty","");
        qty_on_hand_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(shipqty)));
        packing_list_folio = findViewById(R.id.packing_list_folio);
        packing_list_folio.setOnClickListener(this);
        // OR-ing in the underline flag keeps the text view's existing paint flags.
        packing_list_folio.setPaintFlags(packing_list_folio.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        getqtyshipped_method();
    }

    /**
     * Fetches the requirement record and fills the detail views from its first entry. A new dialog
     * is created on each call, overwriting the field.
     */
    private void getqtyshipped_method() {
        qty_shipped_dialog = new ProgressDialog(this);
        qty_shipped_dialog.setMessage("Loading...");
        qty_shipped_dialog.setCanceledOnTouchOutside(false);
        qty_shipped_dialog.setCancelable(false);
        if (!qty_shipped_dialog.isShowing()) {
            qty_shipped_dialog.show();
        }
        req_sku=Utilities.getPref(this,"Req_Sku","");
        // The literal arguments "2" and "0" are passed to the service exactly as given.
        qty_shipped_call =apiService.requirement_select(req_sku,"2","0",ext_id,party_roleid);
        qty_shipped_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {
                // The dialog is dismissed before any check, so it closes even when the reply is
                // unusable.
                if (qty_shipped_dialog.isShowing()) {
                    qty_shipped_dialog.dismiss();
                }
                // An unsuccessful HTTP code, a null body, an empty details list or a status other
                // than "Success" all leave the views untouched. None of these cases starts the
                // SKU-list request.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getDetails().size() > 0) {
                            if(response.body().getStatus().equals("Success")){
                                trailerdata.setVisibility(View.VISIBLE);
                                // Only the first entry of the details list is used. A null
                                // quantity keeps the previous text, and a non-numeric one makes
                                // parseFloat throw.
                                if(response.body().getDetails().get(0).getQty()!=null){
                                    qty.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().get(0).getQty())));
                                }
                                if(response.body().getDetails().get(0).getRequirementDate()!=null){
                                    // Splitting on "T" keeps only the date part of a timestamp. A
                                    // value shaped yyyy-MM-ddThh:mm:ss becomes yyyy-MM-dd, which
                                    // is then shown as an English month abbreviation, day and year
                                    // separated by slashes.
                                    String rdate=response.body().getDetails().get(0).getRequirementDate().split("T")[0];
                                    // Locale.ENGLISH keeps the parsing and the month abbreviation
                                    // independent of the device language.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                                    Date myDate = null;
                                    try {
                                        myDate = sdf.parse(rdate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // The same formatter is switched to the display pattern, so
                                    // the parsed Date is formatted with it rather than with a
                                    // second formatter.
                                    sdf.applyPattern("MMM/dd/yyyy");
                                    if (myDate != null) {
                                        String sMyDate = sdf.format(myDate);
                                        reqdate.setText(sMyDate);
                                    }
                                }
                                // Same parse and reformat steps as the requirement date, applied
                                // to the packing list date.
                                if(response.body().getDetails().get(0).getPackingListDate()!=null){
                                    String pdate=response.body().getDetails().get(0).getPackingListDate().split("T")[0];
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                                    Date myDate = null;
                                    try {
                                        myDate = sdf.parse(pdate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    sdf.applyPattern("MMM/dd/yyyy");
                                    if (myDate != null) {
                                        String sMyDate = sdf.format(myDate);
                                        packList.setText(sMyDate);
                                    }
                                }
                                // Same steps again for the departure date.
                                if(response.body().getDetails().get(0).getDepartureDate()!=null){
                                    String ddate=response.body().getDetails().get(0).getDepartureDate().split("T")[0];
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                                    Date myDate = null;
                                    try {
                                        myDate = sdf.parse(ddate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    sdf.applyPattern("MMM/dd/yyyy");
                                    if (myDate != null) {
                                        String sMyDate = sdf.format(myDate);
                                        departuredate.setText(sMyDate);
                                    }
                                }
                                // The folio is shown as underlined text and also saved under
                                // "packing_folio". onClick starts the folio screen without extras,
                                // passing nothing to it except what is in preferences.
                                if(response.body().getDetails().get(0).getPackingSlipFolio()!=null){
                                    packing_list_folio.setText(response.body().getDetails().get(0).getPackingSlipFolio());
                                    Utilities.savePref(RequirementQuantityShippedActivity.this,"packing_folio",packing_list_folio.getText().toString());
                                }
                                // The SKU list is requested only after a successful requirement
                                // reply, so the two requests always run one after the other.
                                gettrailer_method(req_sku);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {
                // A call cancelled in onDestroy ends here without a toast.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout shows a fixed connection message. Any other failure shows the
                // throwable's own message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(RequirementQuantityShippedActivity.this, "Please check your internet connection.");
                    if (qty_shipped_dialog.isShowing()) {
                        qty_shipped_dialog.dismiss();
                    }

                } else {
                    Utilities.showToast(RequirementQuantityShippedActivity.this, t.getMessage());
                    if (qty_shipped_dialog.isShowing()) {
                        qty_shipped_dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Requests the SKUs of requirement req_id and stores them for the popup. When the list has
     * exactly one entry, that SKU is loaded at once.
     */
    private void gettrailer_method(String req_id) {
        trailer_dialog = new ProgressDialog(this);
        trailer_dialog.setMessage("Loading...");
        trailer_dialog.setCancelable(false);
        trailer_dialog.setCanceledOnTouchOutside(false);
        if (!trailer_dialog.isShowing()) {
            trailer_dialog.show();
        }
        String whids=Utilities.getPref(this,"whid","");
        String id=Utilities.getPref(this,"CustID","");
        // The first argument is an empty string and "7" is passed as given. The warehouse and
        // customer ids come from the "whid" and "CustID" preferences.
        trailer_call = apiService.requirement_sku("",req_id, "7", ext_id, party_roleid,id,whids);
        trailer_call.enqueue(new Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {
                if (trailer_dialog.isShowing()) {
                    trailer_dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("Success")) {
                            // The whole list replaces details, so the next popup shows this reply.
                            // A non-Success status keeps the earlier list.
                            details = response.body().getDetails();
                            // With exactly one SKU there is nothing to choose, so it is selected
                            // directly. Only the SKU and the customer product id are copied, and
                            // those are the only fields trailerlist reads. With zero or several
                            // SKUs, the user chooses through the popup.
                            if(details.size()==1){
                                SKUDetails mModel =new SKUDetails();
                                mModel.setSKU(details.get(0).getSKU());
                                mModel.setCustomerProductId(details.get(0).getCustomerProductId());
                                trailerlist(mModel);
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
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(RequirementQuantityShippedActivity.this, "Please check your internet connection.");
                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(RequirementQuantityShippedActivity.this, t.getMessage());
                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Handles the four views registered in findViews: back, logout, the SKU selector and the folio
     * link.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                // finish comes first and the slide animation is applied to that exit.
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
                break;
            case R.id.logout_image:
                // Clearing "HasLogged_In" before starting the login screen marks the session as
                // ended.
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK together with CLEAR_TASK starts login in a fresh task with the old
                // activities removed, so Back cannot return here.
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.trailer_txt:
                gettrailer_list();
                break;
            case R.id.packing_list_folio:
                // The folio screen opens only after a response has set a non-empty folio text.
                if (packing_list_folio != null && packing_list_folio.getText().toString().length() > 0) {
                    Intent loaded_qty = new Intent(this, PackingLIstFolioQuantityShippedActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;
        }
    }
    /**
     * Shows the SKU list in a drop-down under trailer_txt, or a toast when details is empty.
     */
    private void gettrailer_list() {
        if (details.size() > 0) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.trailer_popup, null);
            // The popup takes the measured width of trailer_txt, so it lines up with the field it
            // drops from.
            trailer_popup = new PopupWindow(
                    popupView,
                    trailer_txt.getMeasuredWidth(),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable together with focusable and outside-touchable lets a tap
            // outside the popup close it.
            trailer_popup.setBackgroundDrawable(new BitmapDrawable());
            trailer_popup.setFocusable(true);
            trailer_popup.setTouchable(true);
            trailer_popup.setOutsideTouchable(true);
            // The adapter receives the current details list and this activity as its callback.
            trailer_adapter = new TrailerAdapter(this, details);
            trailer_adapter.setCallBack(this);
            RecyclerView trailer_recycleview = popupView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(trailer_adapter);
            // The showAsDropDown overload that takes a gravity needs API 19, so on older devices
            // no popup appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                trailer_popup.showAsDropDown(trailer_txt, 0, 0, Gravity.CENTER);
            }
        } else {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loads the details of the chosen SKU and refreshes the same views that getqtyshipped_method
     * fills. It closes the popup first and shows the chosen SKU in trailer_txt.
     */
    public void trailerlist(SKUDetails mModel) {
        if (trailer_popup != null && trailer_popup.isShowing()) {
            trailer_popup.dismiss();
        }
        trailer_txt.setText(mModel.getSKU());
        trailersearch_dialog = new ProgressDialog(this);
        trailersearch_dialog.setMessage("Loading...");
        trailersearch_dialog.setCanceledOnTouchOutside(false);
        trailersearch_dialog.setCancelable(false);
        if (!trailersearch_dialog.isShowing()) {
            trailersearch_dialog.show();
        }
        // Reads the same "Req_Sku" preference that getqtyshipped_method used, so it matches
        // req_sku.
        String req_id = Utilities.getPref(RequirementQuantityShippedActivity.this,"Req_Sku","");
        // The chosen SKU is identified by its customer product id. "2" is passed as given.
        trailersearch_call =apiService.changesku(req_id,mModel.getCustomerProductId(), ext_id, party_roleid,"2");
        trailersearch_call.enqueue(new Callback<SkuSelectModel>() {
            @Override
            public void onResponse(Call<SkuSelectModel> call, Response<SkuSelectModel> response) {
                if (trailersearch_dialog.isShowing()) {
                    trailersearch_dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Here details is a single object rather than a list, but each field goes
                        // through the same null checks and date reformatting as in the first
                        // reply.
                        if (response.body().getStatus().equals("Success")) {
                            trailerdata.setVisibility(View.VISIBLE);
                            if(response.body().getDetails().getQty()!=null){
                                qty.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getQty())));
                            }
                            if(response.body().getDetails().getRequirementDate()!=null){
                                String rdate=response.body().getDetails().getRequirementDate().split("T")[0];
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                                Date myDate = null;
                                try {
                                    myDate = sdf.parse(rdate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                sdf.applyPattern("MMM/dd/yyyy");
                                if (myDate != null) {
                                    String sMyDate = sdf.format(myDate);
                                    reqdate.setText(sMyDate);
                                }
                            }
                            if(response.body().getDetails().getPackingListDate()!=null){
                                String pdate=response.body().getDetails().getPackingListDate().split("T")[0];
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                                Date myDate = null;
                                try {
                                    myDate = sdf.parse(pdate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                sdf.applyPattern("MMM/dd/yyyy");
                                if (myDate != null) {
                                    String sMyDate = sdf.format(myDate);
                                    packList.setText(sMyDate);
                                }
                            }
                            if(response.body().getDetails().getDepartureDate()!=null){
                                String ddate=response.body().getDetails().getDepartureDate().split("T")[0];
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                                Date myDate = null;
                                try {
                                    myDate = sdf.parse(ddate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                sdf.applyPattern("MMM/dd/yyyy");
                                if (myDate != null) {
                                    String sMyDate = sdf.format(myDate);
                                    departuredate.setText(sMyDate);
                                }
                            }
                            if(response.body().getDetails().getPackingSlipFolio()!=null){
                                packing_list_folio.setText(response.body().getDetails().getPackingSlipFolio());
                                Utilities.savePref(RequirementQuantityShippedActivity.this,"packing_folio",packing_list_folio.getText().toString());
                            }
                        } else{
                            // A non-Success status hides the whole detail block, so no data from
                            // the previous SKU stays visible.
                            trailerdata.setVisibility(View.GONE);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<SkuSelectModel> call, Throwable t) {
                // Cancelled calls end silently. Otherwise the same toast rules as the other
                // requests apply, and the dialog is dismissed.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(RequirementQuantityShippedActivity.this, "Please check your internet connection.");
                    if (trailersearch_dialog.isShowing()) {
                        trailersearch_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(RequirementQuantityShippedActivity.this, t.getMessage());
                    if (trailersearch_dialog.isShowing()) {
                        trailersearch_dialog.dismiss();
                    }
                }
            }
        });
    }
}
