/*
 * Shows the quantity on hand for an SKU picked on an earlier screen, using identifiers stored in
 * preferences. On creation it fills the header from stored values, builds a customer-name string,
 * and requests the matching SKU entries from the server. The response fills `details`, which the
 * dropdown popup lists through SupplierAdapter. Choosing an entry, or getting a single result,
 * goes to supplier_data, which shows the SKU and fetches its quantity into `qty`. Both requests
 * are held in fields so onDestroy can cancel them and close their progress dialogs.
 */
package com.mibetec.cargoquincustomer.activities.searchbysku;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.SupplierAdapter;
import com.mibetec.cargoquincustomer.interfaces.SupplierSelect;
import com.mibetec.cargoquincustomer.model.CustomerAndWareHouseModel;
import com.mibetec.cargoquincustomer.model.RequirementDetails;
import com.mibetec.cargoquincustomer.model.SKUDetails;
import com.mibetec.cargoquincustomer.model.SKUSearchModel;
import com.mibetec.cargoquincustomer.model.SkuSelectModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the back, logout and dropdown views, and as the SupplierSelect
 * callback through which the adapter reports the chosen entry.
 */
public class QuantityonHandActivity extends AppCompatActivity implements View.OnClickListener, SupplierSelect {
    ImageView back_image;
    private ImageView logout_image;
    private TextView supplier_dropdown;
    private RecyclerView warehouse_recycleview;
    private TextView sku_qty_hand;
    private TextView cust_names_text;
    private String cust_names = "";
    private String selected_names;
    private String customer_names;
    private String qty_on_hand;
    private String ext_id;
    private String party_roleid;
    private PopupWindow supplier_popup;
    private SupplierAdapter supplier_adapter;
    /**
     * Starts empty, so the dropdown shows "No Data Found" until a successful response replaces
     * this list as a whole.
     */
    List<SKUDetails> details = new ArrayList<>();
    private int screen_Width;
    private ProgressDialog supplier_dialog;
    private ProgressDialog qty_dialog;
    private String sku_name;
    /**
     * Sent as the second argument of requirement_list; inside findViews a local Type variable with
     * the same name hides this field, so only getsupplier_data reads it.
     */
    private String type = "1";
    private Dialog dialog;
    List<RequirementDetails> final_list1;
    TextView qty;
    /**
     * Both calls are kept so onDestroy can cancel any request still in flight.
     */
    private Call<SKUSearchModel> supplier_call;
    private Call<SkuSelectModel> qty_call;
    ApiInterface apiService;
    private List<String> myList;
    /**
     * Replaced in findViews by the list deserialized from the "task list" preference.
     */
    private ArrayList<CustomerAndWareHouseModel> selected_list = new ArrayList<>();
    private ImageView cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_Width = dm.widthPixels;
        // Must be created before findViews, because findViews ends by calling getsupplier_data,
        // which uses apiService.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        setContentView(R.layout.activity_quantityon_hand);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // A cancelled Retrofit call is reported through onFailure, where the isCanceled check
        // returns early so no toast is shown for a closing activity.
        if (supplier_call != null) {
            supplier_call.cancel();
        }
        if (qty_call != null) {
            qty_call.cancel();
        }
        // Dismisses any progress dialog still showing so it does not stay attached to the window
        // being destroyed.
        if (supplier_dialog != null && supplier_dialog.isShowing()) {
            supplier_dialog.dismiss();
        }
        if (qty_dialog != null && qty_dialog.isShowing()) {
            qty_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        qty = findViewById(R.id.qty);
        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        supplier_dropdown = findViewById(R.id.supplier_dropdown);
        supplier_dropdown.setOnClickListener(this);
        sku_qty_hand = findViewById(R.id.sku_qty_hand);
        // The stored quantity is shown at once in both text views; `qty` is overwritten later by
        // the server quantity for the chosen SKU.
        qty_on_hand = Utilities.getPref(this, "Qty_On_Hand", "");
        sku_qty_hand.setText(qty_on_hand);
        qty.setText(qty_on_hand);


        selected_names = Utilities.getPref(this, "EndCustName", "");
        ext_id = Utilities.getPref(this, "External_ID", "");
        party_roleid = Utilities.getPref(this, "PartyRoleId", "");
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        // The list is stored as JSON, and the TypeToken keeps the element type so Gson builds
        // CustomerAndWareHouseModel objects rather than maps.
        String json = sharedPreferences.getString("task list", null);
        Type type = new TypeToken<ArrayList<CustomerAndWareHouseModel>>() {
        }.getType();
        selected_list = gson.fromJson(json, type);


        // Every name that is neither null nor the text "null" in any case is added with a ",\n"
        // prefix, so names A and B give ",\nA,\nB".
        for (int i = 0; i < selected_list.size(); i++) {
            if (selected_list.get(i).getEndCustomerName() != null) {
                CustomerAndWareHouseModel customerAndWareHouseModel = selected_list.get(i);

                if (!customerAndWareHouseModel.getEndCustomerName().equalsIgnoreCase(("null"))) {
                    cust_names += ",\n" + customerAndWareHouseModel.getEndCustomerName();
                }
            }
        }

        // Only the leading comma is removed, so ",\nA,\nB" becomes "\nA,\nB" and keeps its first
        // line break.
        String cust = cust_names.replaceFirst(",", "");

        String trailer_name = Utilities.getPref(this, "Trailer_Name", "");
        cust_names_text = findViewById(R.id.cust_names_text);
        // This view shows the stored trailer name, not the customer names built above.
        cust_names_text.setText(trailer_name);

        // ext_id chooses where customer_names comes from: "1" uses the stored customer_Names
        // without its first comma, "2" the list built above, "3" the party role name; any other
        // value leaves it null.
        if (ext_id.equals("1")) {
            customer_names = Utilities.getPref(this, "customer_Names", "").replaceFirst(",", "");
        } else if (ext_id.equals("2")) {
            customer_names = cust;
        } else if (ext_id.equals("3")) {
            customer_names = Utilities.getPref(this, "PartyRoleName", "");
        }

        getsupplier_data();
    }


