/*
 * Every makeJsonRequest overload ends in doRequest. doRequest sleeps for the delay, sends the
 * request through HttpRequester.doRequestStringNewWithReloadData, and turns the UTF-8 body into a
 * bean through ParseJson and createBean. Resource-id urls are resolved by getUrl, form strings by
 * parseFormData, and maps are flattened into string maps. Failures propagate as LazException; when
 * trackErrors is set they are also reported to analytics, unless the request was cancelled. The
 * WithReloadData forms also return HttpRequester's reload data, so the same request can be made
 * again.
 */
package com.telsarex.lazlibrary.net

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.analytics.AnalyticsTracker
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.lazlibrary.data.ParseJson
import org.json.JSONObject
import java.io.Serializable
import java.nio.charset.StandardCharsets

/**
 * Requests whose JSON answer fills a LazJsonBean, built on HttpRequester. Run them from a loader:
 * they block until the answer is read.
 *
 * Common arguments: the url (a string resource or a path, with _TOKEN_ placeholders filled in order
 * from tokens), the bean class (null: the answer is not read), args handed on to populateFromJson,
 * clearCookies (e.g. at login), trackErrors (failures are also reported to analytics), query
 * parameters, form data, a JSON body (PostDataParams), file uploads and a delay in ms before the
 * request.
 */
object JsonRequester {

    /**
     * A file sent with the request: a part of a multipart/form-data body, or the whole body when
     * it is the only upload and useMultipartFormData is false.
     */
    class FileUpload @JvmOverloads constructor(
        @JvmField var fileKey: String?,
        @JvmField var filename: String?,
        @JvmField var fullFilepath: String?,
        @JvmField var fileType: String?,
        @JvmField var useMultipartFormData: Boolean = true,
        @JvmField var contentType: String? = fileType,
        @JvmField var additionalRequestHeaders: HashMap<String, String> = HashMap(),
    ) : Serializable

    /**
     * The bean of a request together with what is needed to make the request again.
     */
    class ReturnObjectWithReloadData(
        @JvmField val returnObject: Any?,
        @JvmField val reloadRequestData: HttpRequester.ReloadRequestData?,
    )

    @JvmStatic
    fun createTokensArray(vararg tokens: Any?): Array<String?> {
        /**
         * Each token becomes its toString and nulls stay null; for example, (5, "a", null) gives
         * ["5", "a", null].
         */
        return Array(tokens.size) { i -> tokens[i]?.toString() }
    }

    // region full forms

