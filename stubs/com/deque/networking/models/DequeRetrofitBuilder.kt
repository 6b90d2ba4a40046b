/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree
 * (ApiKeyClient, AccessToken). Makes the Retrofit client of one server: JSON through the engine's
 * Moshi, each call's answer as a Result (a failure for a refused call or an empty body), and with
 * gzip() the request bodies compressed.
 */
package com.deque.networking.models

import com.deque.axe.android.moshi.MoshiConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.GzipSink
import okio.Timeout
import okio.buffer
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.IOException
import java.lang.reflect.Proxy
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class DequeRetrofitBuilder(private val url: String) {
    private var gzip = false

    fun gzip(): DequeRetrofitBuilder {
        gzip = true
        return this
    }

    fun <T> client(service: Class<T>): T {
        val okHttp = OkHttpClient.Builder().apply {
            if (gzip) addInterceptor(GzipRequestInterceptor())
        }.build()
        val retrofitClient = Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(okHttp)
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .addConverterFactory(MoshiConverterFactory.create(MoshiConfig.getAxeMoshiConfig().moshi))
            .build()
            .create(service)
        // A suspend function typed Result that answers without suspending (the answer came before
        // the call could suspend) must return it unboxed, as Kotlin takes it; Retrofit returns it boxed
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            method.invoke(retrofitClient, *(args ?: arrayOf())).let { if (it is Result<*>) Result::class.java.getMethod("unbox-impl").invoke(it) else it }
        } as T
    }

    private class GzipRequestInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val body = request.body ?: return chain.proceed(request)
            val buffer = Buffer()
            GzipSink(buffer).buffer().use { body.writeTo(it) }
            return chain.proceed(
                request.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(request.method, buffer.readByteString().toRequestBody(body.contentType()))
                    .build()
            )
        }
    }

    /** Lets an interface method return Result<T>: Retrofit asks for Call<Result<T>>. */
    private class ResultCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Call::class.java) return null
            val resultType = getParameterUpperBound(0, returnType as ParameterizedType)
            if (getRawType(resultType) != Result::class.java) return null
            val bodyType = getParameterUpperBound(0, resultType as ParameterizedType)
            return object : CallAdapter<Any, Call<Result<Any>>> {
                override fun responseType(): Type = bodyType

                override fun adapt(call: Call<Any>): Call<Result<Any>> = ResultCall(call)
            }
        }
    }

    private class ResultCall(private val delegate: Call<Any>) : Call<Result<Any>> {
        override fun enqueue(callback: Callback<Result<Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    callback.onResponse(this@ResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    callback.onResponse(this@ResultCall, Response.success(Result.failure(t)))
                }
            })
        }

        override fun execute(): Response<Result<Any>> = Response.success(
            try {
                toResult(delegate.execute())
            } catch (e: IOException) {
                Result.failure(e)
            }
        )

        private fun toResult(response: Response<Any>): Result<Any> {
            val body = response.body()
            return if (response.isSuccessful && body != null) Result.success(body) else Result.failure(HttpException(response))
        }

        override fun clone(): Call<Result<Any>> = ResultCall(delegate.clone())

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
