/*
 * Lets a customer pick a warehouse, search requirements by typed text, choose one, and then view
 * and switch its SKU quantities, all through Retrofit calls on ApiInterface. The warehouse spinner
 * is filled from a Gson list kept in shared preferences and saves the chosen warehouse id under
 * "whid". Each edit of the search field runs getRequirementSearch, whose results feed the popup
 * built by search_dropdown. Choosing a requirement goes through get_qty_data, which saves
 * "Req_Sku" and chains getreq_data, then gettrailer_method, and trailerlist when exactly one SKU
 * comes back. The customer field, details and the saved preferences carry state between these
 * steps, so a requirement search must run before the SKU calls that reuse customer.
 */
package com.mibetec.cargoquincustomer.activities.searchbyrequirement;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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
import com.google.gson.reflect.TypeToken;
import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.adapter.ReqSearchAdapter;
import com.mibetec.cargoquincustomer.adapter.TrailerAdapter;
import com.mibetec.cargoquincustomer.model.CustomerAndWareHouseModel;
import com.mibetec.cargoquincustomer.model.RequirementDetails;
import com.mibetec.cargoquincustomer.model.RequirementListModel;
import com.mibetec.cargoquincustomer.model.SKUDetails;
import com.mibetec.cargoquincustomer.model.SKUSearchModel;
import com.mibetec.cargoquincustomer.model.SkuSelectModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.lang.reflect.Type;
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
 * Also handles clicks for every view wired with setOnClickListener in findViews, dispatching on
 * view id in onClick.
 */
