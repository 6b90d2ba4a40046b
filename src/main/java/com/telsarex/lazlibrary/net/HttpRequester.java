/*
 * Sends HTTP requests over HttpURLConnection and can return the response body as bytes or a
 * string, write it to a file, or decode it as an image. doRequestStreamNew does the work and every
 * other public method routes through it, except makeOneWayRequest, which hands off to
 * JsonRequester. It builds the URL, retries connect timeouts, writes a form, raw, posted or
 * multipart body, and can follow 301/302 redirects by hand. It then streams the body while
 * checking the loader and task for cancellation between reads. A shared atomic counter gives each
 * connection an id used in those cancellation checks; failures become LazException types, and the
 * connection is always disconnected at the end.
 */
package com.telsarex.lazlibrary.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.loader.content.AsyncTaskLoader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.setting.AppSettingsBase;
import com.telsarex.lazlibrary.setting.UserPreferencesBase;
import com.telsarex.lazlibrary.task.CancelableTask;
import com.telsarex.lazlibrary.ui.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

/**
 * Basic http request helpers built on HttpURLConnection.
 */
public class HttpRequester {
    private static final String LOG_TAG = "HttpRequester";
    /**
     * Shared by all threads; incremented once per redirect-loop pass so each connection gets a
     * distinct id that tags its cancellation checks, for example "httprequest1 7".
     */
    private static final AtomicInteger atomicInteger = new AtomicInteger();

    /**
     * Returned alongside the body so a caller can repeat the request; it holds the URL built
     * before any redirect and the dataMap, but not the PostDataParams body.
     */
    public static class ReloadRequestData implements Serializable {
        public String requestUrl;
        public Map<String, String> postDataMap;

        public ReloadRequestData(String requestUrl, Map<String, String> postDataMap) {
            this.requestUrl = requestUrl;
            this.postDataMap = postDataMap;
        }
    }

    /**
     * Sets the Authorization header only when constructAuthHeader yields a value, so a service
     * instance without credentials sends no such header at all.
     */
    public static void addAuthHeader(HttpURLConnection urlConnection, ServiceInstanceModel serviceInstance) {
        String authHeader = constructAuthHeader(serviceInstance);
        if (authHeader != null) {
            urlConnection.setRequestProperty("Authorization", authHeader);
        }
    }

    /**
     * @return a Basic Authentication header value, or null if the service instance has no user or password
     */
    public static String constructAuthHeader(ServiceInstanceModel serviceInstance) {
        // Both the user and the password must be non-null; an empty string still counts as present
        // and is encoded.
        if (serviceInstance.getUser() != null && serviceInstance.getPass() != null) {
            // Example: user "a" and pass "b" give "a:b", which encodes to "Basic YTpi"; NO_WRAP
            // keeps the Base64 text free of line breaks inside the header. getBytes() uses the
            // platform default charset.
            return "Basic " + Base64.encodeToString((serviceInstance.getUser() + ":" + serviceInstance.getPass()).getBytes(), Base64.NO_WRAP);
        }
        return null;
    }

    public static void doPullToFile(AsyncTaskLoader loader, String url, File localFile) {
        // Passes returnData false with an output file, so the body is streamed only to localFile
        // and the returned data, which would be null anyway, is dropped.
        doRequestStreamNew(loader, null, url, false, false, false, new HashMap<>(), new HashMap<String, String>(), null, localFile, new ArrayList<JsonRequester.FileUpload>());
    }

