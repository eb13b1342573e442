/*
 * Builds and caches Retrofit instances for AccountManager's server URL. The first call lazily
 * builds a template with one OkHttp client, Gson conversion and RxJava 3 adapters. Other base URLs
 * get copies of that template, so all instances share the client, its pool and its interceptors.
 */
package cn.briretix.yxt.api

import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.YxtSDK

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /**
     * Keyed by the exact base URL string; it is only accessed from within the synchronized
     * getRetrofit.
     */
    private val retrofitCache: MutableMap<String, Retrofit> = HashMap()

    private var retrofitTemplate: Retrofit? = null

    /**
     * Builds a fresh service proxy on each access against the current host, so a changed host
     * applies to the next call.
     */
    val yxtService: YxtService
        get() = getRetrofit(AccountManager.getServerUrl()).create(YxtService::class.java)

    @Synchronized
    private fun getRetrofit(baseUrl: String): Retrofit {
        assertTemplateRetrofit()
        var retrofit = retrofitCache[baseUrl]
        if (retrofit == null) {
            retrofit = retrofitTemplate!!.newBuilder()
                .baseUrl(baseUrl)
                .build()
            retrofitCache[baseUrl] = retrofit
        }
        return retrofit
    }

    private fun assertTemplateRetrofit() {
        if (null == retrofitTemplate) {
            retrofitTemplate = Retrofit.Builder()
                .baseUrl(AccountManager.getServerUrl())
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
            // Seeds the cache so the template itself serves the initial URL.
            retrofitCache[AccountManager.getServerUrl()] = retrofitTemplate!!
        }
    }

    private fun getHttpClient(): OkHttpClient {
        // 连接池
        val connectionPool = ConnectionPool(5, 30, TimeUnit.SECONDS)
        // 日志拦截器，自定义log回调，用于捕获api的异常数据
        val logger = HttpLoggingInterceptor {
            // Only log lines that mention the server URL, such as the request line, are posted.
            if (it.contains(AccountManager.getServerUrl())) {
                YxtSDK.errorUrl.postValue(it)
            }
        }
        logger.level = HttpLoggingInterceptor.Level.BODY
        // 请求拦截器，统一加入请求头数据
        val request = Interceptor {
            val builder = it.request().newBuilder()
            // The token is read on each request, so updateToken takes effect without rebuilding
            // the client; no header is added while there is no token.
            AccountManager.getToken()?.let { token ->
                builder.addHeader("access-token", token)
            }
            it.proceed(builder.build())
        }

        return OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .connectTimeout(600, TimeUnit.SECONDS)
            .connectionPool(connectionPool)
            .addInterceptor(request)
            .addInterceptor(logger)
            .build()
    }

}
