/*
 * Creates the Retrofit service interfaces for this API. Every service shares one OkHttpClient, so
 * all share the same interceptors and timeout. Each call to networkService or fileService builds a
 * new Retrofit that reads Globals.host at that moment, so a host change affects only services
 * created afterwards.
 */
package cn.briretix.api

import android.util.Log
import cn.briretix.Globals
import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpUtils {
    /**
     * At level NONE this interceptor passes traffic through without writing anything to the log;
     * raise the level to see requests under the "LiveClassSDK" tag.
     */
    private val httpLoggingInterceptor = HttpLoggingInterceptor { message -> Log.i("LiveClassSDK", message) }
        .apply { level = HttpLoggingInterceptor.Level.NONE }

    /**
     * Logging is added first, so it records each request as it is before BriretixHeaderInterceptor
     * runs. The read timeout is 60 * 1000 ms, i.e. 60 seconds.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(BriretixHeaderInterceptor())
        .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
        .build()


    fun networkService(): LiveClassService {
        return retrofit().create(LiveClassService::class.java)
    }
    fun fileService(): FileService {
        return retrofit().create(FileService::class.java)
    }

    /**
     * Gson decodes the bodies, and the RxJava3 adapter lets service methods return Rx types.
     */
    private fun retrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(Globals.host)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

}
