/*
 * Shows trailer counts for a warehouse that the user picks from a spinner. The spinner is filled
 * from a customer and warehouse list stored as JSON in shared preferences. Choosing a warehouse
 * sends one Retrofit request, and its response fills five count views. A count that is not zero is
 * underlined and coloured, and tapping it opens a detail activity. The back and logout icons end
 * this screen, and logout also returns to the login screen. The pending call and its progress
 * dialog are kept in fields so onDestroy can cancel and dismiss them.
 */
package com.mibetec.cargoquincustomer.activities.volumequery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mibetec.cargoquincustomer.LoginActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.model.CustomerAndWareHouseModel;
import com.mibetec.cargoquincustomer.model.SkuSelectModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VolumeQueryActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView back_image;
    private ImageView logout_image;
    TextView trailer_loaded_in;
    TextView trailer_loaded_out;
    TextView trailer_empty_in;
    TextView trailer_empty_out;
    TextView trailer_at_dock;
    TextView trailer_in_line;
    private Spinner warehouse_select_dropdown;
    private ProgressDialog trailermom_dialog;
    /**
     * Holds the most recent request so onDestroy can cancel it; each new warehouse selection
     * replaces it.
     */
    private Call<SkuSelectModel> trailermoment_call;
    private ApiInterface apiService;
    /**
     * Replaced in findViews by the list parsed from preferences; spinner position i maps to index
     * i of this list.
     */
    private ArrayList<CustomerAndWareHouseModel> selected_list = new ArrayList<>();
    /**
     * Builds up as ",\n"+id for each usable end-customer id, so two ids A and B give ",\nA,\nB";
     * gettrailersdata turns this into "A,B".
     */
    private String cust_id = "";
    private ArrayList<String> warehouse_list;
    /**
     * Resolved again in each gettrailersdata call from ext_id, and saved as "custid" after a
     * successful response.
     */
    private String customer;
    private String ext_id;
    private String party_roleid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The API service must exist before findViews, because attaching the spinner adapter leads
        // to an initial onItemSelected that calls gettrailersdata.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_query);
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // Retrofit reports a cancelled call through onFailure with isCanceled() true, and that
        // callback returns early, so a late reply does not touch this destroyed activity.
        if (trailermoment_call != null) {
            trailermoment_call.cancel();
        }
        // Only the dialog from the latest request is tracked here, since gettrailersdata creates a
        // new one each time.
        if (trailermom_dialog != null && trailermom_dialog.isShowing()) {
            trailermom_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * find all the views by id
     */
    private void findViews() {
        back_image = findViewById(R.id.back_image);
        back_image.setOnClickListener(this);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);
        trailer_loaded_in = findViewById(R.id.trailer_loaded_in);
        trailer_loaded_in.setOnClickListener(this);
        trailer_loaded_out = findViewById(R.id.trailer_loaded_out);
        trailer_loaded_out.setOnClickListener(this);
        trailer_empty_in = findViewById(R.id.trailer_empty_in);
        trailer_empty_in.setOnClickListener(this);
        trailer_empty_out = findViewById(R.id.trailer_empty_out);
        trailer_empty_out.setOnClickListener(this);
        trailer_at_dock = findViewById(R.id.trailer_at_dock);
        trailer_at_dock.setOnClickListener(this);
        trailer_in_line = findViewById(R.id.trailer_in_line);
        trailer_in_line.setOnClickListener(this);
        warehouse_select_dropdown = findViewById(R.id.warehouse_select_dropdown);
        // ext_id decides which value is sent as the customer in gettrailersdata: "1", "2" or "3".
        ext_id = Utilities.getPref(VolumeQueryActivity.this,"External_ID","");
        party_roleid=Utilities.getPref(VolumeQueryActivity.this,"PartyRoleId","");
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        // The JSON list stored under "task list" is read back with a TypeToken so Gson builds
        // CustomerAndWareHouseModel objects and not untyped maps.
        String json = sharedPreferences.getString("task list", null);
        Type type = new TypeToken<ArrayList<CustomerAndWareHouseModel>>() {
        }.getType();
        selected_list = gson.fromJson(json, type);

        // Skips ids that are Java null and ids that hold the literal text "null", in any case.
        for(int i=0;i<selected_list.size();i++) {
            if(selected_list.get(i).getEndCustomerId()!=null) {
                CustomerAndWareHouseModel modelList = selected_list.get(i);
                if(!modelList.getEndCustomerId().equalsIgnoreCase("null")) {
                    cust_id = cust_id + "," + "\n" + modelList.getEndCustomerId();
                }
            }
        }

        warehouse_list = new ArrayList<>();
        // One spinner label per list entry in the same order, so a selected position indexes
        // straight back into selected_list for the warehouse id.
        for(int i=0;i<selected_list.size();i++){

            warehouse_list.add(selected_list.get(i).getWarehouse());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, warehouse_list);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        warehouse_select_dropdown.setAdapter(dataAdapter);
        // Android calls this for the initial selection once the spinner is laid out, so the first
        // warehouse loads without a tap; each later change sends a new request.
        warehouse_select_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "whid" is saved on selection, before the request, so it changes even when the
                // load fails.
                Utilities.savePref(VolumeQueryActivity.this,"whid",selected_list.get(position).getWarehouseId());
                gettrailersdata(selected_list.get(position).getWarehouseId(),selected_list.get(position).getWarehouse());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * get the data from the service based on the customers
     *
     * @param warehouseId
     * @param warehouse
     */
    private void gettrailersdata(String warehouseId, final String warehouse) {
        // The dialog is neither cancelable nor closable by touching outside, so the user cannot
        // act on the screen until a callback or onDestroy dismisses it.
        trailermom_dialog = new ProgressDialog(this);
        trailermom_dialog.setMessage("Loading...");
        trailermom_dialog.setCanceledOnTouchOutside(false);
        trailermom_dialog.setCancelable( false);
        if(!trailermom_dialog.isShowing()) {
            trailermom_dialog.show();
        }
        // Strips only the first comma and then every newline, so ",\nA,\nB" becomes "A,B".
        String id= cust_id.replaceFirst(",", "").replaceAll("\n","");
        // For any ext_id other than "1", "2" or "3", customer keeps its previous value, which is
        // null before any branch has run.
        if(ext_id.equals("1")){
            // For ext_id "1" the stored "customers" string is sent with its first comma removed.
            customer=Utilities.getPref(VolumeQueryActivity.this,"customers","").replaceFirst(",", "");
        } else if(ext_id.equals("2")) {
            customer = id;
        } else if(ext_id.equals("3")) {
            customer = Utilities.getPref(VolumeQueryActivity.this, "PartyRoleId", "");
        }

        // Sends the warehouse id, the resolved customer, ext_id and the party role id read in
        // findViews.
        trailermoment_call = apiService.gettrailersatmoment(warehouseId,customer,ext_id,party_roleid);
        trailermoment_call.enqueue(new Callback<SkuSelectModel>() {
            @Override
            public void onResponse(Call<SkuSelectModel> call, Response<SkuSelectModel> response) {
                // The dialog is closed first so it goes away whatever the status and body hold.
                if(trailermom_dialog.isShowing()){
                    trailermom_dialog.dismiss();
                }
                // Counts are updated only for a successful HTTP reply whose body status is exactly
                // "Success" (case-sensitive); otherwise the views keep their earlier values.
                if(response.isSuccessful() && response.body() != null && response.body().getStatus().equals("Success")){
                    // Each count is parsed with Float.parseFloat, formatted, and then compared as
                    // text with "0"; a non-zero count is coloured and underlined to show it can be
                    // tapped.
                    if(response.body().getDetails().getLoadedIn()!= null){
                        trailer_loaded_in.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getLoadedIn())));
                        if(!trailer_loaded_in.getText().toString().equals("0")){
                            trailer_loaded_in.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            trailer_loaded_in.setPaintFlags(trailer_loaded_in.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }else {
                            trailer_loaded_in.setTextColor(getResources().getColor(R.color.color_black));
                            // ANDing with the complement clears only the underline bit and keeps
                            // the other paint flags, so a count that drops back to zero loses a
                            // stale underline.
                            trailer_loaded_in.setPaintFlags(trailer_loaded_in.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                        }
                    }
                    // Handled the same way as the loaded-in count.
                    if(response.body().getDetails().getLoadedOut()!= null){
                        trailer_loaded_out.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getLoadedOut())));
                        if(!trailer_loaded_out.getText().toString().equals("0")){
                            trailer_loaded_out.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            trailer_loaded_out.setPaintFlags(trailer_loaded_out.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }else {
                            trailer_loaded_out.setTextColor(getResources().getColor(R.color.color_black));
                            trailer_loaded_out.setPaintFlags(trailer_loaded_out.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                        }
                    }
                    // Handled the same way as the loaded-in count.
                    if(response.body().getDetails().getEmptyIn()!= null){
                        trailer_empty_in.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getEmptyIn())));
                        if(!trailer_empty_in.getText().toString().equals("0")){
                            trailer_empty_in.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            trailer_empty_in.setPaintFlags(trailer_empty_in.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }else {
                            trailer_empty_in.setTextColor(getResources().getColor(R.color.color_black));
                            trailer_empty_in.setPaintFlags(trailer_empty_in.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                        }
                    }
                    // Handled the same way as the loaded-in count.
                    if(response.body().getDetails().getEmptyOut()!= null){
                        trailer_empty_out.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getEmptyOut())));
                        if(!trailer_empty_out.getText().toString().equals("0")){
                            trailer_empty_out.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            trailer_empty_out.setPaintFlags(trailer_empty_out.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }else {
                            trailer_empty_out.setTextColor(getResources().getColor(R.color.color_black));
                            trailer_empty_out.setPaintFlags(trailer_empty_out.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                        }
                    }
                    // Handled the same way as the loaded-in count; trailer_in_line is never set
                    // from this response.
                    if(response.body().getDetails().getDock()!= null){
                        trailer_at_dock.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(response.body().getDetails().getDock())));
                        if(!trailer_at_dock.getText().toString().equals("0")){
                            trailer_at_dock.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            trailer_at_dock.setPaintFlags(trailer_at_dock.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }else {
                            trailer_at_dock.setTextColor(getResources().getColor(R.color.color_black));
                            trailer_at_dock.setPaintFlags(trailer_at_dock.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                        }
                    }

                    // Written only after a successful response, so a failed load leaves the
                    // warehouse, warehouseId and custid values from the last good load.
                    Utilities.savePref(VolumeQueryActivity.this,"warehouse",warehouse);
                    Utilities.savePref(VolumeQueryActivity.this,"warehouseId",warehouseId);
                    Utilities.savePref(VolumeQueryActivity.this,"custid",customer);
                }

            }

            @Override
            public void onFailure(Call<SkuSelectModel> call, Throwable t) {
                // A cancel from onDestroy ends here with no toast and no dialog work, because the
                // activity is already being torn down.
                if(call.isCanceled()) {
                    return;
                }
                // A timeout shows a fixed connectivity message; any other failure shows the
                // throwable's own message.
                if(t instanceof SocketTimeoutException) {
                    Utilities.showToast(VolumeQueryActivity.this, "Please check your internet connection.");
                    if (trailermom_dialog.isShowing()) {
                        trailermom_dialog.dismiss();
                    }
                }else {
                    Utilities.showToast(VolumeQueryActivity.this, t.getMessage());
                    if (trailermom_dialog.isShowing()) {
                        trailermom_dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent loaded_qty;
        switch (v.getId()){

            // The slide animation is set after finish() so it applies to this screen closing.
            case R.id.back_image:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_from_left);
                break;

            case R.id.trailer_loaded_in:
                // A detail screen opens only when the count text is not empty and not "0"; the
                // text comes from the layout until a successful response replaces it.
                if(trailer_loaded_in != null && trailer_loaded_in.getText().toString().length() >0 && !trailer_loaded_in.getText().toString().equals("0")) {
                    loaded_qty = new Intent(this, TrailerLoadedInActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;

            case R.id.trailer_loaded_out:
                if(trailer_loaded_out != null && trailer_loaded_out.getText().toString().length() >0 && !trailer_loaded_out.getText().toString().equals("0")) {
                    loaded_qty = new Intent(this, TrailerLoadedOutActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;

            case R.id.trailer_empty_in:
                if(trailer_empty_in != null && trailer_empty_in.getText().toString().length() >0 && !trailer_empty_in.getText().toString().equals("0")) {
                    loaded_qty = new Intent(this, TrailerEmptyInActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;

            case R.id.trailer_empty_out:
                if(trailer_empty_out != null && trailer_empty_out.getText().toString().length() >0 && !trailer_empty_out.getText().toString().equals("0")) {
                    loaded_qty = new Intent(this, TrailerEmptyOutActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;

            case R.id.trailer_at_dock:
                if(trailer_at_dock != null && trailer_at_dock.getText().toString().length() >0 && !trailer_at_dock.getText().toString().equals("0")) {
                    loaded_qty = new Intent(this, TrailersInDockActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;

            // Unlike the other counts, this one opens its screen with no check on its text,
            // because the response never sets it.
            case R.id.trailer_in_line:
                if(trailer_in_line != null) {
                    loaded_qty = new Intent(this, TrailersInLineActivity.class);
                    startActivity(loaded_qty);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                }
                break;

            case R.id.logout_image:
                // Clears the logged-in flag before leaving, so it is already false when the login
                // screen starts.
                Utilities.savebooleanPref(getApplicationContext(),"HasLogged_In",false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces every flag, including the CLEAR_TOP just added, so the intent
                // carries only NEW_TASK and CLEAR_TASK; together these drop the whole back stack
                // and make login the only screen.
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

        }
    }
}
