/*
 * Each call builds a new OkHttp client and Retrofit instance. It reads XiZhiNet's base URL at that
 * moment, uses GsonUtil's Gson for bodies, and adds RxJava2 call adapters so that service methods
 * can return observables.
 */
package com.lorvora.xizhi_net;

import com.lorvora.xizhi_net.util.GsonUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on XiZhiNet's base URL. A request that names no Authorization
 * header gets "Token <token>" while XiZhiNet holds a token.
 */
public class HttpServiceFactory {

    public static <T> T createRetrofitService(Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read on every request, not when the service is built, so a
                    // token set later still reaches services created earlier.
                    String token = XiZhiNet.getInstance().getToken();
                    if (request.header("Authorization") == null && token != null && !token.isEmpty()) {
                        request = request.newBuilder().header("Authorization", "Token " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // XiZhiNet.init must run before the first call, because Retrofit rejects a null base URL.
        return new Retrofit.Builder()
                .baseUrl(XiZhiNet.getInstance().getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
