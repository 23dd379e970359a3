/*
 * Signs the user in and saves the returned account details as preferences for the later screens.
 * onCreate first checks the remembered-login flag; if it is set, it forwards to HomeActivity
 * without inflating the layout. Otherwise the button handler requires both fields to be non-blank
 * before login sends the request. A success status saves the details and moves on to
 * ManagementHomeActivity, where customers are chosen. The call and its dialog are kept in fields
 * so onDestroy can cancel and close them.
 */
package com.mibetec.cargoquincustomer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.mibetec.cargoquincustomer.networkCall.ApiClient;
import com.mibetec.cargoquincustomer.networkCall.ApiInterface;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText user_id_text, password_text;
    private Button login_button;
    private ProgressDialog login_dialog;
    private ApiInterface apiService;
    private Call<JsonObject> login_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a remembered login goes straight to the home screen
        if (Utilities.getbooleanPref(this, "HasLogged_In", false)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // Returning here keeps setContentView and findViews from running on an activity that
            // is already finishing, so apiService and the views stay unset on this path.
            return;
        }
        setContentView(R.layout.activity_login);
        apiService = ApiClient.getClient(LoginActivity.this).create(ApiInterface.class);
        findViews();
    }

    @Override
    protected void onDestroy() {
        if (login_call != null) {
            login_call.cancel();
        }
        if (login_dialog != null && login_dialog.isShowing()) {
            login_dialog.dismiss();
        }
        super.onDestroy();
    }

    private void findViews() {
        user_id_text = findViewById(R.id.user_id_text);
        password_text = findViewById(R.id.password_text);
        login_button = findViewById(R.id.login_button);
        login_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // Values are trimmed before the check, so input of only spaces counts as empty;
                // the user id is checked first and only one message shows per tap.
                if (user_id_text.getText().toString().trim().isEmpty()) {
                    Utilities.showToast(LoginActivity.this, "Please enter user id");
                } else if (password_text.getText().toString().trim().isEmpty()) {
                    Utilities.showToast(LoginActivity.this, "Please enter password");
                } else {
                    Utilities.hideKeyboard(view);
                    login();
                }
                break;
        }
    }

    // Login API call
    private void login() {
        // A new dialog is made for each attempt and cannot be closed by the user, so it stays
        // until a callback or onDestroy dismisses it.
        login_dialog = new ProgressDialog(this);
        login_dialog.setMessage("Loading...");
        login_dialog.setCancelable(false);
        login_dialog.setCanceledOnTouchOutside(false);
        if (!login_dialog.isShowing()) {
            login_dialog.show();
        }
        // Both fields are trimmed again, so surrounding spaces are not sent; "1" is a fixed third
        // argument.
        login_call = apiService.loginAction(user_id_text.getText().toString().trim(), password_text.getText().toString().trim(), "1");
        login_call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (login_dialog.isShowing()) {
                    login_dialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    // The body is read as raw JSON, and "Status" is compared without regard to
                    // case.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonObject details = response.body().getAsJsonObject("Details");
                        Utilities.savePref(LoginActivity.this, "OrgId", details.get("OrgId").getAsString());
                        // ExternalTypeId is stored under the key External_ID, which the graph and
                        // invoice screens read to decide which customer list they send.
                        Utilities.savePref(LoginActivity.this, "External_ID", details.get("ExternalTypeId").getAsString());
                        Utilities.savePref(LoginActivity.this, "PartyRoleId", details.get("PartyRoleId").getAsString());
                        Utilities.savePref(LoginActivity.this, "PartyRoleName", details.get("PartyRoleName").getAsString());
                        // CustomerIds is stored as "customers"; readers remove its first comma, so
                        // a value such as ",12,15" is sent as "12,15".
                        Utilities.savePref(LoginActivity.this, "customers", details.get("CustomerIds").getAsString());
                        Utilities.savePref(LoginActivity.this, "customer_Names", details.get("CustomerNames").getAsString());

                        // The remembered-login flag is not set here, so closing the app before
                        // customers are chosen leads back to this login form.
                        Intent management = new Intent(LoginActivity.this, ManagementHomeActivity.class);
                        startActivity(management);
                        finish();
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                    } else {
                        // On any other status, the server's "Message" text is shown to the user.
                        Utilities.showToast(LoginActivity.this, response.body().get("Message").getAsString());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A call cancelled in onDestroy stops here, so nothing touches the destroyed
                // screen.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout shows a fixed connectivity hint; other errors show the throwable's
                // message, and both branches close the dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(LoginActivity.this, "Please check your internet connection.");
                    if (login_dialog.isShowing()) {
                        login_dialog.dismiss();
                    }
                } else {
                    Utilities.showToast(LoginActivity.this, t.getMessage());
                    if (login_dialog.isShowing()) {
                        login_dialog.dismiss();
                    }
                }
            }
        });
    }
}
