/*
 * Base Retrofit callback: logs the response code and any failure. Screens extend it and call
 * super first.
 */
package com.norvivio.sanidhya.api;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallbacks<T> implements Callback<T> {
    private static final String TAG = "RetrofitCallbacks";
    Context context;

    public RetrofitCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.d(TAG, "onResponse: " + response.code());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "onFailure: " + t.getMessage());
    }
}
