package cybemex.project.network

import com.garteria.PLog
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Logs the calls that go through an OkHttp client: BASIC the request line and the answer's code
 * and time, HEADERS also the headers, BODY also the answer's text.
 */
class HttpLogInterceptor @JvmOverloads constructor(private val logger: Logger = Logger.DEFAULT) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    fun interface Logger {
        fun log(message: String)

        companion object {
            @JvmField
            val DEFAULT = Logger { message -> PLog.logInfo("HttpLog", message) }
        }
    }

    @set:JvmName("level")
    @Volatile
    var level = Level.NONE

    fun setLevel(level: Level): HttpLogInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        logger.log("--> ${request.method} ${request.url}")
        if (level == Level.HEADERS || level == Level.BODY) {
            request.headers.forEach { logger.log("${it.first}: ${it.second}") }
        }
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        logger.log("<-- ${response.code} ${response.message} ${response.request.url} (${tookMs}ms)")
        if (level == Level.HEADERS || level == Level.BODY) {
            response.headers.forEach { logger.log("${it.first}: ${it.second}") }
        }
        if (level == Level.BODY) {
            logger.log(response.peekBody(Long.MAX_VALUE).string())
        }
        return response
    }
}
