/*
 * Fetches the screen cards allowed for the stored organisation, shows them in a two-column grid,
 * and opens the matching feature screen when a card is chosen. onCreate builds the API service
 * first, then findViews wires the logout icon and starts the request. The pending call is held in
 * screen_call and its progress dialog in screen_dialog, so onDestroy can cancel and close them if
 * the activity goes away mid-request. The logout icon clears the remembered-login flag and
 * restarts at LoginActivity.
 */
package com.mibetec.cargoquincustomer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.activities.graph.GraphActivity;
import com.mibetec.cargoquincustomer.activities.invoice.InvoiceActivity;
import com.mibetec.cargoquincustomer.activities.searchbyrequirement.SearchByRequirementActivity;
import com.mibetec.cargoquincustomer.activities.searchbysid.SearchBySIDActivity;
import com.mibetec.cargoquincustomer.activities.searchbysku.SearchBySKUActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.VolumeQueryActivity;
import com.mibetec.cargoquincustomer.adapter.UserScrenAdapter;
import com.mibetec.cargoquincustomer.model.UserScrenList;
import com.mibetec.cargoquincustomer.model.UserScreenModel;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView user_screen_recycler;
    private ImageView logout_image;
    private ProgressDialog screen_dialog;
    private ApiInterface apiService;
    private Call<UserScreenModel> screen_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must be set before findViews, because findViews ends by starting the request that uses
        // apiService.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        // A cancelled Retrofit call reports to onFailure with isCanceled true, and that callback
        // returns early, so no toast or view update reaches a destroyed activity.
        if (screen_call != null) {
            screen_call.cancel();
        }
        // Closing the dialog here keeps its window from outliving the activity it belongs to.
        if (screen_dialog != null && screen_dialog.isShowing()) {
            screen_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        user_screen_recycler = findViewById(R.id.user_screen_recycler);
        logout_image = findViewById(R.id.logout_image);
        logout_image.setOnClickListener(this);

        // The request starts here, so the cards load once each time this activity is created.
        getUserScreens();
    }

    // User screens API call: one card per screen
    private void getUserScreens() {
        // A fresh dialog is built for each request and cannot be dismissed by back press or an
        // outside touch, so it stays up until a callback or onDestroy closes it.
        screen_dialog = new ProgressDialog(this);
        screen_dialog.setMessage("Loading...");
        screen_dialog.setCancelable(false);
        screen_dialog.setCanceledOnTouchOutside(false);
        if (!screen_dialog.isShowing()) {
            screen_dialog.show();
        }
        // LoginActivity stores OrgId as text; "0" is used when no value has been saved.
        int org_id = Integer.parseInt(Utilities.getPref(this, "OrgId", "0"));
        screen_call = apiService.getUserScrens(org_id, "en", 2);
        screen_call.enqueue(new Callback<UserScreenModel>() {
            @Override
            public void onResponse(Call<UserScreenModel> call, Response<UserScreenModel> response) {
                // The dialog closes on every delivered response; an unsuccessful HTTP status or an
                // empty body leaves the grid empty and shows no message.
                if (screen_dialog.isShowing()) {
                    screen_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    // The status check ignores case, so "success" or "SUCCESS" also builds the
                    // grid.
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        UserScrenAdapter screen_adapter = new UserScrenAdapter(HomeActivity.this, response.body().getDetails());
                        // The activity itself is given to the adapter as its callback;
                        // userScreenSelection is the public method that handles a chosen card.
                        screen_adapter.setCallBack(HomeActivity.this);
                        // Two columns, so cards are placed in pairs, row by row.
                        user_screen_recycler.setLayoutManager(new GridLayoutManager(HomeActivity.this, 2));
                        user_screen_recycler.setAdapter(screen_adapter);
                    } else {
                        Toast.makeText(HomeActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserScreenModel> call, Throwable t) {
                // Calls cancelled in onDestroy end here, which skips the toast and dialog handling
                // after the activity is gone.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout shows a fixed connectivity hint; any other error shows the throwable's
                // own message, and both branches close the dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(HomeActivity.this, "Please check your internet connection.");
                    if (screen_dialog.isShowing()) {
                        screen_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(HomeActivity.this, t.getMessage());
                    if (screen_dialog.isShowing()) {
                        screen_dialog.dismiss();
                    }
                }
            }
        });
    }

    // opens the screen of the tapped card
    public void userScreenSelection(UserScrenList userScrenList) {
        // Stays null for any id outside 1186 to 1191, so an unmatched card opens nothing.
        Intent screen = null;
        // The screen id arrives as text and is parsed; for example "1189" selects
        // VolumeQueryActivity.
        switch (Integer.parseInt(userScrenList.getScreenId())) {
            case 1186:
                screen = new Intent(this, SearchBySKUActivity.class);
                break;
            case 1187:
                screen = new Intent(this, SearchByRequirementActivity.class);
                break;
            case 1188:
                screen = new Intent(this, SearchBySIDActivity.class);
                break;
            case 1189:
                screen = new Intent(this, VolumeQueryActivity.class);
                break;
            case 1190:
                screen = new Intent(this, InvoiceActivity.class);
                break;
            case 1191:
                screen = new Intent(this, GraphActivity.class);
                break;
        }
        if (screen != null) {
            startActivity(screen);
            // Called right after startActivity so this slide animation applies to the transition
            // just started.
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logout_image:
                // With the flag cleared, LoginActivity shows the login form on its next start
                // instead of forwarding to this screen.
                Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                Intent returnTOLogin = new Intent(getApplicationContext(), LoginActivity.class);
                returnTOLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK together with CLEAR_TASK empties the current task before login starts,
                // so back does not return to any screen behind it.
                returnTOLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnTOLogin);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
}