    @JvmStatic
    @Throws(LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    fun <T> makeJsonRequest(
        loader: Loader<*>?, url: Int, clazz: Class<T>?, args: Array<out Any?>?, clearCookies: Boolean,
        trackErrors: Boolean, urlParams: Map<*, *>?, postDataMap: Map<*, *>?, postData: PostDataParams?,
        files: List<FileUpload>?, delay: Int, tokens: Array<out String?>?,
    ): T {
        // Resolves the resource id to a url string and delegates to the string form.
        return makeJsonRequest(loader, getUrl(url), clazz, args, clearCookies, trackErrors, urlParams, postDataMap, postData, files, delay, tokens)
    }

    @JvmStatic
    @Throws(LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    fun <T> makeJsonRequest(
        loader: Loader<*>?, url: String, clazz: Class<T>?, args: Array<out Any?>?, clearCookies: Boolean,
        trackErrors: Boolean, urlParams: Map<*, *>?, postDataMap: Map<*, *>?, postData: PostDataParams?,
        files: List<FileUpload>?, delay: Int, tokens: Array<out String?>?,
    ): T {
        // The cast is unchecked; when no class was given or no data came back, T receives null.
        @Suppress("UNCHECKED_CAST")
        return doRequest(loader, url, clazz, args, clearCookies, trackErrors, urlParams, postDataMap, postData, files, delay, tokens).returnObject as T
    }

    @JvmStatic
    @Throws(LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    fun makeJsonRequestWithReloadData(
        loader: Loader<*>?, url: Int, clazz: Class<*>?, args: Array<out Any?>?, clearCookies: Boolean,
        trackErrors: Boolean, urlParams: Map<*, *>?, postDataMap: Map<*, *>?, postData: PostDataParams?,
        files: List<FileUpload>?, delay: Int, tokens: Array<out String?>?,
    ): ReturnObjectWithReloadData {
        // Returns the bean together with the reload data instead of the bean alone.
        return doRequest(loader, getUrl(url), clazz, args, clearCookies, trackErrors, urlParams, postDataMap, postData, files, delay, tokens)
    }

    // endregion
    // region short forms

    /**
     * GET (or no body) with the tokens given one by one.
     */
    @JvmStatic
    @Throws(LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    fun <T> makeJsonRequest(
        loader: Loader<*>?, url: Int, clazz: Class<T>?, args: Array<out Any?>?, clearCookies: Boolean,
        trackErrors: Boolean, delay: Int, vararg tokens: String?,
    ): T {
        // All body arguments are null, so only the url, the tokens and the delay shape the
        // request.
        return makeJsonRequest(loader, url, clazz, args, clearCookies, trackErrors, null, null, null, null, delay, tokens)
    }

    /**
     * POST of form data given as "name=value&name2=value2".
     */
    @JvmStatic
    @Throws(LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    fun <T> makeJsonRequest(
        loader: Loader<*>?, url: Int, clazz: Class<T>?, args: Array<out Any?>?, clearCookies: Boolean,
        trackErrors: Boolean, formData: String?, delay: Int, vararg tokens: String?,
    ): T {
        // The form string becomes postDataMap through parseFormData; a null or empty string sends
        // no form data.
        return makeJsonRequest(loader, url, clazz, args, clearCookies, trackErrors, null, parseFormData(formData), null, null, delay, tokens)
    }

    @JvmStatic
    @Throws(LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    fun <T> makeJsonRequest(
        loader: Loader<*>?, url: Int, clazz: Class<T>?, params: Map<*, *>? = null,
        files: List<FileUpload>? = null, vararg tokens: String?,
    ): T {
        // The defaults are no args, cookies kept, errors tracked and no delay; params are sent as
        // query parameters, not as form data.
        return makeJsonRequest(loader, url, clazz, null, false, true, params, null, null, files, 0, tokens)
    }

    @JvmStatic
    @Throws(LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    fun <T> makeJsonRequest(loader: Loader<*>?, url: Int, clazz: Class<T>?, postData: PostDataParams?, tokensArray: Array<out String?>?): T {
        // Uses the same defaults, with postData as the body.
        return makeJsonRequest(loader, url, clazz, null, false, true, null, null, postData, null, 0, tokensArray)
    }

    @JvmStatic
    @Throws(LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    fun <T> makeJsonRequest(
        loader: Loader<*>?, url: String, clazz: Class<T>?, postDataParams: PostDataParams? = null, vararg tokens: String?,
    ): T {
        // Takes a url string instead of a resource id, with the same defaults.
        return makeJsonRequest(loader, url, clazz, null, false, true, null, null, postDataParams, null, 0, tokens)
    }

    @JvmStatic
    @Throws(LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    fun makeJsonRequestWithReloadData(loader: Loader<*>?, url: Int, clazz: Class<*>?, vararg tokens: String?): ReturnObjectWithReloadData {
        return makeJsonRequestWithReloadData(loader, url, clazz, null, false, true, null, null, null, null, 0, tokens)
    }

    // endregion

    private fun getUrl(urlResId: Int): String = LazApplication.getAppContext().getString(urlResId)

    /**
     * Splits at the first '=' and keeps the pair order; for example, "a=1&b=&c&t=x=y" gives a=1,
     * b="", c="", t="x=y". Empty pairs are skipped, a pair starting with '=' is kept whole as a
     * key, and a repeated key keeps its last value.
     */
    private fun parseFormData(formData: String?): Map<String, String>? {
        if (formData.isNullOrEmpty()) {
            return null
        }
        val map = LinkedHashMap<String, String>()
        for (pair in formData.split("&")) {
            val i = pair.indexOf('=')
            if (i > 0) map[pair.substring(0, i)] = pair.substring(i + 1) else if (pair.isNotEmpty()) map[pair] = ""
        }
        return map
    }

    private fun toStringMap(map: Map<*, *>?): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        // A null map gives an empty map, null keys are dropped, and null values become empty
        // strings.
        map?.forEach { (k, v) -> if (k != null) result[k.toString()] = v?.toString() ?: "" }
        return result
    }

    private fun doRequest(
        loader: Loader<*>?, url: String, clazz: Class<*>?, args: Array<out Any?>?, clearCookies: Boolean,
        trackErrors: Boolean, urlParams: Map<*, *>?, postDataMap: Map<*, *>?, postData: PostDataParams?,
        files: List<FileUpload>?, delay: Int, tokens: Array<out String?>?,
    ): ReturnObjectWithReloadData {
        // Loaders that are not an AsyncTaskLoader reach HttpRequester as null.
        val asyncTaskLoader = loader as? AsyncTaskLoader<*>
        if (delay > 0) {
            try {
                // The delay blocks the calling thread; an interrupt restores the flag and the
                // request still goes ahead.
                Thread.sleep(delay.toLong())
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
        try {
            // Passes whether a bean is wanted (clazz != null); null files and tokens are replaced
            // by empty ones.
            val returnData = HttpRequester.doRequestStringNewWithReloadData(
                asyncTaskLoader, null, url, clazz != null, clearCookies, toStringMap(urlParams),
                toStringMap(postDataMap), postData, files ?: ArrayList(), *(tokens ?: arrayOf()),
            )
            val data = returnData.data
            // no answer was asked for, or the request was canceled
            if (clazz == null || data == null) {
                return ReturnObjectWithReloadData(null, returnData.reloadRequestData)
            }
            // The body is decoded as UTF-8 before parsing.
            val json = ParseJson.parseJson(String(data.toByteArray(), StandardCharsets.UTF_8))
            return ReturnObjectWithReloadData(createBean(clazz, json, args), returnData.reloadRequestData)
        } catch (e: LazException) {
            // Cancellation is rethrown without being tracked, and exceptions that are not a
            // LazException pass through untouched.
            if (trackErrors && e !is LazException.LazCanceledException) {
                AnalyticsTracker.trackError("request failed: " + url + " " + e.javaClass.simpleName + " " + e.title)
            }
            throw e
        }
    }

    private fun createBean(clazz: Class<*>, json: Any?, args: Array<out Any?>?): Any? {
        // A parse result that is already of the wanted type (for example a JSONObject asked for as
        // JSONObject) is returned as it is; any other class must be a LazJsonBean and needs a JSON
        // object.
        if (clazz.isInstance(json)) {
            return json
        }
        if (!LazJsonBean::class.java.isAssignableFrom(clazz)) {
            throw LazException.LazJsonException("Unexpected response type " + clazz.simpleName, json)
        }
        if (json !is JSONObject) {
            throw LazException.LazJsonException("Expected a JSON object", json)
        }
        val bean = try {
            // a bean with no empty constructor reads the JSON in its own
            if (clazz.declaredConstructors.none { it.parameterCount == 0 }) return clazz.getDeclaredConstructor(JSONObject::class.java).newInstance(json)
            clazz.getDeclaredConstructor().newInstance() as LazJsonBean
        } catch (e: ReflectiveOperationException) {
            // Reflection failures, such as a missing constructor, are wrapped as a
            // LazJsonException.
            throw LazException.LazJsonException(e)
        }
        // The extra args are handed to the bean's own parsing; null args become an empty array.
        bean.populateFromJson(json, *(args ?: arrayOf()))
        return bean
    }
}
