/*
 * Shows inventory quantities for one SKU, picked by searching within a warehouse that the user
 * chooses. On start it reads the saved customer and warehouse list from shared preferences, fills
 * the warehouse spinner and builds a comma-separated end-customer id string. Each edit of the
 * search box sends a SKU search to the server and lists the results in a popup under the box. When
 * a SKU is chosen, get_qty_data sends a second request and fills the quantity fields. It saves the
 * values shown to preferences, and each non-zero clickable quantity opens a detail screen. The
 * customer ids sent in both requests depend on the External_ID preference: "1", "2" or "3".
 */
package com.mibetec.cargoquincustomer.activities.searchbysku;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.SKUSearchAdapter;
import com.mibetec.cargoquincustomer.model.CustomerAndWareHouseModel;
import com.mibetec.cargoquincustomer.model.SKUDetails;
import com.mibetec.cargoquincustomer.model.SKUSearchModel;
import com.mibetec.cargoquincustomer.model.SkuSelectModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own views, so onClick tells them apart by view id.
 */
public class SearchBySKUActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout change_layout;
    TextView loaded_qty_text;
    TextView qty_on_hold_text;
    LinearLayout search_layout;
    ImageView cross_image;
    TextView sku_val, picked_qty_text, qty_shipped_today_text;
    EditText sku_text;
    private EditText search_parent;
    TextView Change;
    private RecyclerView warehouse_recycleview;
    ImageView back_image;
    private ImageView logout_image;
    private PopupWindow search_popup;
    /**
     * Spinner labels, kept in the same order as selected_list so a spinner position is also an
     * index into selected_list.
     */
    private ArrayList<String> warehouse_list;
    private SharedPreferences myScores;
    /**
     * cust_id collects end-customer ids, each with a leading ",\n"; id holds the flattened
     * comma-separated form that getSKUSearch derives from it.
     */
    private String ext_id, party_roleid, warehouse, customer, type = "2", cust_id = "", id, warehouse_ids;
    /**
     * Results of the latest successful SKU search; search_dropdown reads it.
     */
    private List<SKUDetails> sku_list;
    private ArrayList<CustomerAndWareHouseModel> selected_list = new ArrayList<>();
    private LinearLayout search_sku_data_layout;
    /**
     * skusearch_dialog covers the search request and sku_dialog covers the quantity request; each
     * is replaced by a new dialog on every request.
     */
    private ProgressDialog skusearch_dialog, sku_dialog;
    TextView qty_on_hand_text, allocated_qty_text;

    private ApiInterface apiService;
    Spinner warehouse_select_dropdown;
    /**
     * The pending requests are kept so onDestroy and the search box listener can cancel them.
     */
    private Call<SKUSearchModel> skusearch_call;
    private Call<SkuSelectModel> sku_text_call;

    /**
     * The API client is created before findViews, because views wired there can start requests as
     * soon as listeners fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_sku);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        apiService = ApiClient.getClient(SearchBySKUActivity.this).create(ApiInterface.class);
        findViews();
    }

    /**
     * Cancels pending calls so their callbacks do not touch this finished screen, and closes any
     * open dialog before the window goes away.
     */
    @Override
    protected void onDestroy() {
        // A cancelled call reaches onFailure, where isCanceled returns early, so no toast appears
        // after the screen closes.
        if (skusearch_call != null) {
            skusearch_call.cancel();
        }
        if (sku_text_call != null) {
            sku_text_call.cancel();
        }
        if (skusearch_dialog != null && skusearch_dialog.isShowing()) {
            skusearch_dialog.dismiss();
        }
        if (sku_dialog != null && sku_dialog.isShowing()) {
            sku_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Binds views and listeners, loads the customer and warehouse selection from preferences, and
     * sets up the spinner and the search box.
     */
    private void findViews() {
        cross_image = findViewById(R.id.cross_image);
        cross_image.setOnClickListener(this);
        search_layout = findViewById(R.id.search_layout);

        change_layout = findViewById(R.id.change_layout);

        sku_val = findViewById(R.id.sku_val);

        Change = findViewById(R.id.Change);
        Change.setOnClickListener(this);

        search_parent = findViewById(R.id.search_parent);

        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        qty_on_hand_text = findViewById(R.id.qty_on_hand_text);
        qty_on_hand_text.setOnClickListener(this);
        allocated_qty_text = findViewById(R.id.allocated_qty_text);
        allocated_qty_text.setOnClickListener(this);
        picked_qty_text = findViewById(R.id.picked_qty_text);
        loaded_qty_text = findViewById(R.id.loaded_qty_text);
        loaded_qty_text.setOnClickListener(this);
        qty_on_hold_text = findViewById(R.id.qty_on_hold_text);
        qty_shipped_today_text = findViewById(R.id.qty_shipped_today_text);
        qty_shipped_today_text.setOnClickListener(this);
        warehouse_select_dropdown = findViewById(R.id.warehouse_select_dropdown);
        search_sku_data_layout = findViewById(R.id.search_sku_data_layout);

        // External_ID selects which customer ids go into both requests; PartyRoleId is sent as its
        // own field as well.
        ext_id = Utilities.getPref(SearchBySKUActivity.this, "External_ID", "");
        party_roleid = Utilities.getPref(SearchBySKUActivity.this, "PartyRoleId", "");

        // for getting the sharedpreference data
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        // The selection is stored as JSON under "task list" and is turned back into a list of
        // CustomerAndWareHouseModel with Gson and a TypeToken.
        Gson gson = new Gson();
        String json = sharedPreferences.getString("task list", null);
        Type type = new TypeToken<ArrayList<CustomerAndWareHouseModel>>() {
        }.getType();
        selected_list = gson.fromJson(json, type);

        warehouse_list = new ArrayList<String>();
        // Ids that are null or the literal text "null" are skipped. For example, ids "A" and "B"
        // give cust_id ",\nA,\nB".
        for (int i = 0; i < selected_list.size(); i++) {
            if (selected_list.get(i).getEndCustomerId() != null) {
                CustomerAndWareHouseModel customerAndWareHouseModel = selected_list.get(i);
                String End_Customer_Id = customerAndWareHouseModel.getEndCustomerId();
                if (!End_Customer_Id.equalsIgnoreCase("null"))
                    cust_id += ",\n" + customerAndWareHouseModel.getEndCustomerId();
            }
        }

        // Each entry adds one label, even entries whose customer id was skipped above, so spinner
        // positions stay aligned with selected_list.
        for (int i = 0; i < selected_list.size(); i++) {
            warehouse_list.add(selected_list.get(i).getWarehouse());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SearchBySKUActivity.this, android.R.layout.simple_spinner_item, warehouse_list);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        warehouse_select_dropdown.setAdapter(dataAdapter);
        // Picking a warehouse saves its id as "whid" for the next search and switches back to the
        // search view with no quantity data.
        warehouse_select_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into selected_list because warehouse_list was built
                // from it in the same order.
                Utilities.savePref(SearchBySKUActivity.this, "whid", selected_list.get(i).getWarehouseId());
                change_layout.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
                search_sku_data_layout.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher.
        search_parent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box starts no search. Clearing the text with the cross button or after
                // a SKU is chosen therefore sends nothing.
                if (search_parent.getText().toString().length() > 0) {
                    // If an earlier search is still showing its dialog, the dialog is closed and
                    // that call is cancelled so only the newest text is searched.
                    if (skusearch_dialog != null && skusearch_dialog.isShowing()) {
                        skusearch_dialog.dismiss();
                        skusearch_call.cancel();
                    }
                    getSKUSearch(search_parent.getText().toString());
                }

            }
        });
    }

    // SKU search API call
    private void getSKUSearch(String Sku) {
        // A new dialog is made on each search, and the field then points to it, so later dismiss
        // and isShowing checks act on this request's dialog.
        skusearch_dialog = new ProgressDialog(this);
        if (!skusearch_dialog.isShowing()) {
            skusearch_dialog.setMessage("Loading...");
            skusearch_dialog.setCancelable(false);
            skusearch_dialog.setCanceledOnTouchOutside(false);
        }

        if (!skusearch_dialog.isShowing()) {
            skusearch_dialog.show();
        }
        // "whid" is the id saved when a warehouse was selected in the spinner.
        warehouse = Utilities.getPref(SearchBySKUActivity.this, "whid", "");
        // Removes the newlines and then the first comma. For example, ",\nA,\nB" becomes ",A,B"
        // and then "A,B".
        id = (cust_id.replaceAll("\n", "")).replaceFirst(",", "");
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            obj.put("Name", Sku);
            // CustIds holds a single string. For "1" it is the saved "customers" list without its
            // first comma, for "2" the end-customer ids built above, and for "3" the party role
            // id. Any other value leaves the array empty.
            if (ext_id.equals("1")) {
                array.put(Utilities.getPref(SearchBySKUActivity.this, "customers", "").replaceFirst(",", ""));
            } else if (ext_id.equals("2")) {
                array.put(id);
            } else if (ext_id.equals("3")) {
                array.put(Utilities.getPref(SearchBySKUActivity.this, "PartyRoleId", ""));
            }
            obj.put("CustIds", array);
            JSONArray warray = new JSONArray();
            // Only the one selected warehouse is sent, as a one-element array.
            warray.put(warehouse);
            obj.put("WHIds", warray);
            obj.put("ExternalTypeId", ext_id);
            obj.put("PartyRoleId", party_roleid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is built with org.json and then reparsed into a Gson JsonObject, the type that
        // apiService.skusearch takes.
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = (JsonObject) jsonParser.parse(obj.toString());
        skusearch_call = apiService.skusearch(jsonObject);
        skusearch_call.enqueue(new Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {

                // The dialog is closed before the body is checked, so it goes away on error status
                // codes too.
                if (skusearch_dialog.isShowing()) {
                    skusearch_dialog.dismiss();
                }

                if (response.isSuccessful() && response.body() != null) {
                    // Only a "Success" status, in any letter case, replaces sku_list and rebuilds
                    // the popup; any other status shows nothing.
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        sku_list = response.body().getDetails();
                        // The old popup is closed first so that only one results popup is attached
                        // to the search box.
                        if (search_popup != null && search_popup.isShowing()) {
                            search_popup.dismiss();
                        }
                        search_dropdown();
                    }

                }

            }

            // Cancelled calls return at once without closing the dialog. The code that cancelled
            // them, the search box listener or onDestroy, closes it.
            @Override
            public void onFailure(Call<SKUSearchModel> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A timeout gets a fixed connection message; any other failure shows the
                // exception's own message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(SearchBySKUActivity.this, "Please check your internet connection.");
                    if (skusearch_dialog.isShowing()) {
                        skusearch_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(SearchBySKUActivity.this, t.getMessage());
                    if (skusearch_dialog.isShowing()) {
                        skusearch_dialog.dismiss();
                    }
                }

            }
        });
    }

    // dropdown popup manage here
    private void search_dropdown() {

        if (sku_list.size() > 0) {

            LayoutInflater inflater = (LayoutInflater) SearchBySKUActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = inflater.inflate(R.layout.warehouse_popup_lyt, null);

            // The text is checked again because it may have been cleared while the request was in
            // flight. In that case no popup is created and none is shown.
            if (search_parent.getText().toString().length() > 0) {
                // The popup is as wide as the measured search box and 30% of
                // Utilities.screenHeight tall. For example, a screen height of 2000 gives 600.
                search_popup = new PopupWindow(popupView, search_parent.getMeasuredWidth(), (int) (Utilities.screenHeight * .30));
                search_popup.setOutsideTouchable(true);
            }

            try {
                if (sku_list.size() > 0 && !sku_list.isEmpty() && search_parent.getText().toString().length() > 0) {

                    SKUSearchAdapter skuadapter = new SKUSearchAdapter(SearchBySKUActivity.this, sku_list);
                    // The adapter gets this activity as its closing callback.
                    skuadapter.setClosingCallBack(SearchBySKUActivity.this);
                    warehouse_recycleview = popupView.findViewById(R.id.warehouse_recycleview);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SearchBySKUActivity.this);
                    warehouse_recycleview.setLayoutManager(layoutManager);
                    warehouse_recycleview.setAdapter(skuadapter);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The showAsDropDown overload that takes a gravity exists only from API level 19
            // (KITKAT), so on older devices the popup is created but not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && search_parent.getText().toString().length() > 0) {
                search_popup.showAsDropDown(search_parent, 0, 0, Gravity.TOP);
            }
        } else {
            Toast.makeText(SearchBySKUActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Clearing the text fires afterTextChanged with an empty box, which starts no search.
            case R.id.cross_image:
                if (search_parent.getText().toString().length() > 0) {
                    search_parent.setText("");
                }
                break;

            // Goes back from the quantity view to the search view without clearing the shown
            // quantities.
            case R.id.Change:
                change_layout.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
                search_sku_data_layout.setVisibility(View.GONE);
                break;

            case R.id.back_image:
                finish();
                this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
                break;

            // Clears the logged-in flag and starts the login screen with NEW_TASK and CLEAR_TASK,
            // which removes this task's activities, so Back cannot return here.
            case R.id.logout_image:

                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            // The detail screens open only for a non-empty, non-"0" value, the same test
            // get_qty_data uses to underline a quantity. No extras are put in these intents; the
            // values saved to preferences in get_qty_data are the data prepared for them here.
            case R.id.loaded_qty_text:

                // The isEmpty and length checks test the same thing; the part that matters is the
                // comparison with "0", the formatted text for zero.
                if (!loaded_qty_text.getText().toString().isEmpty() && loaded_qty_text.getText().toString().length() > 0 && !loaded_qty_text.getText().toString().equals("0")) {
                    Intent loaded_qty = new Intent(this, LoadedQuantityActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }

                break;


            // Same rule as the loaded quantity: a zero or empty value does nothing.
            case R.id.qty_on_hand_text:
                if (!qty_on_hand_text.getText().toString().isEmpty() && qty_on_hand_text.getText().toString().length() > 0 && !qty_on_hand_text.getText().toString().equals("0")) {
                    Intent qty_hand = new Intent(this, QuantityonHandActivity.class);
                    startActivity(qty_hand);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;

            // Same rule as the loaded quantity: a zero or empty value does nothing.
            case R.id.allocated_qty_text:
                if (!allocated_qty_text.getText().toString().isEmpty() && allocated_qty_text.getText().toString().length() > 0 && !allocated_qty_text.getText().toString().equals("0")) {
                    Intent qty_hand = new Intent(this, AlllocatedQuantityActivity.class);
                    startActivity(qty_hand);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;

            // Same rule as the loaded quantity: a zero or empty value does nothing.
            case R.id.qty_shipped_today_text:
                if (!qty_shipped_today_text.getText().toString().isEmpty() && qty_shipped_today_text.getText().toString().length() > 0 && !qty_shipped_today_text.getText().toString().equals("0")) {
                    Intent loaded_qty = new Intent(this, QuantityShippedTodayActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;


        }
    }

    // loads the quantity details of the selected SKU via the sku_select API
    public void get_qty_data(SKUDetails skuDetails) {
        // Assumes search_popup exists; it is set when a search popup was built for the results the
        // chosen SKU came from.
        if (search_popup.isShowing()) {
            search_popup.dismiss();
        }
        // Switches to the quantity view. Clearing the search text below starts no new search,
        // because the listener ignores empty text.
        change_layout.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.GONE);
        search_parent.setText("");
        sku_val.setText("SKU : " + skuDetails.getSKU());
        Utilities.hideKeyboard(sku_val);
        // The customer product id is saved as "sku_id" and is also the id sent to sku_select.
        Utilities.savePref(this, "sku_id", skuDetails.getCustomerProductId());

        sku_dialog = new ProgressDialog(this);
        sku_dialog.setMessage("Loading...");
        sku_dialog.setCancelable(false);
        sku_dialog.setCanceledOnTouchOutside(false);
        if (!sku_dialog.isShowing()) {
            sku_dialog.show();
        }
        // The customer is chosen with the same External_ID rule as CustIds in getSKUSearch. For
        // "2" it reuses id, which getSKUSearch sets. For any other value customer keeps its
        // previous value.
        if (ext_id.equals("1")) {
            customer = Utilities.getPref(SearchBySKUActivity.this, "customers", "").replaceFirst(",", "");
        } else if (ext_id.equals("2")) {
            customer = id;
        } else if (ext_id.equals("3")) {
            customer = Utilities.getPref(SearchBySKUActivity.this, "PartyRoleId", "");

        }
        // "customer_ids" is saved before the request, so it is stored even if the request fails.
        Utilities.savePref(SearchBySKUActivity.this, "customer_ids", customer);
        // The arguments are the product id, a fixed "1", the customer ids, the external type id
        // and the party role id, in the order sku_select declares them.
        sku_text_call = apiService.sku_select(skuDetails.getCustomerProductId(), "1", customer, ext_id, party_roleid);
        sku_text_call.enqueue(new Callback<SkuSelectModel>() {
            @Override
            public void onResponse(Call<SkuSelectModel> call, Response<SkuSelectModel> response) {
                if (sku_dialog.isShowing()) {
                    sku_dialog.dismiss();
                }
                // Every quantity below follows one pattern. The string is parsed as a float,
                // formatted with Utilities.getFormatedFloatNumber and shown. A null field leaves
                // the text view with whatever it showed before.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        search_sku_data_layout.setVisibility(View.VISIBLE);
                        // Float.parseFloat throws on text that is not a number, so each non-null
                        // quantity must be numeric.
                        if (response.body().getDetails().getOnHandQty() != null) {
                            qty_on_hand_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getOnHandQty())));
                            // Non-zero values get the dark primary colour and an underline to mark
                            // them as clickable; "0" is black without underline. The comparison
                            // uses the formatted text, so it depends on zero being formatted as
                            // "0".
                            if (!qty_on_hand_text.getText().toString().equals("0")) {
                                qty_on_hand_text.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                                qty_on_hand_text.setPaintFlags(qty_on_hand_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                            } else {
                                qty_on_hand_text.setTextColor(getResources().getColor(R.color.color_black));
                                // ANDing with the inverted flag clears only the underline bit and
                                // keeps the other paint flags.
                                qty_on_hand_text.setPaintFlags(qty_on_hand_text.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                            }
                        }
                        if (response.body().getDetails().getAllocatedQty() != null) {
                            allocated_qty_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getAllocatedQty())));
                            if (!allocated_qty_text.getText().toString().equals("0")) {
                                allocated_qty_text.setPaintFlags(allocated_qty_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                allocated_qty_text.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                            } else {
                                allocated_qty_text.setTextColor(getResources().getColor(R.color.color_black));
                                allocated_qty_text.setPaintFlags(allocated_qty_text.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                            }
                        }
                        // Picked and on-hold quantities have no click listener, so they are shown
                        // without the clickable styling.
                        if (response.body().getDetails().getPickedQty() != null) {
                            picked_qty_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getPickedQty())));
                        }

                        if (response.body().getDetails().getLoadedQty() != null) {
                            loaded_qty_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getLoadedQty())));
                            if (!loaded_qty_text.getText().toString().equals("0")) {
                                loaded_qty_text.setPaintFlags(loaded_qty_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                loaded_qty_text.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                            } else {
                                loaded_qty_text.setTextColor(getResources().getColor(R.color.color_black));
                                loaded_qty_text.setPaintFlags(loaded_qty_text.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                            }
                        }
                        if (response.body().getDetails().getOnHoldQty() != null) {
                            qty_on_hold_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getOnHoldQty())));
                        }

                        if (response.body().getDetails().getShippedQty() != null) {
                            qty_shipped_today_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getShippedQty())));

                            if (!qty_shipped_today_text.getText().toString().equals("0")) {
                                qty_shipped_today_text.setPaintFlags(qty_shipped_today_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                qty_shipped_today_text.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            } else {
                                qty_shipped_today_text.setTextColor(getResources().getColor(R.color.color_black));
                                qty_shipped_today_text.setPaintFlags(qty_shipped_today_text.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                            }
                        }

                        // The trailer name is saved only when present; otherwise the earlier saved
                        // value stays.
                        if (response.body().getDetails().getTrailer() != null) {
                            Utilities.savePref(SearchBySKUActivity.this, "Trailer_Name", response.body().getDetails().getTrailer());
                        }
                        // The formatted texts as shown are saved, after all views are updated, so
                        // preferences match the screen.
                        Utilities.savePref(SearchBySKUActivity.this, "Qty_On_Hand", qty_on_hand_text.getText().toString());
                        Utilities.savePref(SearchBySKUActivity.this, "Allocated_Qty_Text", allocated_qty_text.getText().toString());
                        Utilities.savePref(SearchBySKUActivity.this, "Sku_Text", skuDetails.getSKU());
                        Utilities.savePref(SearchBySKUActivity.this, "Loaded_Qty_Text", loaded_qty_text.getText().toString());
                        Utilities.savePref(SearchBySKUActivity.this, "Quantity_Shipped_Today_Text", qty_shipped_today_text.getText().toString());

                    } else {
                        // A successful response whose status is not "Success" is reported as no
                        // active inventory; other unsuccessful responses only close the dialog.
                        Toast.makeText(SearchBySKUActivity.this, "No active inventory", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<SkuSelectModel> call, Throwable t) {
                // As with the search call, a cancelled request returns without toasts; onDestroy
                // closes the dialog in that case.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(SearchBySKUActivity.this, "Please check your internet connection.");
                    if (sku_dialog.isShowing()) {
                        sku_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(SearchBySKUActivity.this, t.getMessage());
                    if (sku_dialog.isShowing()) {
                        sku_dialog.dismiss();
                    }
                }
            }
        });
    }
}
