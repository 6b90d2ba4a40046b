package com.telsarex.onyourown.student

import com.telsarex.onyourown.data.common.interceptor.JsonExceptionInterceptor
import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StubServer

/**
 * A stand-in server and a client signed in to it as Ava (msrivera's class, level F, 120 stars),
 * trusting the server's certificate from res/raw/dev_content as the app does.
 * get() reads the answer of a refused call too, as the error body.
 */
class SignedInStudent {
    val server: StubServer = StubServer.start(0)
    private val baseUrl = "https://localhost:${server.port()}"
    private val client: OkHttpClient

    init {
        val cert = File("src/main/res/raw/dev_content").inputStream().use { CertificateFactory.getInstance("X.509").generateCertificate(it) }
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null); setCertificateEntry("dev", cert) }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trustStore) }
        val ssl = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        val cookies = mutableListOf<Cookie>()
        client = OkHttpClient.Builder()
            .sslSocketFactory(ssl.socketFactory, tmf.trustManagers[0] as X509TrustManager)
            .cookieJar(object : CookieJar {
                override fun saveFromResponse(url: HttpUrl, received: List<Cookie>) {
                    received.forEach { c -> cookies.removeAll { it.name == c.name }; cookies.add(c) }
                }
                override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies
            })
            // as the app's client: a refusal {"error": ...} fails the call
            .addInterceptor(JsonExceptionInterceptor())
            .build()
        get("/main/MobileRequestService/action/get_class_chart/teacher_id/msrivera/classroom_id/")
        get("/main/MobileRequestService/action/student_login/student_id/2001")
        get("/main/MobileRequestService/action/student_login_with_password/password/cat")
    }

    fun get(path: String): String = try {
        client.newCall(Request.Builder().url(baseUrl + path).build()).execute().use { it.body!!.string() }
    } catch (e: java.io.IOException) {
        "{\"error\": \"${e.message}\"}"
    }

    /** A service on this client with the app's JsonExceptionInterceptor, as the app's Retrofit has it. */
    fun <T> api(service: Class<T>): T = Retrofit.Builder().baseUrl(baseUrl).client(client.newBuilder().addInterceptor(JsonExceptionInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create()).build().create(service)

    fun stop() = server.stop()
}