    /**
     * Shows a blocking progress dialog, reads warehouse, SKU and customer ids from preferences,
     * and loads the entries the dropdown will offer.
     */
    private void getsupplier_data() {
        supplier_dialog = new ProgressDialog(this);
        supplier_dialog.setMessage("Loading...");
        supplier_dialog.setCancelable(false);
        supplier_dialog.setCanceledOnTouchOutside(false);
        if (!supplier_dialog.isShowing()) {
            supplier_dialog.show();
        }

        String whid = Utilities.getPref(this, "whid", "");
        String sku_id = Utilities.getPref(this, "sku_id", "");
        String cx_id = Utilities.getPref(this, "customer_ids", "");
        // Line breaks are removed from the stored ids, so "12,\n34" is sent as "12,34".
        String id = cx_id.replaceAll("\n", "");

        sku_name = Utilities.getPref(this, "Sku_Text", "");

        supplier_call = apiService.requirement_list("", type, id, sku_id, whid, ext_id, party_roleid);

        supplier_call.enqueue(new Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {
                // The dialog is closed before the body is checked, so it closes even for failed or
                // empty responses.
                if (supplier_dialog.isShowing()) {
                    supplier_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        // With more than one entry the user must open the dropdown; with none,
                        // opening it shows "No Data Found". A status other than "Success" leaves
                        // the earlier list as it was.
                        details = response.body().getDetails();

                        // A single result is selected right away
                        if (details.size() == 1) {
                            // Only SKU and CustomerProductId are copied, because supplier_data and
                            // getQtydata read only these two fields.
                            SKUDetails mModel = new SKUDetails();
                            mModel.setSKU(details.get(0).getSKU());
                            mModel.setCustomerProductId(details.get(0).getCustomerProductId());
                            supplier_data(mModel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SKUSearchModel> call, Throwable t) {
                // Cancellation comes from onDestroy, so the method returns without touching the
                // dialog or showing a toast.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout shows a fixed connection message and any other error shows the
                // throwable's message; both branches close the dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(QuantityonHandActivity.this, "Please check your internet connection.");
                    if (supplier_dialog.isShowing()) {
                        supplier_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(QuantityonHandActivity.this, t.getMessage());
                    if (supplier_dialog.isShowing()) {
                        supplier_dialog.dismiss();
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

            case R.id.logout_image:
                // Clears the logged-in flag; setFlags then replaces the flags from addFlags, so
                // LoginActivity starts in a new task with the old task cleared.
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.supplier_dropdown:
                // Without a network connection the click does nothing and shows no message.
                if (Utilities.isNetworkAvailable(this)) {
                    supplier_dropdown_list();
                }
                break;
        }

    }

    /**
     * Opens a focusable popup as wide as the dropdown view, listing `details` with this activity
     * as the selection callback.
     */
    private void supplier_dropdown_list() {
        if (details.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.trailer_popup, null);
            supplier_popup = new PopupWindow(popupView, supplier_dropdown.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, together with outside touches, tapping outside
            // the popup dismisses it.
            supplier_popup.setBackgroundDrawable(new BitmapDrawable());
            supplier_popup.setFocusable(true);
            supplier_popup.setTouchable(true);
            supplier_popup.setOutsideTouchable(true);
            supplier_adapter = new SupplierAdapter(this, details);
            supplier_adapter.setCallBack(this);
            RecyclerView trailer_recycleview = popupView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(supplier_adapter);
            // The showAsDropDown overload that takes a gravity needs API 19, so below that level
            // the popup is built but never shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                supplier_popup.showAsDropDown(supplier_dropdown, 0, 0, Gravity.CENTER);
            }
        } else {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void supplier_data(SKUDetails mModel) {
        if (supplier_popup != null) {
            if (supplier_popup.isShowing()) {
                supplier_popup.dismiss();
            }
        }
        supplier_dropdown.setText(mModel.getSKU());

        getQtydata(mModel);
    }

    /**
     * Shows its own blocking dialog and asks the server for the quantity of the chosen entry,
     * identified by its customer product id.
     */
    private void getQtydata(SKUDetails mModel) {
        qty_dialog = new ProgressDialog(this);
        qty_dialog.setMessage("Loading...");
        qty_dialog.setCancelable(false);
        qty_dialog.setCanceledOnTouchOutside(false);
        if (!qty_dialog.isShowing()) {
            qty_dialog.show();
        }
        // Reads the same "sku_id" preference that getsupplier_data sends as its SKU id.
        String cpid = Utilities.getPref(this,"sku_id","");
        qty_call = apiService.iddetails(mModel.getCustomerProductId(), "1",cpid, ext_id, party_roleid);

        qty_call.enqueue(new Callback<SkuSelectModel>() {
            @Override
            public void onResponse(Call<SkuSelectModel> call, Response<SkuSelectModel> response) {
                if (qty_dialog.isShowing()) {
                    qty_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        // The returned quantity string must parse as a float; it is then formatted
                        // by Utilities before replacing the value shown in `qty`.
                        qty.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getQty())));
                    }
                }
            }

            @Override
            public void onFailure(Call<SkuSelectModel> call, Throwable t) {
                // As with the supplier request, a call cancelled in onDestroy ends here with no
                // toast and no dialog handling.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout gets the fixed connection message and other failures show the
                // throwable's message; both close the quantity dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(QuantityonHandActivity.this, "Please check your internet connection.");
                    if (qty_dialog.isShowing()) {
                        qty_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(QuantityonHandActivity.this, t.getMessage());
                    if (qty_dialog.isShowing()) {
                        qty_dialog.dismiss();
                    }
                }
            }
        });
    }
}
