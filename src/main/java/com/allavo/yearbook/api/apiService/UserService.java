/*
 * Retrofit interface for the user and device endpoints. Each method POSTs its argument as a JSON
 * body to a path relative to the Retrofit base URL. It returns a Call that wraps BaseResponseModel
 * around the matching reply type, and nothing is sent until the Call is executed or enqueued.
 */
package com.allavo.yearbook.api.apiService;

import com.allavo.yearbook.api.apiModels.BaseResponseModel;
import com.allavo.yearbook.api.apiModels.loginUser.LoginUserModel;
import com.allavo.yearbook.api.apiModels.loginUser.LoginUserResponse;
import com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel;
import com.allavo.yearbook.api.apiModels.registerUser.RegisterUserResponse;
import com.allavo.yearbook.api.apiModels.syncToken.SyncTokenModel;
import com.allavo.yearbook.api.apiModels.syncToken.SyncTokenResponse;
import com.allavo.yearbook.api.apiModels.verifySMS.VerifySmsModel;
import com.allavo.yearbook.api.apiModels.verifySMS.VerifySmsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserService {

    /**
     * The request takes uuid, mobile and code, and the reply may carry the nested User.
     */
    @POST("AppUsers/verifySmsCode")
    Call<BaseResponseModel<VerifySmsResponse>> verifySMS(@Body VerifySmsModel model);

    @POST("AppUsers/registerUser")
    Call<BaseResponseModel<RegisterUserResponse>> registerUser(@Body RegisterUserModel model);

    /**
     * Only syncPushToken below also sets an Authorization header, passed as a raw string for the
     * caller to fill.
     */
    @POST("AppUsers/loginUser")
    Call<BaseResponseModel<LoginUserResponse>> loginUser(@Body LoginUserModel model);


    //   -----    S  y  n  c        P u s h       T o k e n  ------
    @POST("Devices/updatePushToken")
    Call<BaseResponseModel<SyncTokenResponse>> syncPushToken(@Header("Authorization") String token, @Body SyncTokenModel model);



}
