/*
 * Builds one Retrofit instance the first time the object is used and hands out API interfaces
 * created from it, caching one per interface class. Requests pass first through the logging
 * interceptor and then through the header interceptor, which adds the access token and the app
 * name. Connects time out after 15 s, and reads and writes after 30 s. Bodies are converted by
 * CustomGsonFactory around a plain Gson. The base URL comes from Constant.getRequestUrl and must
 * end with a slash, or initialization throws.
 */
package cybemex.project.network

import com.google.gson.Gson
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant
import com.norvenex.transport.GlobalDecorateManager
import com.norvenex.transport.RequestTaskUtils
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object RetrofitService {

    private val retrofit: Retrofit
    /**
     * Maps each interface class passed to getService to the proxy Retrofit created for it.
     */
    private val services = HashMap<Class<*>, Any?>()

    /**
     * 获取服务
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T {
        // The first request for a class creates the proxy; later requests return the stored one.
        // The unchecked cast holds because entries are only ever written here, under their own
        // class.
        if (!services.containsKey(clazz)) {
            val service = retrofit.create(clazz)
            services[clazz] = service
        }
        return services[clazz] as T
    }

    init {
        val builder = Retrofit.Builder()

        //httpClient
        val okhttpBuilder = OkHttpClient.Builder()

        val logInterceptor = HttpLogInterceptor().setLevel(HttpLogInterceptor.Level.BASIC)
        okhttpBuilder.addInterceptor(logInterceptor)

        // This interceptor was added after the logging one, so the request that gets logged has
        // not yet received these headers. The decorator step is skipped when headerDecorate is
        // null.
        val headerInterceptor = Interceptor { chain ->
            val originalRequest = chain.request()
            val builder = originalRequest.newBuilder()
            GlobalDecorateManager.INSTANCE.headerDecorate?.decorateRequest(builder)
            val token = GlobalUserState.getGlobalState().token
            builder.addHeader("x-access-token", token).addHeader("app", RequestTaskUtils.appName)
            chain.proceed(builder.build())
        }

        okhttpBuilder.addInterceptor(headerInterceptor)


        okhttpBuilder.connectTimeout(15, TimeUnit.SECONDS)
        okhttpBuilder.readTimeout(30, TimeUnit.SECONDS)
        okhttpBuilder.writeTimeout(30, TimeUnit.SECONDS)
        val httpClient = okhttpBuilder.build()
        builder.client(httpClient)

        //json解析器
        val gson = Gson()
        val converterFactory = CustomGsonFactory.create(gson)
        builder.addConverterFactory(converterFactory)

        val requestUrl = Constant.getRequestUrl()
        Objects.requireNonNull(requestUrl, "baseUrl == null")
        val baseUrl = requestUrl.toHttpUrl()
        Objects.requireNonNull(baseUrl, "baseUrl == null")
        val pathSegments = baseUrl.pathSegments
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        builder.baseUrl(baseUrl)
        retrofit = builder.build()
    }

}
