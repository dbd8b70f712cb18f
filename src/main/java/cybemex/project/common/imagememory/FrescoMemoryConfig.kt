/*
 * Builds the Fresco image pipeline config. Image downloads go through an OkHttp client from React
 * Native's OkHttpClientProvider, and that client's cookie jar is set to a ForwardingCookieHandler
 * on a bridge context for the application. Automatic downsampling is turned on, and the
 * decoded-bitmap memory cache gets fixed limits from a supplier.
 */
package cybemex.project.common.imagememory

import android.app.Application
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.facebook.imagepipeline.core.DownsampleMode
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.modules.network.CookieJarContainer
import com.facebook.react.modules.network.ForwardingCookieHandler
import com.facebook.react.modules.network.OkHttpClientProvider
import okhttp3.JavaNetCookieJar

object FrescoMemoryConfig {
@JvmStatic
fun createConfig(application: Application): ImagePipelineConfig {
    // The cast throws ClassCastException if the provider's cookie jar is not a CookieJarContainer.
    val okHttpClient = OkHttpClientProvider.createClient(application).apply {
        (cookieJar as CookieJarContainer).setCookieJar(JavaNetCookieJar(ForwardingCookieHandler(BridgeReactContext(application))))
    }
    val config = ImagePipelineConfig.Builder(application)
    // 网络模块使用rn里的网络模块，可以让fresco共享同一抽客户端，共享同一份cookie池
    config.setNetworkFetcher(OkHttpNetworkFetcher(okHttpClient))
    //开启自动降低抽样率
    config.setDownsampleMode(DownsampleMode.AUTO)
    config.setBitmapMemoryCacheParamsSupplier(com.facebook.common.internal.Supplier {
        // By Fresco's argument order, the cache holds 16 MiB (16777216 bytes) in total, at most
        // 256 entries, and at most 2 MiB (2097152 bytes) per entry.
        MemoryCacheParams(
            16777216, //设置内存缓存池可用于存放缓存位图的最大量（根据不同内存情况，可使用不同的大小）
            256,
            Integer.MAX_VALUE,
            300000,
            2097152
        )
    })
    return config.build()
}
}
