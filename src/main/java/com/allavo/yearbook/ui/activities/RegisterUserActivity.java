/*
 * Collects a first name, last name, mobile number and email, validates them, and posts them with
 * the device's manufacturer, model and OS release to the registration endpoint. onCreate builds
 * the validator, and initWidgets then registers one rule per field on it. The register button's
 * listener calls validate() and sends the request only when every rule passes. A reply without an
 * error wraps the entered model and the returned data with Parceler and hands them to
 * VerifyMobileActivity with Type set to Register. An error reply or a failed call shows a long
 * toast instead, and both callback paths hide the loading indicator that was shown before the
 * call.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.allavo.yearbook.R;
import com.allavo.yearbook.api.RetrofitCallback;
import com.allavo.yearbook.api.RetrofitClientInstance;
import com.allavo.yearbook.api.apiModels.BaseResponseModel;
import com.allavo.yearbook.api.apiModels.DeviceModel;
import com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel;
import com.allavo.yearbook.api.apiModels.registerUser.RegisterUserResponse;
import com.allavo.yearbook.api.apiService.UserService;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterUserActivity extends BaseNotMenuActivity {
    private EditText editTextMobile;
    private EditText editTextEmail;
    private EditText editTextFirstName;
    private EditText editTextLastName;
    private Button registerButton;
    private ImageView imageViewBackBtn;
    private AwesomeValidation mAwesomeValidation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before initWidgets, because initWidgets adds its rules to this instance;
        // swapping the two calls would call addValidation on a null field.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        initWidgets();
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAwesomeValidation.validate()) {
                    showLoading();
                    // Final so that the anonymous callback below can forward this exact instance,
                    // with the text as it was when the button was pressed, to the next screen.
                    final RegisterUserModel model = new RegisterUserModel();
                    model.FirstName = editTextFirstName.getText().toString();
                    model.LastName = editTextLastName.getText().toString();
                    model.Mobile = editTextMobile.getText().toString();
                    model.Email = editTextEmail.getText().toString();
                    // Device details come straight from android.os.Build, and the platform string
                    // is fixed rather than read from the system.
                    model.Device = new DeviceModel();
                    model.Device.Manufacture = Build.MANUFACTURER;
                    model.Device.Model = Build.MODEL;
                    model.Device.Platform = "android";
                    model.Device.Verison = Build.VERSION.RELEASE;

                    UserService service = RetrofitClientInstance.getRetrofitInstance().create(UserService.class);
                    Call<BaseResponseModel<RegisterUserResponse>> call = service.registerUser(model);

                    // The call runs asynchronously, so the click handler returns at once; the
                    // result arrives in onResponse or onFailure, wrapped by RetrofitCallback with
                    // this activity as its context.
                    call.enqueue(new RetrofitCallback<>(RegisterUserActivity.this, new Callback<BaseResponseModel<RegisterUserResponse>>() {


                        @Override
                        public void onResponse(Call<BaseResponseModel<RegisterUserResponse>> call, Response<BaseResponseModel<RegisterUserResponse>> response) {

                            hideLoading();
                            // The body's HasError flag picks the path: false forwards
                            // Response.Data to verification, true shows the server's
                            // Error.Message.
                            if (!response.body().HasError) {
                                RegisterUserResponse res = response.body().Response.Data;
                                Intent verifyIntent = new Intent(RegisterUserActivity.this, VerifyMobileActivity.class);
                                // Parceler wraps both objects so they can travel as extras; the
                                // receiving screen gets the original input together with the
                                // server's reply.
                                verifyIntent.putExtra("RegisterUserModel", Parcels.wrap(model));
                                verifyIntent.putExtra("RegisterUserResponse", Parcels.wrap(res));
                                verifyIntent.putExtra("Type", "Register");
                                startActivity(verifyIntent);
                            } else {
                                Toast.makeText(RegisterUserActivity.this, response.body().Error.Message, Toast.LENGTH_LONG).show();

                            }

                        }

                        @Override
                        public void onFailure(Call<BaseResponseModel<RegisterUserResponse>> call, Throwable t) {
                            // A transport failure has no server message, so a fixed retry text is
                            // shown before the indicator is hidden.
                            Toast.makeText(RegisterUserActivity.this, "لطفا دوباره تلاش نمایید.", Toast.LENGTH_LONG).show();
                            hideLoading();
                        }
                    }));

                }
            }
        });

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_register_user;
    }

    private void initWidgets() {
        editTextMobile = (EditText) findViewById(R.id.editTextMobile);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextFirstName = (EditText) findViewById(R.id.editTextFirstName);
        editTextLastName = (EditText) findViewById(R.id.editTextLastName);
        registerButton = (Button) findViewById(R.id.buttonRegister);
        imageViewBackBtn = (ImageView) findViewById(R.id.backBtn);
        imageViewBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterUserActivity.this.onBackPressed();
            }
        });

        // Both name rules only reject an empty string; the text is not trimmed, so input of a
        // single space passes.
        mAwesomeValidation.addValidation(this, R.id.editTextFirstName, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return !input.isEmpty();
            }
        }, R.string.validator_empty);
        mAwesomeValidation.addValidation(this, R.id.editTextLastName, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return !input.isEmpty();
            }
        }, R.string.validator_empty);
        // Accepts an optional prefix of +98, 0098 or 0, then 9, then 1, 2 or 3, then exactly eight
        // digits; for example 09121234567 matches through the 0 prefix, while a number with a 94
        // start fails.
        mAwesomeValidation.addValidation(this, R.id.editTextMobile, "^(((\\+|00)98)|0)?9[123]\\d{8}$", R.string.validation_mobile);
        // Email uses Android's built-in Patterns.EMAIL_ADDRESS rather than a hand-written
        // expression.
        mAwesomeValidation.addValidation(this, R.id.editTextEmail, Patterns.EMAIL_ADDRESS, R.string.validation_email);


    }

}
