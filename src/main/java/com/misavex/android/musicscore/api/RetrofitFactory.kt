/*
 * Holds two lazily built OkHttp clients and their Retrofit instances, both pointing at one base
 * URL. The API client logs traffic, caches responses and sends the stored token as a Bearer
 * header. On a 401 it refreshes the token and repeats the request, or logs the user out, depending
 * on the body's code. Any other failure surfaces as SocketTimeoutException. The download client
 * skips the token handling and the cache, and wraps each response body in ProgressResponseBody.
 * Callers obtain RequestApi proxies through API, api or downloadApi().
 */
package com.misavex.android.musicscore.api

import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.xLog
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.ProgressResponseBody
import com.misavex.android.musicscore.util.showLogin
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.uuid
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

object RetrofitFactory {
    const val TAG = "RetrofitFactory"
    /**
     * The musicscore.baseUrl system property wins if set; otherwise debug and release builds use
     * different hosts. The value is read once, on first access.
     */
    val baseUrl:String by lazy { System.getProperty("musicscore.baseUrl") ?: if(App.isAppDebug()) "http://203.0.113.10:7070/scores/" else "https://www.scores-api.example/scores/" }
    /**
     * Interceptors run in the order they are added, so the logger sees each request before the
     * token header is added and sees the final response after any refresh and retry.
     */
    private val apiClientBuilder: OkHttpClient by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClient.Builder().apply {
            connectTimeout(10, TimeUnit.SECONDS)//连接超时时间
            writeTimeout(10, TimeUnit.SECONDS)//写入超时时间
            readTimeout(10, TimeUnit.SECONDS)//读取超时时间
            retryOnConnectionFailure(true)//是否重试连接
            addInterceptor(getLogInterceptor())
            addInterceptor(getTokenInterceptor())
            cache(getCache())//设置缓存
        }.build()
    }
    private val downloadClientBuilder: OkHttpClient by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)//连接超时时间
            .retryOnConnectionFailure(true)//是否重试连接
            .addInterceptor { chain ->
                val request = chain.request()
                // Setting Accept-Encoding explicitly asks the server for an unencoded body, so the
                // bytes read through the wrapper are the bytes that are saved.
                val response = chain.proceed(
                    request.newBuilder()
                        .addHeader("Accept-Encoding", "identity")
                        .build()
                )
                response.newBuilder()
                    .body(ProgressResponseBody(response.body!!))
                    .build()
            }
            .build()
    }
    val API: RequestApi
        get() {
            // Creates a fresh service proxy on every read of API or api.
            return apiRetrofit.create(RequestApi::class.java)
        }
    val api: RequestApi get() = API
    fun downloadApi(): RequestApi {
            return downloadRetrofit.create(RequestApi::class.java)
        }
    private val apiRetrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder().client(apiClientBuilder)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl).build()
    }
    private val downloadRetrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder().client(downloadClientBuilder)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl).build()
    }

     /**
      * Reads the token on every request, so a token saved after a refresh applies to the next call
      * without rebuilding the client.
      */
     private fun getTokenInterceptor()=Interceptor { chain ->
            val token = MuseSpUtil.token
            val request = chain.request()
            val builder = request.newBuilder()
            //process header
            if (token.isNotEmpty()) {
                // The Bearer value is a JSON object holding the token and the device uuid.
                builder.header("Authorization","Bearer {\"token\":\"$token\",\"uuid\":\"$uuid\"}")
            }
            var response = chain.proceed(builder.build())
            //未授权，尝试刷新token后再次请求
            when (response.code){
                // Only status 200 passes straight through; every status other than 200 or 401
                // reaches the else branch.
                200 -> return@Interceptor response
                401 -> {
                    val responseBody = response.body
                    val map = try {
                        Gson().fromJson<HashMap<String, Any>>(
                            responseBody!!.string(),
                            object : TypeToken<HashMap<String, Any>>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        throw SocketTimeoutException("网络错误")
                    } ?: throw SocketTimeoutException("网络错误")
                    // Gson maps JSON numbers to Double inside Map<String, Any>, hence the cast
                    // before toInt; a missing or non-numeric code falls to else.
                    when ((map["code"] as? Double)?.toInt()) {
                        40000 -> {
                            try {
                                // A blocking call made through the same API client, so it also
                                // passes through this interceptor. A null body or a code other
                                // than 200 aborts.
                                val testRet = API.refreshToken().execute().body()
                                if (testRet == null || testRet.code != 200) {
                                    throw SocketTimeoutException("网络错误")
                                }
                                // A missing new_token stores an empty string, after which later
                                // requests are sent without an Authorization header.
                                val token = testRet.data["new_token"] ?: ""
                                MuseSpUtil.token = token
                                //重新请求
                                response =
                                    chain.proceed(builder.header("Authorization","Bearer {\"token\":\"$token\",\"uuid\":\"$uuid\"}").build())
                            } catch (e: ClassCastException) {
                                throw SocketTimeoutException("网络错误")
                            }
                        }
                        40001,
                        40002,
                        40003 -> {   //退出登录并提示错误信息
                            val error = map["error"] as String
                            // Clears the stored session, opens login and shows the server's
                            // message, then throws so the caller's request fails.
                            MuseSpUtil.exitUser()
                            showLogin()
                            showTextToast(error)
                            throw SocketTimeoutException(error)
                        }
                        else -> throw SocketTimeoutException("网络错误")
                    }
                }
                else -> {
                    // Closes the response to release its connection before throwing.
                    response.close()
                    throw SocketTimeoutException("网络错误")
                }
            }
            // Reached only after a refresh; the status of the retried response is not checked.
            return@Interceptor response
        }

    fun getLogInterceptor(): Interceptor = HttpLoggingInterceptor { message ->
        printLog(
            TAG,
            message
        )
    }.apply {
        // Full bodies are logged only in debug builds, and the Authorization value is always
        // masked.
        level = if (App.isAppDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        redactHeader("Authorization")
    }

    /**
     * 网络请求响应内容
     * 因为返回的json字符串可能太长，logcat会把多余的字符串截掉，需要自己分段打印
     */
    private fun printLog(tag: String, msg: String) {
        var message = msg
        // With the 15-character TAG, chunks are 1986 characters, so a 5000-character message
        // prints as 1986, 1986 and 1028.
        val CHUNK_SIZE = 2001 - tag.length
        while (message.length > CHUNK_SIZE) {
            val chunk = message.substring(0, CHUNK_SIZE)
            message = message.substring(CHUNK_SIZE)
            xLog.i(tag, chunk)
        }
        xLog.i(tag, message)
    }

     /**
      * 100 × 1024 × 1024 = 104,857,600 bytes, which fits in an Int before it is widened to Long.
      */
     fun getCache(): Cache =
        Cache(File(FilePath.getAppCachePath(), "cache"), (100 * 1024 * 1024).toLong()) // 100M
}
