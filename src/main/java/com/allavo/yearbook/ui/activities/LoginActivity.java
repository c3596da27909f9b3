/*
 * Logs a user in by mobile number. The number is checked against a regex rule, then sent with
 * device details to the login endpoint through Retrofit while a loading indicator shows. An error
 * flagged by the server appears as a toast. On success the request model, the returned data and
 * the type "Login" go to VerifyMobileActivity. A caller may pass a "message" extra, which is shown
 * as a toast on start.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.allavo.yearbook.R;
import com.allavo.yearbook.api.RetrofitCallback;
import com.allavo.yearbook.api.RetrofitClientInstance;
import com.allavo.yearbook.api.apiModels.BaseResponseModel;
import com.allavo.yearbook.api.apiModels.DeviceModel;
import com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel;
import com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse;
import com.allavo.yearbook.api.apiService.UserService;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseNotMenuActivity {

    private EditText editTextMobile;
    private Button registerButton;
    private ImageView imageViewBackBtn;
    private Button loginButton;
    private AwesomeValidation mAwesomeValidation;

    /**
     * Supplies the activity_login layout to the base activity.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The validator must exist before initWidgets, which registers the mobile rule on it; the
        // login click reads it later.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        initWidgets();
        // The optional "message" extra is shown only when the caller supplied one.
        if (getIntent().getStringExtra("message") != null) {
            Toast.makeText(this, getIntent().getStringExtra("message"), Toast.LENGTH_LONG).show();
        }
    }

    private void initWidgets() {
        editTextMobile = findViewById(R.id.editTextMobile);
        registerButton = findViewById(R.id.buttonRegister);
        imageViewBackBtn = findViewById(R.id.backBtn);
        loginButton = findViewById(R.id.buttonLogin);

        imageViewBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image behaves like the system Back key.
                onBackPressed();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so Back from registration returns here.
                Intent intent = new Intent(LoginActivity.this, RegisterUserActivity.class);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rule registered at the end of initWidgets accepts an optional +98, 0098 or 0
                // prefix, then 9, one of 1–3 and eight digits: 09123456789 passes, while
                // 09412345678 fails because 4 is not in [123].
                if (mAwesomeValidation.validate()) {
                    login(editTextMobile.getText().toString());
                }
            }
        });

        //set Validation
        mAwesomeValidation.addValidation(this, R.id.editTextMobile,
                "^(((\\+|00)98)|0)?9[123]\\d{8}$", R.string.validation_mobile);
    }

    /**
     * The model is final because the anonymous callback forwards it to the verification screen.
     */
    private void login(final String mobile) {

        final LoginUserModel loginUserModel = new LoginUserModel();
        loginUserModel.Mobile = mobile;
        loginUserModel.Device = new DeviceModel();
        // Device fields come from android.os.Build; Platform is fixed to "android".
        loginUserModel.Device.Manufacture = Build.MANUFACTURER;
        loginUserModel.Device.Model = Build.MODEL;
        loginUserModel.Device.Platform = "android";
        loginUserModel.Device.Verison = Build.VERSION.RELEASE;

        // A new UserService proxy is created for each login attempt.
        UserService userService = RetrofitClientInstance.getRetrofitInstance().create(UserService.class);
        Call<BaseResponseModel<LoginUserResponse>> call = userService.loginUser(loginUserModel);
        //call api here
        showLoading();
        // The call runs asynchronously; the loading shown just before enqueue is hidden in both
        // onResponse and onFailure.
        call.enqueue(new RetrofitCallback<>(this, new Callback<BaseResponseModel<LoginUserResponse>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<LoginUserResponse>> call,
                                   Response<BaseResponseModel<LoginUserResponse>> response) {
                hideLoading();
                // A server-side error arrives inside a normal response flagged by HasError; its
                // message is shown and the user stays on this screen.
                if (response.body().HasError) {
                    Toast.makeText(LoginActivity.this, response.body().Error.Message, Toast.LENGTH_LONG).show();
                } else {
                    LoginUserResponse result = response.body().Response.Data;
                    Intent intent = new Intent(LoginActivity.this, VerifyMobileActivity.class);
                    // Both models are wrapped with Parceler so they can travel as intent extras.
                    intent.putExtra("LoginUserModel", Parcels.wrap(loginUserModel));
                    intent.putExtra("LoginUserResponse", Parcels.wrap(result));
                    // The "Type" extra tells the receiving screen that this is the login flow.
                    intent.putExtra("Type", "Login");
                    // LoginActivity stays on the back stack after verification opens.
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<LoginUserResponse>> call, Throwable throwable) {
                // Transport failures show one fixed retry message whatever the throwable was.
                Toast.makeText(LoginActivity.this, "لطفا دوباره تلاش نمایید.", Toast.LENGTH_LONG).show();
                hideLoading();
            }
        }));


    }
}
