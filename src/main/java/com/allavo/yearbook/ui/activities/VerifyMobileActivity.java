/*
 * Second step of sign-in or sign-up: the user types a four-digit SMS code into four
 * single-character fields, and the code is sent with the mobile number and UUID taken from the
 * earlier login or register response. The Type extra decides which pair of models is read from the
 * intent and which request a resend repeats. A countdown limits how long the code can be entered.
 * When it runs out, the verify button is disabled and the counter text becomes a resend link. A
 * successful resend swaps in the fresh response, re-enables the button and restarts the countdown.
 * A verified code saves the user, access token and id in Prefs, syncs the stored push token if
 * there is one, then leaves for the intro or main screen.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.allavo.yearbook.R;
import com.allavo.yearbook.api.RetrofitCallback;
import com.allavo.yearbook.api.RetrofitClientInstance;
import com.allavo.yearbook.api.apiModels.BaseResponseModel;
import com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel;
import com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse;
import com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel;
import com.allavo.yearbook.api.apiModels.registerUser.RegisterUserResponse;
import com.allavo.yearbook.api.apiModels.syncToken.SyncTokenModel;
import com.allavo.yearbook.api.apiModels.syncToken.SyncTokenResponse;
import com.allavo.yearbook.api.apiModels.verifySMS.VerifySmsModel;
import com.allavo.yearbook.api.apiModels.verifySMS.VerifySmsResponse;
import com.allavo.yearbook.api.apiService.UserService;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyMobileActivity extends BaseNotMenuActivity {

    //###################################### Variables #########################################
    // Authentication
    private AwesomeValidation mAwesomeValidation;

    /**
     * Each field holds one digit of the code; the submitted code is their texts joined in order 1
     * to 4.
     */
    private EditText editTextVerify1, editTextVerify2, editTextVerify3, editTextVerify4;
    private Button buttonVerify;
    private TextView textViewCounter;
    private ImageView imageViewBackBtn;

    // Countdown Timer
    private CountDownTimer countDownTimer;
    /**
     * With ticks every 1000 ms this would allow up to 160 ticks, but onTick forces the finish once
     * timer reaches 0, after 120 ticks.
     */
    private static long millisInFuture = 160000;
    private long countDownInterval = 1000;
    /**
     * Seconds left as shown. The value 120 doubles as the idle marker: it holds 120 only before
     * the first tick and after onFinish resets it, and only then does a tap on the counter resend.
     */
    private int timer = 120;

    //Models
    private RegisterUserModel registerUserModel;
    private RegisterUserResponse registerUserResponse;
    private LoginUserModel loginUserModel;
    private LoginUserResponse loginUserResponse;
    /**
     * The value "Login" selects the login models and resend call; every other value takes the
     * register path.
     */
    private String Type;
    private String serverUUID;


    //###################################### Methods #########################################

    //================================= POST Oncreate ======================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first because it decides which pair of Parcels-wrapped extras is unwrapped; the
        // other pair of fields stays null for the activity's life.
        Type = getIntent().getStringExtra("Type");
        if (Type.equals("Login")) {
            loginUserModel = Parcels.unwrap(getIntent().getParcelableExtra("LoginUserModel"));
            loginUserResponse = Parcels.unwrap(getIntent().getParcelableExtra("LoginUserResponse"));
        } else {
            registerUserModel = Parcels.unwrap(getIntent().getParcelableExtra("RegisterUserModel"));
            registerUserResponse = Parcels.unwrap(getIntent().getParcelableExtra("RegisterUserResponse"));
        }

        // Auth Validation
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // Views must be looked up here, before the timer and listeners below dereference them.
        initWidgets();

        // countdown start
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                textViewCounter.setTextColor(Color.parseColor("#000000"));
                // The first tick arrives right after start, so the text shows 119 first; the 120th
                // tick brings timer to 0.
                timer--;
                // Display Seconds
                textViewCounter.setText(String.format("کد بعد از %d ثانیه منقضی میشود.", timer));
                // Ends the window at 0 by calling onFinish directly, which cancels the timer,
                // instead of waiting out the full millisInFuture run.
                if (timer <= 0)
                    countDownTimer.onFinish();
            }

            @Override
            public void onFinish() {
                // Disabling the button blocks both the manual submit and the auto-submit from the
                // last field until a resend succeeds.
                buttonVerify.setEnabled(false);
                countDownTimer.cancel();
                // Setting timer back to 120 turns the counter text into a resend link and gives
                // the next run a full count.
                timer = 120;
                textViewCounter.setText("ارسال دوباره کد");
                textViewCounter.setTextColor(Color.parseColor("#ff0000"));

            }
        }.start();

        textViewCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a countdown is running are ignored.
                if (timer == 120)
                    sendCode();
            }
        });

        imageViewBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        buttonVerify.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field must be non-empty; AwesomeValidation flags empty fields with
                // R.string.validator_empty and the request is not sent.
                if (mAwesomeValidation.validate()) {
                    // For example, fields holding 4, 7, 1 and 9 give the code "4719".
                    String code = editTextVerify1.getText().toString() + editTextVerify2.getText().toString() + editTextVerify3.getText().toString() + editTextVerify4.getText().toString();
                    if (Type.equals("Login")) {
                        // Mobile and UUID come from the latest login response, which a successful
                        // resend replaces.
                        verifyCode(loginUserResponse.Mobile, loginUserResponse.UUID, code);
                    } else {
                        verifyCode(registerUserResponse.Mobile, registerUserResponse.UUID, code);
                    }
                }

            }
        }));

        //validate verify1
        mAwesomeValidation.addValidation(this, R.id.editTextVerify1, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                // Only emptiness is checked here; the content is not restricted to digits.
                return !input.isEmpty();
            }
        }, R.string.validator_empty);
        //validate verify2
        mAwesomeValidation.addValidation(this, R.id.editTextVerify2, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return !input.isEmpty();
            }
        }, R.string.validator_empty);
        //validate verify3
        mAwesomeValidation.addValidation(this, R.id.editTextVerify3, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return !input.isEmpty();
            }
        }, R.string.validator_empty);
        //validate verify4
        mAwesomeValidation.addValidation(this, R.id.editTextVerify4, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return !input.isEmpty();
            }
        }, R.string.validator_empty);

        editTextVerify1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once a field holds one character, focus moves on, so digits typed in a row fill
                // fields 1 to 4; field 4 has no successor and submits instead.
                if (editTextVerify1.getText().toString().length() == 1)
                {
                    editTextVerify2.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        editTextVerify2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextVerify2.getText().toString().length() == 1)
                {
                    editTextVerify3.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        editTextVerify3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextVerify3.getText().toString().length() == 1)
                {
                    editTextVerify4.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        editTextVerify4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the last field submits, including a deletion. The validation
                // inside the click handler keeps an empty field from being sent, and an expired
                // code (button disabled) is not sent.
                if (buttonVerify.isEnabled())
                    buttonVerify.performClick();

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would keep updating the finished screen.
        countDownTimer.cancel();
    }


    //======================================INITWIDGET=================================
    private void initWidgets() {
        // Each ID must exist in the layout returned by getLayoutResourceId, or findViewById leaves
        // the field null.
        editTextVerify1 = findViewById(R.id.editTextVerify1);
        editTextVerify2 = findViewById(R.id.editTextVerify2);
        editTextVerify3 = findViewById(R.id.editTextVerify3);
        editTextVerify4 = findViewById(R.id.editTextVerify4);
        buttonVerify = findViewById(R.id.buttonVerify);
        textViewCounter = findViewById(R.id.textViewCounter);
        imageViewBackBtn = findViewById(R.id.backBtn);

    }


    //======================================GET LAYOUT===============================
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_verify_mobile;
    }


    //======================================SEND CODE==============================
    private void sendCode() {
        // Resends by repeating the original login or register request, using the models unwrapped
        // in onCreate.
        if (Type.equals("Login"))
            loginUser();
        else
            registerUser();
    }


    //======================================REGISTER====================================
    private void registerUser() {
        // The loading indicator is hidden on both outcomes. The toast shows the server's message,
        // or a generic retry message when the call itself fails.
        showLoading();
        UserService apiService = RetrofitClientInstance.getRetrofitInstance().create(UserService.class);
        Call<BaseResponseModel<RegisterUserResponse>> call = apiService.registerUser(registerUserModel);
        call.enqueue(new RetrofitCallback<>(this, new Callback<BaseResponseModel<RegisterUserResponse>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<RegisterUserResponse>> call, Response<BaseResponseModel<RegisterUserResponse>> response) {
                hideLoading();
                // HasError separates a server-reported failure from a good reply; only a good
                // reply replaces registerUserResponse and reopens the window.
                if (response.body().HasError)
                    Toast.makeText(VerifyMobileActivity.this, response.body().Error.Message, Toast.LENGTH_LONG).show();
                else {
                    registerUserResponse = response.body().Response.Data;
                    buttonVerify.setEnabled(true);
                    // Restarting the same timer reuses the timer field, which onFinish has already
                    // set back to 120.
                    countDownTimer.start();
                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel<RegisterUserResponse>> call, Throwable t) {
                hideLoading();
                Toast.makeText(VerifyMobileActivity.this, "لطفا دوباره تلاش نمایید.", Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Sends the stored push token (FToken) with the user's UUID, authorised by the access token
     * from verification. Both callbacks move on to the next screen, so a failed sync does not keep
     * the user on this screen.
     */
    private void syncToken(String UUId, String AccessToken) {
        SyncTokenModel syncTokenModel = new SyncTokenModel();
        syncTokenModel.Token = Prefs.getString("FToken", "");
        syncTokenModel.UUID = UUId;

        UserService apiService = RetrofitClientInstance.getRetrofitInstance().create(UserService.class);
        Call<BaseResponseModel<SyncTokenResponse>> call = apiService.syncPushToken(AccessToken, syncTokenModel);
        call.enqueue(new RetrofitCallback<>(this, new Callback<BaseResponseModel<SyncTokenResponse>>() {

            @Override
            public void onResponse(Call<BaseResponseModel<SyncTokenResponse>> call, Response<BaseResponseModel<SyncTokenResponse>> response) {
                hideLoading();

                // SyncStatus 1 is recorded only when the server reports no error and a Count of at
                // least 1; otherwise the stored value is left as it was.
                if (!response.body().HasError && response.body().Response.Data.Count >= 1) {
                    Prefs.putInt("SyncStatus", 1);
                }
                openNextScreen();
            }

            @Override
            public void onFailure(Call<BaseResponseModel<SyncTokenResponse>> call, Throwable t) {
                hideLoading();
                openNextScreen();
            }
        }));

    }

    /**
     * Leaves verification for the intro when "Start" is 0 (or unset), else for MainActivity, and
     * clears the task so that Back cannot return to the verification screen.
     */
    private void openNextScreen() {
        Intent intent = new Intent(VerifyMobileActivity.this, MainActivity.class);
        if (Prefs.getInt("Start",0)==0) {
            intent = new Intent(VerifyMobileActivity.this, IntroActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    //======================================LOGIN USER===============================
    private void loginUser() {
        // Works like registerUser for the login path: a good reply replaces loginUserResponse,
        // re-enables the button and restarts the countdown.
        showLoading();
        UserService apiService = RetrofitClientInstance.getRetrofitInstance().create(UserService.class);
        Call<BaseResponseModel<LoginUserResponse>> call = apiService.loginUser(loginUserModel);
        call.enqueue(new RetrofitCallback<>(this, new Callback<BaseResponseModel<LoginUserResponse>>() {

            @Override
            public void onResponse(Call<BaseResponseModel<LoginUserResponse>> call, Response<BaseResponseModel<LoginUserResponse>> response) {
                hideLoading();
                if (response.body().HasError)
                    Toast.makeText(VerifyMobileActivity.this, response.body().Error.Message, Toast.LENGTH_LONG).show();
                else {
                    loginUserResponse = response.body().Response.Data;
                    buttonVerify.setEnabled(true);
                    countDownTimer.start();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<LoginUserResponse>> call, Throwable t) {
                Toast.makeText(VerifyMobileActivity.this, "لطفا دوباره تلاش نمایید.", Toast.LENGTH_LONG).show();
                hideLoading();
            }
        }));
    }


    //======================================VERİFY CODE==============================
    private void verifyCode(String mobile, String UUId, String code) {
        // Submits mobile, UUID and typed code. On success the user is stored before any
        // navigation, so the next screen can read it from Prefs.
        showLoading();
        UserService apiService = RetrofitClientInstance.getRetrofitInstance().create(UserService.class);
        VerifySmsModel verifySmsModel = new VerifySmsModel();
        verifySmsModel.Code = code;
        verifySmsModel.UUID = UUId;
        verifySmsModel.Mobile = mobile;
        Call<BaseResponseModel<VerifySmsResponse>> call = apiService.verifySMS(verifySmsModel);
        call.enqueue(new RetrofitCallback<>(this, new Callback<BaseResponseModel<VerifySmsResponse>>() {

            @Override
            public void onResponse(Call<BaseResponseModel<VerifySmsResponse>> call, Response<BaseResponseModel<VerifySmsResponse>> response) {
                hideLoading();
                if (response.body().HasError)
                    Toast.makeText(VerifyMobileActivity.this, response.body().Error.Message, Toast.LENGTH_LONG).show();
                else {
                    Gson gson = new Gson();
                    VerifySmsResponse userResponse = new VerifySmsResponse();
                    userResponse = response.body().Response.Data;
                    // The user key holds the whole Data object as JSON via Gson, accessToken holds
                    // its Id, and userId its UserId; syncToken later sends the same Id as the
                    // access token.
                    Prefs.putString("user", gson.toJson(userResponse));
                    Prefs.putString("accessToken", userResponse.Id);
                    Prefs.putString("userId", userResponse.UserId);
                    // With no stored push token the sync call is skipped; the next screen is chosen
                    // and the task cleared as after a sync.
                    if (Prefs.getString("FToken", "").length() > 0) {
                        //sync token
                        syncToken(userResponse.UUID, userResponse.Id);
                    } else {
                        openNextScreen();
                    }


                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel<VerifySmsResponse>> call, Throwable t) {
                hideLoading();
                Toast.makeText(VerifyMobileActivity.this, "لطفا دوباره تلاش نمایید.", Toast.LENGTH_LONG).show();
            }
        }));
    }


    //######################################################################################
}