    /**
     * ALERT! Consider using an AsyncTaskLoader to make sure you don't block the UI Thread for long http requests.
     * @param returnData, true collects the response body so it can be returned as a string
     * @param clearCookies, true will clear all existing cookies, such as when doing a logout.
     * @return the response body, or an empty string if there is none
     */
    public static String doRequestStringNew(AsyncTaskLoader loader, CancelableTask cancelableTask, String url, boolean returnData, boolean clearCookies, Map<String, String> urlParams, Map<String, String> dataMap, PostDataParams postData, List<JsonRequester.FileUpload> fileUploads, String... command) {
        // Never a HEAD request here; the returned body is null when returnData is false or the
        // request was canceled.
        ByteArrayOutputStream data = doRequestStreamNew(loader, cancelableTask, url, returnData, false, clearCookies, urlParams, dataMap, postData, null, fileUploads, command).data;
        // Both the not-requested and the canceled cases map to an empty string, so callers cannot
        // tell them apart from an empty response body.
        if (data == null) {
            return "";
        }
        return data.toString();
    }

    /**
     * Same request as doRequestStringNew but keeps the raw byte stream and the reload data instead
     * of converting to a string.
     */
    public static RequestStreamReturnData doRequestStringNewWithReloadData(AsyncTaskLoader loader, CancelableTask cancelableTask, String url, boolean returnData, boolean clearCookies, Map<String, String> urlParams, Map<String, String> dataMap, PostDataParams postData, List<JsonRequester.FileUpload> fileUploads, String... command) {
        return doRequestStreamNew(loader, cancelableTask, url, returnData, false, clearCookies, urlParams, dataMap, postData, null, fileUploads, command);
    }

