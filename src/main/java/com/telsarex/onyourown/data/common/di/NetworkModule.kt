/*
 * Provides the single Retrofit, OkHttpClient and Gson converter that the API services use. The
 * client runs six interceptors in a fixed order and keeps cookies in the library's cookie manager.
 * When a dev content certificate exists and the instance is not prod, it also gets a TLS setup
 * whose trust manager tries the system's roots first and that certificate second.
 * trustingDevContent is public and returns the builder it was given, so any OkHttp builder can be
 * passed through it.
 */
package com.telsarex.onyourown.data.common.di

import android.content.Context
import com.google.gson.GsonBuilder
import com.telsarex.lazlibrary.Util
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.lazlibrary.net.LazCookieManager
import com.telsarex.onyourown.data.common.interceptor.AuthenticationInterceptor
import com.telsarex.onyourown.data.common.interceptor.DelayInterceptor
import com.telsarex.onyourown.data.common.interceptor.HostSelectionInterceptor
import com.telsarex.onyourown.data.common.interceptor.JsonExceptionInterceptor
import com.telsarex.onyourown.data.common.interceptor.LoggingInterceptor
import com.telsarex.onyourown.data.common.interceptor.SetTimeoutInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The Retrofit client of the API services: the library's session cookies, the interceptors, and
 * outside prod the stand-in's certificate (res/raw/dev_content) trusted beside the system's.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
  /** Retrofit's base url; HostSelectionInterceptor puts the current instance's domain in. */
  private const val BASE_URL = "https://localhost/"

  @Provides
  @Singleton
  fun providesGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create(GsonBuilder().create())

  @Provides
  @Singleton
  fun providesOkHttpClient(
    @ApplicationContext context: Context,
    hostSelectionInterceptor: HostSelectionInterceptor,
    authenticationInterceptor: AuthenticationInterceptor,
    loggingInterceptor: LoggingInterceptor,
    jsonExceptionInterceptor: JsonExceptionInterceptor,
    delayInterceptor: DelayInterceptor,
    setTimeoutInterceptor: SetTimeoutInterceptor,
  ): OkHttpClient {
    // Interceptors act in the order added on the way out and in reverse order on the way back. The
    // host is therefore rewritten before the authentication interceptor compares it with the
    // instance's domain. Logging is added last, so it records the status before
    // JsonExceptionInterceptor can turn the response into an exception.
    val builder =
      OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .cookieJar(LibraryCookieJar())
        .addInterceptor(hostSelectionInterceptor)
        .addInterceptor(authenticationInterceptor)
        .addInterceptor(delayInterceptor)
        .addInterceptor(setTimeoutInterceptor)
        .addInterceptor(jsonExceptionInterceptor)
        .addInterceptor(loggingInterceptor)
    return trustingDevContent(builder).build()
  }

  /**
   * Outside prod, the builder's client trusts the stand-in's certificate beside the system's: the
   * API client's and the image loader's (KazApplication) trust.
   */
  fun trustingDevContent(builder: OkHttpClient.Builder): OkHttpClient.Builder {
    // The trust manager is built before the prod check, so in prod it is created and then dropped.
    // With no certificate, or in prod, the builder is left unchanged.
    devContentTrustManager()?.takeIf { !Util.isInstance("prod") }?.let { trustManager ->
      val sslContext = SSLContext.getInstance("TLS")
      // Null key managers and a null random source take the platform defaults; the only trust
      // manager is the combined one.
      sslContext.init(null, arrayOf(trustManager), null)
      builder.sslSocketFactory(sslContext.socketFactory, trustManager)
      // the stand-in's certificate names no host: on this machine it is taken as itself
      builder.hostnameVerifier { hostname, session ->
        (
          ("localhost".equals(hostname, ignoreCase = true) || hostname == "127.0.0.1") &&
            session.peerCertificates.firstOrNull() == HttpUtil.getDevContentCertificate()
        ) || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
      }
    }
    return builder
  }

  /**
   * Built on the single client, so every service created from this Retrofit shares its
   * interceptors, cookies and trust.
   */
  @Provides
  @Singleton
  fun providesRetrofit(
    gsonConverterFactory: GsonConverterFactory,
    okHttpClient: OkHttpClient,
  ): Retrofit =
    Retrofit.Builder()
      .baseUrl(BASE_URL)
      .client(okHttpClient)
      .addConverterFactory(gsonConverterFactory)
      .build()

  /**
   * The system's trust plus the stand-in's certificate; null when there is no such certificate.
   */
  private fun devContentTrustManager(): X509TrustManager? {
    // Without the library's certificate nothing is added, and the caller keeps the platform's
    // default TLS setup.
    val devCertificate = HttpUtil.getDevContentCertificate() ?: return null
    val defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    // A null KeyStore makes the factory use the system's installed trusted certificates.
    defaultFactory.init(null as KeyStore?)
    val defaultTrust = defaultFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
    val devStore = KeyStore.getInstance(KeyStore.getDefaultType())
    // Loading with nulls creates an empty in-memory store, which then holds only this one
    // certificate.
    devStore.load(null, null)
    devStore.setCertificateEntry("dev_content", devCertificate)
    val devFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    devFactory.init(devStore)
    val devTrust = devFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
    return object : X509TrustManager {
      override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) = defaultTrust.checkClientTrusted(chain, authType)

      // A chain is accepted if either the system's roots or the single added certificate validate
      // it; if both fail, only the second check's exception reaches the caller.
      override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        try {
          defaultTrust.checkServerTrusted(chain, authType)
        } catch (e: java.security.cert.CertificateException) {
          devTrust.checkServerTrusted(chain, authType)
        }
      }

      // Only the system's issuers are reported, not the added certificate.
      override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrust.acceptedIssuers
    }
  }

  /**
   * The session cookies that the library's requests keep (LazCookieManager), so both kinds of
   * request share one session.
   */
  private class LibraryCookieJar : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
      // Each cookie is written back in its Set-Cookie header form so the java.net CookieManager
      // can parse it and store it under the request's URI.
      val headers = mapOf("Set-Cookie" to cookies.map { it.toString() })
      LazCookieManager.getInstance().cookieManager.put(url.toUri(), headers)
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
      // The manager answers with Cookie header values that can join several name=value pairs with
      // semicolons. Each pair is parsed on its own against the url, and any pair OkHttp cannot
      // parse is dropped, so "a=1; b=2" yields two cookies.
      val headers = LazCookieManager.getInstance().cookieManager.get(url.toUri(), emptyMap())
      return headers["Cookie"].orEmpty()
        .flatMap { it.split(";") }
        .mapNotNull { Cookie.parse(url, it.trim()) }
    }
  }
}
