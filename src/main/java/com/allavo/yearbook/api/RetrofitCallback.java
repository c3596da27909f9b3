/*
 * Wraps a caller's Retrofit callback for calls whose body is a BaseResponseModel and screens each
 * outcome before passing it on. A missing body becomes a failure. An error body whose StatusCode
 * is 401 opens LoginActivity instead of reaching the caller. Every other body, including other
 * error bodies, goes to the wrapped onResponse, so callers must still check HasError. Transport
 * failures pass straight through to the wrapped onFailure.
 */
package com.allavo.yearbook.api;

import android.content.Context;
import android.content.Intent;

import com.allavo.yearbook.api.apiModels.BaseResponseModel;
import com.allavo.yearbook.ui.activities.LoginActivity;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RetrofitCallback<T> implements Callback<BaseResponseModel<T>> {

    /**
     * The caller's callback; in the 401 case it gets neither onResponse nor onFailure, so any
     * waiting state it keeps is never cleared.
     */
    private final Callback<BaseResponseModel<T>> mCallback;
    private Context mContext;

    public RetrofitCallback(Context context, Callback<BaseResponseModel<T>> callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void onResponse(Call<BaseResponseModel<T>> call, Response<BaseResponseModel<T>> response) {

        // An HTTP error status such as 500 brings no parsed body, so it is reported as a failure.
        if (response.body() == null) {
            mCallback.onFailure(call, new HttpException(response));
            return;
        }
        if (response.body().HasError) {
            // An unauthorized error sends the user back to the login screen
            if (response.body().Error.StatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("message", "کد امنیتی شما منقضی شده است.");
                // The context need not be an Activity (for example the application context), and
                // starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } else {
                mCallback.onResponse(call, response);
            }

        } else {

            mCallback.onResponse(call, response);
        }

    }

    @Override
    public void onFailure(Call<BaseResponseModel<T>> call, Throwable t) {
        mCallback.onFailure(call, t);
    }
}
