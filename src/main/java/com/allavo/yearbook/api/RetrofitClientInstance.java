/*
 * Supplies one shared Retrofit instance, built with an OkHttpClient that has fixed timeouts and
 * with a Gson converter. It is created lazily on the first getRetrofitInstance call and reused
 * after that.
 */
package com.allavo.yearbook.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    private static final String BASE_URL = "http://203.0.113.10:3500/api/v1/";
    private static Retrofit retrofit;

    /**
     * Builds a new client on every call: connecting may take up to one minute, reading 30 seconds
     * and writing 15 seconds.
     */
    public static OkHttpClient getOkHttpClient() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        });

        return httpClient.build();

    }


    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl(System.getProperty("yearbook.server", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }


}
