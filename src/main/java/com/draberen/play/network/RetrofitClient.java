/*
 * Builds one shared Retrofit instance on first use and returns the same instance on every later
 * call. It uses an OkHttp client with body-level logging and 30-second connect, read and write
 * timeouts, a Gson converter and an RxJava 2 call adapter.
 */
package com.draberen.play.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draberen.play.utils.StringAdapter;

import java.util.concurrent.TimeUnit;

import net.idik.lib.cipher.so.CipherClient;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Static and changed only inside the null check, so the interceptor and timeouts are added
     * once.
     */
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    /**
     * BODY level logs the headers and the full request and response bodies.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {

        if (retrofit == null) {
            clientBuilder.addInterceptor(loggingInterceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);


            GsonBuilder gsonBuilder = new GsonBuilder();
            // Every String field is read and written through StringAdapter.
            gsonBuilder.registerTypeAdapter(String.class, new StringAdapter());
            // Null fields are written out as JSON null instead of being left out.
            gsonBuilder.serializeNulls();
            // Lenient parsing accepts JSON that strict mode would reject.
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            Retrofit.Builder builder = new Retrofit.Builder();
            CipherClient.url();

            retrofit = builder.baseUrl("http://streams.example:2082/")
                    .client(clientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // as Retrofit does on Android: callbacks run on the main thread
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