public class SearchByRequirementActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * ext_id picks how customer is built in getRequirementSearch ("1", "2" or "3"); cust_id starts
     * empty and collects end-customer ids, each prefixed by a comma and a newline.
     */
    private String ext_id, party_roleid,cust_id="";
    TextView Change;
    /**
     * Set by getRequirementSearch and reused by gettrailer_method, so it stays null until a search
     * has run; for an ext_id other than "1", "2" or "3" it keeps whatever value it had.
     */
    private String customer;
    private Call<SKUSearchModel> requirementsearch_call;
    /**
     * Warehouse names in the same order as selected_list, so one spinner position indexes both
     * lists.
     */
    private ArrayList<String> warehouse_list;
    private TrailerAdapter trailer_adapter;
    private Call<SkuSelectModel> searchtrailer_call;
    private PopupWindow trailer_popup;
    private Call<SKUSearchModel> trailer_call;
    private Call<RequirementListModel> req_call;
    private ApiInterface apiService;
    /**
     * Replaced in findViews by the list decoded from shared preferences; its positions line up
     * with warehouse_list.
     */
    private ArrayList<CustomerAndWareHouseModel> selected_list = new ArrayList<>();
    private LinearLayout change_layout,search_layout;
    private ProgressDialog req_dialog,requirementsearch_dialog,trailer_dialog,searchtrailer_dialog;
    TextView req_qty,qty_allocated,qty_picked,qty_loaded,req_val,req_date;
    TextView trailer_text,quantity_shipped_text;
    private View popupView;
    private RecyclerView warehouse_recycleview;
    private PopupWindow search_popup;
    /**
     * Results of the latest requirement search, read by search_dropdown to fill the popup.
     */
    private List<SKUDetails> req_list;
    Spinner warehouse_select_dropdown;
    ImageView back_image;
    private LinearLayout search_req_data_layout;
    EditText search_parent;
    LinearLayout requirement_data;
    private ImageView cross_image,logout_image;
    /**
     * SKU rows from the latest gettrailer_method response; while it is empty, tapping trailer_text
     * only shows "No Data Found".
     */
    private List<SKUDetails> details = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_requirement);
        // The API client must exist before findViews, because the text watcher registered there
        // starts calls through it.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling each pending call makes Retrofit report it to onFailure with isCanceled true,
        // where every callback here returns before touching views.
        if (requirementsearch_call != null) {
            requirementsearch_call.cancel();
        }
        if (searchtrailer_call != null) {
            searchtrailer_call.cancel();
        }
        if (trailer_call != null) {
            trailer_call.cancel();
        }
        if (req_call != null) {
            req_call.cancel();
        }
        // Showing dialogs are dismissed so none stays attached to the window of a destroyed
        // activity.
        if (requirementsearch_dialog != null && requirementsearch_dialog.isShowing()) {
            requirementsearch_dialog.dismiss();
        }
        if (searchtrailer_dialog != null && searchtrailer_dialog.isShowing()) {
            searchtrailer_dialog.dismiss();
        }
        if (trailer_dialog != null && trailer_dialog.isShowing()) {
            trailer_dialog.dismiss();
        }
        if (req_dialog != null && req_dialog.isShowing()) {
            req_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Binds views and click listeners, then builds the customer id string and the warehouse
     * spinner from the saved selection list.
     */
    private void findViews() {
        trailer_text=findViewById(R.id.trailer_text);
        trailer_text.setOnClickListener(this);
        requirement_data=findViewById(R.id.requirement_data);
        req_date=findViewById(R.id.req_date);
        req_qty=findViewById(R.id.req_qty);
        qty_allocated=findViewById(R.id.qty_allocated);
        qty_picked=findViewById(R.id.qty_picked);
        qty_loaded=findViewById(R.id.qty_loaded);
        cross_image=findViewById(R.id.cross_image);
        cross_image.setOnClickListener(this);
        search_req_data_layout=findViewById(R.id.search_req_data_layout);
        Change=findViewById(R.id.Change);
        Change.setOnClickListener(this);
        change_layout=findViewById(R.id.change_layout);
        search_layout=findViewById(R.id.search_layout);
        req_val=findViewById(R.id.req_val);
        search_parent=findViewById(R.id.search_parent);
        back_image=findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image=findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        quantity_shipped_text=findViewById(R.id.quantity_shipped_text);
        quantity_shipped_text.setOnClickListener(this);
        warehouse_select_dropdown=findViewById(R.id.warehouse_select_dropdown);

        // ext_id and party_roleid are sent with each of the four API calls in this activity.
        ext_id = Utilities.getPref(this, "External_ID", "");
        party_roleid = Utilities.getPref(this, "PartyRoleId", "");
        // The selection list is stored as Gson JSON under "task list"; the TypeToken keeps the
        // generic element type so entries decode as CustomerAndWareHouseModel objects.
        SharedPreferences settings = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString("task list", null);
        Type type = new TypeToken<ArrayList<CustomerAndWareHouseModel>>() {}.getType();
        selected_list = gson.fromJson(json, type);
        // Ids that are null or the literal text "null" are skipped. Example: ids A and B give
        // cust_id ",\nA,\nB", which getRequirementSearch turns into "A,B".
        for (int i=0;i<selected_list.size();i++)
        {
            if (selected_list.get(i).getEndCustomerId() != null)
            {
                CustomerAndWareHouseModel customerAndWareHouseModel = selected_list.get(i);
                if (!customerAndWareHouseModel.getEndCustomerId().equalsIgnoreCase("null"))
                {
                    cust_id = cust_id +",\n"+ customerAndWareHouseModel.getEndCustomerId();
                }
            }
        }
        warehouse_list = new ArrayList<String>();
        for (int i=0;i<selected_list.size();i++) {
            warehouse_list.add(selected_list.get(i).getWarehouse());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, warehouse_list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        warehouse_select_dropdown.setAdapter(dataAdapter);

        warehouse_select_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Saves the chosen warehouse id for later searches and resets the screen to the
                // search state, hiding any requirement data already shown.
                Utilities.savePref(SearchByRequirementActivity.this,"whid",selected_list.get(position).getWarehouseId());
                change_layout.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
                search_req_data_layout.setVisibility(View.GONE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_parent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, as after clearing the field, starts no search.
                if (search_parent.getText().toString().length() > 0) {
                    // A search still waiting behind its dialog is dismissed and cancelled first,
                    // so its late response cannot replace the newer results; its onFailure then
                    // returns early on isCanceled.
                    if (requirementsearch_dialog != null && requirementsearch_dialog.isShowing()) {
                        requirementsearch_dialog.dismiss();
                        requirementsearch_call.cancel();
                    }

                        getRequirementSearch(search_parent.getText().toString());

                }
            }
        });
    }

    /**
     * Shows a blocking dialog, picks the customer value according to ext_id, saves it as "CustID"
     * and queries requirements matching req in the currently saved warehouse.
     */
    private void getRequirementSearch(String req) {
            requirementsearch_dialog = new ProgressDialog(this);
            requirementsearch_dialog.setMessage("Loading...");
            requirementsearch_dialog.setCanceledOnTouchOutside(false);
            requirementsearch_dialog.setCancelable(false);
        if (!requirementsearch_dialog.isShowing()) {
            requirementsearch_dialog.show();
        }

        // whid comes from the spinner selection, or an empty string if none was saved yet.
        String whids= Utilities.getPref(this,"whid","");
        // Strips the first comma and then all newlines: ",\nA,\nB" becomes "\nA,\nB" and then
        // "A,B".
        String id = cust_id.replaceFirst(",", "").replaceAll("\n","");

        if (ext_id.equals("1"))
        {
            // Removes only the first comma found in the saved customers string before using it.
            customer = Utilities.getPref(this, "customers", "").replaceFirst(",", "");
        }
        else if (ext_id.equals("2"))
        {
            customer=id;
        }else if (ext_id.equals("3"))
        {
            customer = Utilities.getPref(this, "PartyRoleId", "");
        }

            Utilities.savePref(this, "CustID", customer);
            requirementsearch_call = apiService.requirement_list(req, "2", customer, "0", whids, ext_id, party_roleid);
            requirementsearch_call.enqueue(new Callback<SKUSearchModel>() {
                @Override
                public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {
                    if (requirementsearch_dialog.isShowing()) {
                        requirementsearch_dialog.dismiss();
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        // On success the previous result popup is dismissed before a new one is
                        // built, so the old list does not stay under the new one.
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            req_list = response.body().getDetails();
                            if (search_popup != null && search_popup.isShowing()) {
                                search_popup.dismiss();
                            }
                                search_dropdown();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SKUSearchModel> call, Throwable t) {
                    // A call cancelled by a newer search or by onDestroy ends here without a
                    // toast; whoever cancelled it has already dismissed its dialog.
                    if (call.isCanceled()) {
                        return;
                    }
                    // A timeout gets a connection hint; any other failure shows the throwable's
                    // message, and the dialog is dismissed in both cases.
                    if (t instanceof SocketTimeoutException) {
                        Utilities.showToast(SearchByRequirementActivity.this, "Please check your internet connection.");
                        if (requirementsearch_dialog.isShowing()) {
                            requirementsearch_dialog.dismiss();
                        }
                    } else {
                        Utilities.showToast(SearchByRequirementActivity.this, t.getMessage());
                        if (requirementsearch_dialog.isShowing()) {
                            requirementsearch_dialog.dismiss();
                        }
                    }
                }
            });
        }

    // Shows the search results in a popup below the search field
    private void search_dropdown() {
        // A fresh popup view is inflated on each call, and its recycler view lists req_list
        // through ReqSearchAdapter.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.warehouse_popup_lyt, null);
        if (search_parent.getText().toString().length() > 0) {
            // The popup is as wide as the search field and 30% of Utilities.screenHeight tall,
            // e.g. 576 px on a 1920 px screen; it is only created while the field has text.
            search_popup = new PopupWindow(popupView, search_parent.getMeasuredWidth(), (int) (Utilities.screenHeight * 0.3));
            search_popup.setOutsideTouchable(true);
        }
        try {
            if (req_list.size() > 0 && !req_list.isEmpty()) {
                if (search_parent.getText().toString().length() > 0) {
                    // This activity is handed to the adapter through setCloseCallBack;
                    // get_qty_data is the public method here that takes one SKUDetails result.
                    ReqSearchAdapter req_adapter = new ReqSearchAdapter(this, req_list);
                    req_adapter.setCloseCallBack(this);
                    warehouse_recycleview = popupView.findViewById(R.id.warehouse_recycleview);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                    warehouse_recycleview.setLayoutManager(layoutManager);
                    warehouse_recycleview.setAdapter(req_adapter);
                }else if(search_parent.length() > 0) {
                    Toast.makeText(getApplicationContext(),"there is group Reference", Toast.LENGTH_SHORT).show();
                    search_parent.setText("");
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please Enter Group Reference ", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The gravity overload of showAsDropDown exists from API 19 (KITKAT), hence the version
        // check; the popup is shown only for a non-empty result list and non-empty search text.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && req_list != null && (req_list.size() > 0) && search_parent.getText().toString().length() > 0) {
            search_popup.showAsDropDown(search_parent, 0, 0, Gravity.TOP);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Returns to the search state and pre-fills "REQ"; setText fires afterTextChanged,
            // which immediately searches for that text.
            case R.id.Change:
                change_layout.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
                search_req_data_layout.setVisibility(View.GONE);
                search_parent.setText("REQ");
                break;
            case R.id.back_image:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
                break;

            // The text watcher ignores empty text, so clearing the field makes no request.
            case R.id.cross_image:
                if (search_parent.getText().toString().length() > 0) {
                    search_parent.setText("");
                }
                break;
         // Marks the user logged out and starts LoginActivity; setFlags replaces the flag added
         // just before it, leaving NEW_TASK with CLEAR_TASK, which clears the existing task so
         // Back cannot return here.
         case R.id.logout_image:
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.quantity_shipped_text:
                // Opens the shipped-quantity screen only when a non-zero shipped quantity is
                // shown; that value was saved as "ship_qty" when it was displayed.
                if (quantity_shipped_text!=null && quantity_shipped_text.getText().toString().length()>0 && !quantity_shipped_text.getText().toString().equals("0"))
                {
                    Intent loaded_qty=new Intent(this,RequirementQuantityShippedActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;
            case R.id.trailer_text:
                gettrailer_list();
                break;
        }
    }

    /**
     * Lists the SKU rows from the last gettrailer_method response in a popup under trailer_text,
     * or toasts when there are none.
     */
    private void gettrailer_list() {
        if (details.size() > 0)
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.trailer_popup, null);
            trailer_popup = new PopupWindow(popupView,trailer_text.getMeasuredWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            // With a background drawable, focus and outside touch enabled, a tap outside the popup
            // dismisses it.
            trailer_popup.setBackgroundDrawable(new BitmapDrawable());
            trailer_popup.setFocusable(true);
            trailer_popup.setTouchable(true);
            trailer_popup.setOutsideTouchable(true);

            trailer_adapter=new TrailerAdapter(this,details);
            // This activity is handed to the adapter through setCallBack; trailerlist is the
            // public method here that takes a chosen SKUDetails.
            trailer_adapter.setCallBack(this);
            RecyclerView trailer_recycleview=popupView.findViewById(R.id.trailer_recycleview);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            trailer_recycleview.setLayoutManager(layoutManager);
            trailer_recycleview.setAdapter(trailer_adapter);
            // Same API 19 requirement for the gravity overload of showAsDropDown as in
            // search_dropdown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                trailer_popup.showAsDropDown(trailer_text, 0, 0, Gravity.CENTER);
            }

        }
        else
        {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies a chosen requirement: closes the search popup, shows its SKU, saves its id as
     * "Req_Sku", switches to the change layout and loads its quantities.
     */
    public void get_qty_data(SKUDetails requirement) {
         if (search_popup.isShowing()) {
            search_popup.dismiss();
        }
        // Clearing the field fires the text watcher with empty text, which starts no new search.
        search_parent.setText("");
        req_val.setText(requirement.getSKU());
        Utilities.hideKeyboard(req_val);
        // Must be saved before the SKU chain runs, because trailerlist reads this id back from
        // preferences rather than taking it as an argument.
        Utilities.savePref(this,"Req_Sku",requirement.getId());
        change_layout.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.GONE);
        getreq_data(requirement);
    }

    /**
     * Fetches the SKU rows of the requirement into details, using customer from the last search
     * and the saved warehouse id.
     */
    private void gettrailer_method(SKUDetails requirement) {
        trailer_dialog = new ProgressDialog(this);
        trailer_dialog.setMessage("Loading...");
        trailer_dialog.setCancelable(false);
        trailer_dialog.setCanceledOnTouchOutside(false);
        if (!trailer_dialog.isShowing()) {
            trailer_dialog.show();
        }
        String whids= Utilities.getPref(this,"whid","");
        trailer_call = apiService.requirement_sku("",requirement.getId(), "6", ext_id,party_roleid,customer,whids );
        trailer_call.enqueue(new Callback<SKUSearchModel>() {
            @Override
            public void onResponse(Call<SKUSearchModel> call, Response<SKUSearchModel> response) {
                if (trailer_dialog.isShowing()) {
                    trailer_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equals("Success")) {
                        details = response.body().getDetails();
                        // With exactly one row it is applied at once through a new SKUDetails
                        // carrying only the SKU and customer product id that trailerlist reads;
                        // otherwise nothing is applied until a row is picked from the trailer_text
                        // popup.
                        if (details.size()==1)
                        {
                            SKUDetails mModel=new SKUDetails();
                            mModel.setSKU(details.get(0).getSKU());
                            mModel.setCustomerProductId(details.get(0).getCustomerProductId());
                            trailerlist(mModel);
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
                    Utilities.showToast(SearchByRequirementActivity.this, "Please check your internet connection.");
                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(SearchByRequirementActivity.this, t.getMessage());
                    if (trailer_dialog.isShowing()) {
                        trailer_dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Loads the summary of the chosen requirement, fills the date and quantity fields from its
     * first detail row, then chains gettrailer_method.
     */
    private void getreq_data(SKUDetails requirement) {
        req_dialog = new ProgressDialog(this);
        req_dialog.setMessage("Loading...");
        req_dialog.setCanceledOnTouchOutside(false);
        req_dialog.setCancelable(false);
        if (!req_dialog.isShowing()) {
            req_dialog.show();
        }
        req_call = apiService.requirement_select(requirement.getId(), "1", "0",ext_id,party_roleid);
        req_call.enqueue(new Callback<RequirementListModel>() {
            @Override
            public void onResponse(Call<RequirementListModel> call, Response<RequirementListModel> response) {
                if (req_dialog.isShowing()) {
                    req_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    // Only the first detail row is shown; an empty list or a non-success status
                    // leaves the layouts as they were and skips the SKU fetch.
                    if (response.body().getDetails().size()>0&& response.body().getStatus().equals("Success")) {
                        requirement_data.setVisibility(View.VISIBLE);
                        search_req_data_layout.setVisibility(View.VISIBLE);
                        // Clears the SKU of the previous requirement before the new SKU list
                        // arrives.
                        trailer_text.setText("");
                        if (response.body().getDetails().get(0).getRequirementDate()!=null) {
                            // Keeps the part before "T" of the timestamp, parses it as yyyy-MM-dd
                            // and re-formats the same Date with MMM/dd/yyyy, giving a three-letter
                            // English month, the day and the year separated by slashes; on a parse
                            // error req_date keeps its old text.
                            String date = response.body().getDetails().get(0).getRequirementDate().split("T")[0];
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date myDate = null;
                            try
                            {
                                myDate = sdf.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            sdf.applyPattern("MMM/dd/yyyy");
                            if (myDate != null) {
                                String sMyDate = sdf.format(myDate);
                                req_date.setText(sMyDate);
                            }
                        }
                        // Quantities arrive as strings, are parsed to float and formatted through
                        // Utilities.getFormatedFloatNumber; a null quantity leaves its field
                        // unchanged.
                        if (response.body().getDetails().get(0).getQty()!=null) {
                            req_qty.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().get(0).getQty())));
                        }
                        if (response.body().getDetails().get(0).getAllocatedQty()!=null) {
                            qty_allocated.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().get(0).getAllocatedQty())));
                        }
                        if (response.body().getDetails().get(0).getPickedQty()!=null)
                        {
                            qty_picked.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().get(0).getPickedQty())));
                        }
                        if (response.body().getDetails().get(0).getLoadedQty()!=null)
                        {
                            qty_loaded.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().get(0).getLoadedQty())));
                        }
                        if (response.body().getDetails().get(0).getShippedQty()!=null)
                        {
                            quantity_shipped_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().get(0).getShippedQty())));
                            // The check is on the formatted text: a non-zero shipped quantity is
                            // underlined, given the primary dark color and saved as "ship_qty",
                            // matching the onClick test that opens the shipped screen.
                            if (!quantity_shipped_text.getText().toString().equals("0")) {
                                quantity_shipped_text.setPaintFlags(quantity_shipped_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                quantity_shipped_text.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                                Utilities.savePref(SearchByRequirementActivity.this, "ship_qty", response.body().getDetails().get(0).getShippedQty());
                            }
                            else {
                                quantity_shipped_text.setTextColor(getResources().getColor(R.color.color_black));
                            }
                        }
                        // Runs only inside the success branch, so the SKU list is fetched for the
                        // requirement just displayed.
                        gettrailer_method(requirement);

                    }
                }
            }

            @Override
            public void onFailure(Call<RequirementListModel> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // Same failure handling as the other calls: timeouts get a connection hint,
                // anything else its message, and the dialog is dismissed.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(SearchByRequirementActivity.this, "Please check your internet connection.");
                    if (req_dialog.isShowing()) {
                        req_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(SearchByRequirementActivity.this, t.getMessage());
                    if (req_dialog.isShowing()) {
                        req_dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Applies a chosen SKU: shows its name in trailer_text and reloads the quantities for that SKU
     * of the requirement saved as "Req_Sku".
     */
    public void trailerlist(SKUDetails mModel) {
        if (trailer_popup!=null && trailer_popup.isShowing())
        {
            trailer_popup.dismiss();
        }
        trailer_text.setText(mModel.getSKU());
        String req_id= Utilities.getPref(this,"Req_Sku","");
        searchtrailer_dialog = new ProgressDialog(this);
        searchtrailer_dialog.setMessage("Loading...");
        searchtrailer_dialog.setCancelable(false);
        searchtrailer_dialog.setCanceledOnTouchOutside(false);
         if (!searchtrailer_dialog.isShowing()) {
            searchtrailer_dialog.show();
        }
            // Sends the customer product id of the chosen row, not its SKU text.
            searchtrailer_call = apiService.changesku(req_id,mModel.getCustomerProductId(), ext_id, party_roleid,"1");
            searchtrailer_call.enqueue(new Callback<SkuSelectModel>() {
                @Override
                public void onResponse(Call<SkuSelectModel> call, Response<SkuSelectModel> response) {
                    if (searchtrailer_dialog.isShowing()) {
                        searchtrailer_dialog.dismiss();
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().equals("Success")) {
                            requirement_data.setVisibility(View.VISIBLE);
                            if (response.body().getDetails().getQty()!=null)
                            {
                                req_qty.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getQty())));
                            }
                            if (response.body().getDetails().getAllocatedQty()!=null)
                            {
                                qty_allocated.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getAllocatedQty())));
                            }
                            if (response.body().getDetails().getPickedQty()!=null) {
                                qty_picked.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getPickedQty())));
                            }
                            if (response.body().getDetails().getLoadedQty()!=null)
                            {
                                qty_loaded.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getLoadedQty())));
                            }
                            if (response.body().getDetails().getShippedQty()!=null)
                            {
                                quantity_shipped_text.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getShippedQty())));
                               // A zero value also removes any underline left by an earlier
                               // non-zero value, so the field stops looking tappable; onClick
                               // ignores "0" either way.
                               if (!quantity_shipped_text.getText().toString().equals("0")) {
                                    quantity_shipped_text.setPaintFlags(quantity_shipped_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    quantity_shipped_text.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                                    Utilities.savePref(SearchByRequirementActivity.this, "ship_qty", response.body().getDetails().getShippedQty());
                                }
                                else {

                                    quantity_shipped_text.setTextColor(getResources().getColor(R.color.color_black));
                                    quantity_shipped_text.setPaintFlags((quantity_shipped_text.getPaintFlags()) & (~Paint.UNDERLINE_TEXT_FLAG));
                                }
                            }
                        }
                        else {
                            // A non-success status hides the quantity block and reports "No Data".
                            requirement_data.setVisibility(View.GONE);
                            Toast.makeText(SearchByRequirementActivity.this,"No Data",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SkuSelectModel> call, Throwable t) {
                    // Cancelled calls return silently, as in the other callbacks, since onDestroy
                    // has already dismissed the dialog.
                    if (call.isCanceled()) {
                        return;
                    }
                    if (t instanceof SocketTimeoutException) {
                        Utilities.showToast(SearchByRequirementActivity.this, "Please check your internet connection.");
                        if (searchtrailer_dialog.isShowing()) {
                            searchtrailer_dialog.dismiss();
                        }
                    } else {
                        Utilities.showToast(SearchByRequirementActivity.this, t.getMessage());
                        if (searchtrailer_dialog.isShowing()) {
                            searchtrailer_dialog.dismiss();
                        }
                    }
                }
            });
    }

}