    /**
     * Performs a request, retrying connect timeouts and optionally following 301/302 redirects manually.
     * ALERT! Consider using an AsyncTaskLoader to make sure you don't block the UI Thread for long http requests.
     *
     * @param returnData true to collect the response body in the returned data
     * @param headRequest true to send a HEAD request
     * @param clearCookies true clears all existing cookies first
     * @param outputFile if not null, the response body is also written to this file
     * @return the response body (null if not requested or if the request was canceled) and the data needed to repeat the request
     */
    public static RequestStreamReturnData doRequestStreamNew(AsyncTaskLoader loader, CancelableTask cancelableTask, String url, boolean returnData, boolean headRequest, boolean clearCookies, Map<String, String> urlParams, Map<String, String> dataMap, PostDataParams postData, File outputFile, List<JsonRequester.FileUpload> fileUploads, String... command) {
        // Any Throwable from the body, checked or not, is rethrown unchanged through sneakyThrow,
        // so callers see the LazException types without a throws clause.
        try {
            // The debug preference delays every request by three seconds before anything else
            // runs.
            if (UserPreferencesBase.INSTANCE.getDelayWebRequests()) {
                try {
                    Thread.sleep(3000);//DEBUG
                } catch (InterruptedException e) {
                    // Restores the interrupt flag swallowed by the catch so later blocking calls
                    // on this thread still see it; the request carries on without the delay.
                    Thread.currentThread().interrupt();
                }
            }
            // Clearing happens before the connection is opened, so this request is already sent
            // without the old cookies.
            if(clearCookies) {
                LazCookieManager.getInstance().clearCookies();
            }

            ReloadRequestData reloadData;
            // Builds the final URL from the base url, the urlParams and the command tokens; this
            // string is what the redirect loop later replaces.
            String requestUrl = HttpUtil._makeUrl(url, urlParams, command);
            // Captured before the redirect loop, so the reload data always names the first URL
            // even if redirects are followed.
            reloadData = new ReloadRequestData(requestUrl, dataMap);

            HttpURLConnection urlConnection = null;
            // Declared outside the loops so the cancellation handler and the finally block can
            // still use the last connection and id.
            int requestId = 0;

            try {
                // The resource flag decides whether 301/302 responses are followed here by
                // re-requesting the Location; when false the first response is returned as is.
                boolean manualFollowRedirects = LazApplication.getAppResources().getBoolean(R.bool.lazlibrary_follow_manual_redirects);
                // Kept fixed across redirects so the credential check always compares each hop
                // against the host the caller asked for.
                final URL originalUrlobj = new URL(requestUrl);
                int redirectCount = 0;
                //redirect loop, after three redirects the last response is used as it is
                while (redirectCount < 3) {
                    // A fresh id for each redirect hop, shared by that hop's connect retries and
                    // its cancellation checks.
                    requestId = atomicInteger.incrementAndGet();

                    // loaderId is computed but only holds "NA" or the loader id as text; nothing
                    // later in the method reads it.
                    String loaderId = (loader == null) ? "NA" : loader.getId()+"";
                    List<StringBuilder> multipartHeaderText = new ArrayList<>(); //list of parts and their leading portions
                    List<StringBuilder> multipartFooterText = new ArrayList<>(); //list of parts and their trailing portions
                    List<File> multipartFiles = new ArrayList<>(); //list of parts (a part is the header, the file, and the footer
                    StringBuilder lengthBody = new StringBuilder(); //other body parameters, written before the files
                    // Rebuilt each pass from requestUrl, which a followed redirect has just
                    // replaced.
                    final URL urlobj = new URL(requestUrl);

                    SocketTimeoutException exception = null;

                    //retry loop for timeouts while connecting
                    for (int attempt=0; attempt<4; attempt++) {
                        // Cancellation is checked before every connect attempt; the exception
                        // jumps to the handler that returns an empty result instead of failing.
                        if((loader != null) && loader.isLoadInBackgroundCanceled()) {
                            throw new LazException.LazCanceledException();
                        }
                        if((cancelableTask != null) && cancelableTask.isCancelable("httprequest1 " + requestId)) {
                            throw new LazException.LazCanceledException();
                        }

                        // parts collected by a timed out attempt are built again
                        multipartHeaderText.clear();
                        multipartFooterText.clear();
                        multipartFiles.clear();
                        lengthBody.setLength(0);

                        try {
                            // A connection left by a timed-out attempt or by the previous redirect
                            // hop is released before a new one is opened.
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                            urlConnection = (HttpURLConnection) urlobj.openConnection();
                            // HttpUtil may relax certificate checks for a development host before
                            // anything is sent.
                            HttpUtil.allowDevContentSelfSignedCert(urlConnection);
                            urlConnection.setReadTimeout(HttpUtil.getUrlReadTimeout());  // milliseconds
                            // Four attempts in all, with connect timeouts of 8000, 8000, 16000 and
                            // 16000 ms; only SocketTimeoutException leads to a retry, any other
                            // exception ends the loop.
                            urlConnection.setConnectTimeout(attempt < 2 ? 8000 : 16000); // later attempts get a longer timeout
                            urlConnection.setRequestProperty("User-Agent", AppSettingsBase.getInstance().getUserAgent());
                            // On a redirect to another host, or from https to http, the
                            // Authorization header is left out.
                            if (isSameHostWithoutDowngrade(originalUrlobj, urlobj)) {
                                addAuthHeader(urlConnection, AppSettingsBase.getInstance().getCurrentServiceInstance());
                            }

                            // A HEAD request sends no body, so uploads, postData and dataMap are
                            // ignored when headRequest is true.
                            if (headRequest) {
                                urlConnection.setRequestMethod("HEAD");
                            } else if ((fileUploads != null) && (fileUploads.size() > 0)) {
                                long lengthfiles = 0; //determine length of the files as one part of the total content length

                                // One upload without multipart gets the file bytes as the whole
                                // body with the caller's own content type; dataMap is not sent in
                                // this case and lengthBody stays empty.
                                if ((fileUploads.size() == 1) && (!fileUploads.get(0).useMultipartFormData)) { //single file sent as the raw body
                                    JsonRequester.FileUpload fileUpload = fileUploads.get(0);
                                    urlConnection.setDoInput(true);
                                    urlConnection.setDoOutput(true);
                                    urlConnection.setUseCaches(false);
                                    urlConnection.setRequestMethod("POST");
                                    urlConnection.setRequestProperty("Content-Type", fileUpload.contentType);
                                    for (String thisKey : fileUpload.additionalRequestHeaders.keySet()) {
                                        urlConnection.setRequestProperty(thisKey, fileUpload.additionalRequestHeaders.get(thisKey));
                                    }

                                    StringBuilder multipartHeaderThis = new StringBuilder();
                                    StringBuilder multipartFooterThis = new StringBuilder();
                                    File multipartFileThis = new File(fileUpload.fullFilepath); //multipartFile is the actual file to be uploaded
                                    if (multipartFileThis.exists()) {
                                        // Header and footer are empty here, so only the file size
                                        // counts. Example: a 1000-byte file gives a fixed length
                                        // of 1000; a missing file adds no part and the length is
                                        // 0.
                                        lengthfiles += multipartHeaderThis.length() + multipartFooterThis.length() + multipartFileThis.length();

                                        multipartHeaderText.add(multipartHeaderThis);
                                        multipartFooterText.add(multipartFooterThis);
                                        multipartFiles.add(multipartFileThis);
                                    }

                                    // Fixed-length streaming requires the write loop further down
                                    // to send exactly this many bytes, or the upload fails.
                                    urlConnection.setFixedLengthStreamingMode((int) (lengthfiles + (long) lengthBody.length()));

                                } else {
                                    // The same ten-character boundary opens each part and forms
                                    // the closing delimiter, so the counts below depend on its
                                    // length.
                                    final String boundary="**********";
                                    urlConnection.setDoInput(true);
                                    urlConnection.setDoOutput(true);
                                    urlConnection.setUseCaches(false);
                                    urlConnection.setRequestMethod("POST");
                                    urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                                    for (JsonRequester.FileUpload fileUpload : fileUploads) { //NOTE: Each upload must be a representation of the file referenced by its filepath
                                        StringBuilder multipartHeaderThis = new StringBuilder();
                                        StringBuilder multipartFooterThis = new StringBuilder();
                                        File multipartFileThis = new File(fileUpload.fullFilepath); //multipartFile is the actual file to be uploaded

                                        // Uploads whose file does not exist are skipped and add
                                        // neither a part nor any length.
                                        if (multipartFileThis.exists()) {

                                            multipartHeaderThis.append("--" + boundary + "\r\n");
                                            multipartHeaderThis.append("Content-Disposition: form-data; name=" + fileUpload.fileKey + "; filename=" + fileUpload.filename + "\r\n");
                                            multipartHeaderThis.append("Content-Type: " + fileUpload.fileType + "\r\n");
                                            multipartHeaderThis.append("\r\n");

                                            multipartFooterThis.append("\r\n");

                                            // The header is counted in UTF-8 bytes because a file
                                            // name with non-ASCII characters takes more bytes than
                                            // characters.
                                            lengthfiles += multipartHeaderThis.toString().getBytes(StandardCharsets.UTF_8).length + multipartFooterThis.length() + multipartFileThis.length();

                                            multipartHeaderText.add(multipartHeaderThis);
                                            multipartFooterText.add(multipartFooterThis);
                                            multipartFiles.add(multipartFileThis);
                                        }
                                    }//next entry
                                    // The closing delimiter rides on the last file's footer, so it
                                    // is written only once and only if at least one file exists.
                                    if (!multipartFooterText.isEmpty()) {
                                        String closingDelimiter = "--" + boundary + "--" + "\r\n";
                                        multipartFooterText.get(multipartFooterText.size() - 1).append(closingDelimiter);
                                        lengthfiles += closingDelimiter.length();
                                    }
                                    // Form fields go into lengthBody, which the write loop sends
                                    // before any file part, each as its own form-data section.
                                    if (dataMap != null) {
                                        for (String thisKey : dataMap.keySet()) {
                                            lengthBody.append("--" + boundary + "\r\n");
                                            lengthBody.append("Content-Disposition: form-data; name=" + thisKey + "\r\n");
                                            lengthBody.append("\r\n");
                                            lengthBody.append(dataMap.get(thisKey));
                                            lengthBody.append("\r\n");
                                        }
                                    }
                                    // The fixed length must equal exactly what the write loop
                                    // below sends: lengthBody first, then each header, file and
                                    // footer. Text is sent as UTF-8 and counted in UTF-8 bytes.
                                    // Example: with the 10-char boundary, a header of name lines
                                    // plus "--**********\r\n" (14) and a footer of "\r\n" (2) add
                                    // 16 bytes plus the header lines to the file size; the last
                                    // footer also carries "--**********--\r\n" (16).
                                    urlConnection.setFixedLengthStreamingMode((int) (lengthfiles + (long) lengthBody.toString().getBytes(StandardCharsets.UTF_8).length));
                                }
                            } else if (postData != null) {
                                // The body is fully written here, before connect();
                                // getOutputStream opens the connection itself, so a timeout at
                                // this point also leads to a retry.
                                String postDataString = postData.getPostData();
                                urlConnection.setDoOutput(true);
                                urlConnection.setRequestMethod(postData.getRequestMethod().toString());
                                urlConnection.setRequestProperty("Content-Type", postData.getContentType().toString());
                                urlConnection.setRequestProperty("Accept", "application/json");
                                urlConnection.setDoOutput(true);
                                // try-with-resources closes the stream, which ends the request
                                // body before the response is read.
                                try (OutputStream os = urlConnection.getOutputStream()) {
                                    byte[] bytes = postDataString.getBytes(StandardCharsets.UTF_8);
                                    os.write(bytes, 0, bytes.length);
                                }
                            } else if ((dataMap != null) && (dataMap.size() > 0)) {
                                // Used only when there are no uploads and no postData; a non-empty
                                // dataMap turns the request into a form POST.
                                urlConnection.setDoOutput(true);
                                urlConnection.setRequestMethod("POST");
                                urlConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                                StringBuilder formBody = new StringBuilder();
                                int paramIndex = 0;
                                // Pairs are joined in the map's iteration order, for example keys
                                // a and b with values 1 and 2 give "a=1&b=2".
                                for (String thisKey : dataMap.keySet()) {
                                    if (paramIndex > 0) {
                                        formBody.append("&");
                                    }
                                    formBody.append(thisKey);
                                    formBody.append("=");
                                    formBody.append(dataMap.get(thisKey));
                                    paramIndex++;
                                }
                                try (OutputStream os = urlConnection.getOutputStream()) {
                                    os.write(formBody.toString().getBytes());
                                }
                            }
                            // Opens the connection if the body writes above have not already done
                            // so; for the upload branches the body is still unwritten at this
                            // point.
                            urlConnection.connect();
                            exception = null;
                            break; //if nothing exploded then we are connected OK and can stop the retry loop
                        } catch (SocketTimeoutException e) {
                            // Kept so that, if every attempt times out, the last timeout is the
                            // one thrown.
                            exception = e;
                        }
                    }

                    // A non-null exception means the loop ended without its break, so all four
                    // attempts timed out.
                    if (exception != null) {
                        throw exception; //all attempts timed out
                    }

                    // Upload bodies go out after connect() under fixed-length streaming, in the
                    // same order the length was counted: lengthBody, then header, file and footer
                    // per part.
                    if ((fileUploads != null) && (fileUploads.size() > 0)) {
                        try (DataOutputStream requestOutputStream = new DataOutputStream(urlConnection.getOutputStream())) {
                            requestOutputStream.write(lengthBody.toString().getBytes(StandardCharsets.UTF_8));
                            for(int multipartI=0; multipartI < multipartFiles.size(); multipartI++) {
                                // Guards against parts whose header or footer entry is missing, so
                                // the three lists never index past each other.
                                if ((multipartI >= multipartHeaderText.size()) || (multipartI >= multipartFooterText.size())) {
                                    continue;
                                }
                                File multipartFileThis = multipartFiles.get(multipartI);
                                // The file is checked again at write time because it could have
                                // been removed after its length was counted.
                                if ((multipartFileThis == null) || (!multipartFileThis.exists())) {
                                    continue;
                                }
                                try (FileInputStream multipartfileInputStream = new FileInputStream(multipartFileThis)) {
                                    requestOutputStream.write(multipartHeaderText.get(multipartI).toString().getBytes(StandardCharsets.UTF_8));

                                    byte[] uploadbuffer = new byte[8192];
                                    int bytesRead;
                                    while ((bytesRead = multipartfileInputStream.read(uploadbuffer)) >= 0) { //-1 = end of stream
                                        requestOutputStream.write(uploadbuffer, 0, bytesRead);
                                    }

                                    // writeBytes emits one byte per character, which matches the
                                    // footer's character count used in the length.
                                    requestOutputStream.writeBytes(multipartFooterText.get(multipartI).toString());
                                }
                            }//next file multipart
                        }
                    }

                    // The response is read first: redirects are followed while it is read.
                    int responseCode = (urlConnection == null) ? 0 : urlConnection.getResponseCode();
                    // After getResponseCode, getURL reports where the connection ended up, which
                    // differs from urlobj when HttpURLConnection followed a redirect by itself.
                    URL connectedUrl = (urlConnection == null) ? null : urlConnection.getURL();
                    String connectedHost = (connectedUrl == null) ? null : connectedUrl.getHost();
                    // When the final host differs and its path contains "rk_redirect", that host
                    // is stored in the app settings as the redirected domain.
                    if (!urlobj.getHost().equals(connectedHost)) {
                        String connectedPath = (connectedUrl == null) ? null : connectedUrl.getPath();
                        if ((connectedPath != null) && connectedPath.contains("rk_redirect")) {
                            AppSettingsBase.getInstance().setRedirectedDomain(connectedHost);
                        }
                    }

                    // Only when manual following is enabled and Location is present; the new URL
                    // is resolved against the current one, so relative locations work.
                    if (manualFollowRedirects && ((responseCode == 302) || (responseCode == 301))) {
                        String location = urlConnection.getHeaderField("Location");
                        if (location != null) {
                            // After three followed redirects the while condition fails and the
                            // third redirect response itself becomes the result.
                            requestUrl = new URL(urlobj, location).toString();
                            redirectCount++;
                            continue;
                        }
                    }
                    // Any non-redirect response, or a redirect without a Location, ends the loop
                    // with this connection.
                    break;
                }

                // A 503 status is reported as LazMaintenanceException instead of reading the body.
                if (((urlConnection == null) ? 0 : urlConnection.getResponseCode()) == 503) {
                    throw new LazException.LazMaintenanceException();
                }

                ByteArrayOutputStream returnstream = null;
                // The body is read only if it is wanted in memory or in a file; otherwise only the
                // status has been fetched.
                if (returnData || (outputFile != null)) {
                    InputStream in;
                    try {
                        in = urlConnection.getInputStream();
                    } catch (IllegalStateException e) {
                        // The IllegalStateException is turned into an IOException so it ends up in
                        // the "Web service unavailable" handler.
                        throw new IOException(e.toString());
                    } catch (IOException e) {
                        in = urlConnection.getErrorStream(); //error responses are read from the error stream
                        // getInputStream fails on error statuses, so the error body is read
                        // instead; with no error body the original failure is rethrown.
                        if (in == null) {
                            throw e;
                        }
                    }
                    if (in == null) {
                        throw new IOException("inputstream is null");
                    }

                    if (returnData) {
                        returnstream = new ByteArrayOutputStream(1024);
                    }
                    // A file that cannot be opened is dropped silently; the body is still read
                    // into memory if returnData is set.
                    FileOutputStream fileOutputStream = null;
                    if (outputFile != null) {
                        try {
                            // FileOutputStream replaces any existing content of outputFile.
                            fileOutputStream = new FileOutputStream(outputFile);
                        } catch (Exception e) {
                            fileOutputStream = null; //the response is still read without the file
                        }
                    }

                    try {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            // Cancellation is checked before each 8192-byte read, so a long
                            // download stops within one buffer after the request is canceled.
                            if (((loader != null) && loader.isLoadInBackgroundCanceled()) || ((cancelableTask != null) && cancelableTask.isCancelable("httprequest2 " + requestId))) {
                                throw new LazException.LazCanceledException();
                            }
                            int bytesRead = in.read(buffer);
                            if (bytesRead < 0) {
                                break;
                            }
                            if (returnData) {
                                returnstream.write(buffer, 0, bytesRead);
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.write(buffer, 0, bytesRead);
                            }
                        }
                    } finally {
                        try {
                            in.close();
                        } catch (Exception e) {
                            // ignored
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    }
                }
                return new RequestStreamReturnData(returnstream, reloadData);
            } catch (LazException.LazCanceledException e) {
                // The cancellation checks run once more with the id tag, and their results are not
                // used; the method then returns normally.
                if (loader != null) {
                    loader.isLoadInBackgroundCanceled();
                }
                if (cancelableTask != null) {
                    cancelableTask.isCancelable("httprequest3 " + requestId);
                }
                // A canceled request returns no body but still returns the reload data so the
                // caller can retry it.
                return new RequestStreamReturnData(null, reloadData);
            } catch (UnknownHostException e) {
                // An unresolved host marks the app as offline before reporting the "offline"
                // error.
                AppNetworkStatus.getInstance().noInternectConnectionDetected();
                throw new LazException.LazIoException("offline", e.toString());
            } catch (SSLHandshakeException e) {
                // SSLHandshakeException is an IOException, so this catch must stay ahead of the
                // general one to keep its own title; it does not mark the network as offline.
                throw new LazException.LazIoException("SSL handshake error", e.toString());
            } catch (IOException e) {
                // Every other IOException, including a timeout on all four connect attempts, marks
                // the network as down.
                AppNetworkStatus.getInstance().noInternectConnectionDetected();
                throw new LazException.LazIoException("Web service unavailable", e.toString());
            } finally {
                // Closing connection
                if (urlConnection != null) {
                    // Runs on every exit path, including cancellation and errors, so the last
                    // connection is always released.
                    try {
                        urlConnection.disconnect();
                    } catch (final Exception e) {
                        e.toString();
                    }
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's need for
            // the method to end.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Loads an image from the given url.
     * @param tempTaskToCheckIfCancelable, can be null as it's just used to check if it is being requested it be stopped
     * @return the decoded image or null if it could not be loaded
     */
    public static Bitmap getImageFromUrl(AsyncTaskLoader loader, CancelableTask tempTaskToCheckIfCancelable, String url) {
        // Every failure, including an I/O error, ends in a null return instead of an exception.
        try {
            RequestStreamReturnData requestStreamReturnData = doRequestStreamNew(loader, tempTaskToCheckIfCancelable, url, true, false, false, new HashMap<String, String>(), new HashMap<String, String>(), null, null, new ArrayList<JsonRequester.FileUpload>());
            // The body is requested in memory only; a canceled request yields null data and so a
            // null image.
            if(requestStreamReturnData != null) {
                ByteArrayOutputStream baos = requestStreamReturnData.data;
                if(baos != null) {
                    byte[] myArray = baos.toByteArray();
                    // BitmapFactory returns null when the bytes are not an image it can decode, so
                    // that case also gives null.
                    return BitmapFactory.decodeByteArray(myArray, 0, myArray.length);
                }
            }
        } catch(Exception e) {

            // The title, raw data and message read here are kept in locals that are never used, so
            // the failure is not reported anywhere.
            if(e instanceof LazException.LazIoException) {
                LazException.LazIoException ioexception = (LazException.LazIoException)e;
                String title = ioexception.getTitle();
                String content = ioexception.getRawData();
            } else {
                String message = e.getMessage();
            }
        }
        return null;
    }

    /**
     * Fire-and-forget request without a return value; runs on a new thread when called from the UI thread.
     */
    public static void makeOneWayRequest(final int urlResId, final boolean clearCookies, final String... additionalUrlTokenReplacements) {
        // Each int overload resolves the URL from a string resource and delegates to the String
        // overload, supplying null for the parts it does not take.
        makeOneWayRequest(LazApplication.getAppContext().getString(urlResId), null, null, clearCookies, additionalUrlTokenReplacements);
    }
    public static void makeOneWayRequest(final int urlResId, final PostDataParams postData, final boolean clearCookies, final String... additionalUrlTokenReplacements) {
        makeOneWayRequest(LazApplication.getAppContext().getString(urlResId), null, postData, clearCookies, additionalUrlTokenReplacements);
    }
    public static void makeOneWayRequest(final int urlResId, final Map<String, String> postDataMap, final boolean clearCookies, final String... additionalUrlTokenReplacements) {
        makeOneWayRequest(LazApplication.getAppContext().getString(urlResId), postDataMap, null, clearCookies, additionalUrlTokenReplacements);
    }

    /**
     * Fire-and-forget request without a return value; runs on a new thread when called from the UI thread.
     * Failures are ignored.
     */
    public static void makeOneWayRequest(final String url, final Map<String, String> postParams, final PostDataParams postData, final boolean clearCookies, final String... additionalUrlTokenReplacements) {
        // A null map is replaced by an empty one so the request always receives a map.
        final Map<String, String> postDataMap = postParams == null ? new HashMap<String, String>() : postParams;
        final Runnable doOneWayRequestTask = new Runnable() {
            @Override
            public void run() {
                try {
                    JsonRequester.makeJsonRequest(null, url, null, null, clearCookies, false, new HashMap<String, String>(), postDataMap, postData, new ArrayList<JsonRequester.FileUpload>(), 0, additionalUrlTokenReplacements);
                } catch (final Exception e) {
                    // ignored
                }
            }
        };

        // A request made from the UI thread is moved to a new thread so the UI is not blocked; on
        // a background thread it runs inline and blocks the caller.
        if (UIUtil.isUiThread()) {
            final Thread doRequestThread = new Thread(doOneWayRequestTask);
            doRequestThread.start();
        } else {
            doOneWayRequestTask.run();
        }
    }

    // Credentials only go to the host of the original request, and never from https to http
    private static boolean isSameHostWithoutDowngrade(URL original, URL target) {
        // Hosts are compared ignoring case, so "Example.com" and "example.com" count as the same
        // host.
        if (!original.getHost().equalsIgnoreCase(target.getHost())) {
            return false;
        }
        // Same scheme is allowed, and so is any move to https. Example: https to http gives false,
        // http to https gives true.
        return original.getProtocol().equalsIgnoreCase(target.getProtocol()) || "https".equalsIgnoreCase(target.getProtocol());
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime and T is inferred as RuntimeException at the
        // call site, so a checked exception leaves without being declared.
        throw (T) thrown;
    }

    /**
     * Response body together with the data needed to repeat the request.
     */
    public static class RequestStreamReturnData {
        /**
         * Package-private, so code outside this package can build the result but cannot read the
         * body or the reload data directly.
         */
        ByteArrayOutputStream data;
        ReloadRequestData reloadRequestData;

        /**
         * data is null when the body was not requested or the request was canceled;
         * reloadRequestData is set in both normal and canceled results.
         */
        public RequestStreamReturnData(ByteArrayOutputStream data, ReloadRequestData reloadRequestData) {
            this.data = data;
            this.reloadRequestData = reloadRequestData;
        }
    }

}
