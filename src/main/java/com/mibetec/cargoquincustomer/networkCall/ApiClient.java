/*
 * Builds one Retrofit instance on first use and returns that same instance afterwards, parsing
 * replies with Gson and running callbacks on the main thread.
 */
package com.mibetec.cargoquincustomer.networkCall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mibetec.cargoquincustomer.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        // Only the first call reads base_url from its context; contexts passed later are ignored.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    // answers are handled on the main thread, as on a device
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // A new Handler for each callback, each posting to the main looper.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
