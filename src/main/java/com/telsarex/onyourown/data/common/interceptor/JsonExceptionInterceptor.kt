package com.telsarex.onyourown.data.common.interceptor

import com.telsarex.lazlibrary.LazException
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Turns the server's refusals into the library's exceptions, as JsonRequester does: a body
 * {"error": "..."} into LazJsonException (from the error tag) and 503 into LazMaintenanceException.
 * OkHttp hands on only IOExceptions from an interceptor, so they come as the cause of one, whose
 * message is the server's.
 */
class JsonExceptionInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())
    if (response.code == 503) {
      response.close()
      throw IOException("maintenance", LazException.LazMaintenanceException())
    }
    val body = response.peekBody(MAX_PEEK).string().trim()
    if (body.startsWith("{")) {
      val error = runCatching {
        JSONObject(body).opt("error").let { if (it == null || it == JSONObject.NULL || it == false) "" else it.toString() }
      }.getOrDefault("")
      if (error.isNotEmpty()) {
        response.close()
        throw IOException(error, LazException.LazJsonException(error, body, true))
      }
    }
    return response
  }

  private companion object {
    const val MAX_PEEK = 1L shl 20
  }
}
