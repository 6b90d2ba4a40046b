/*
 * Runs a minimal HTTP relay on the loopback interface: a client requests a path that is itself a
 * full URL, and the proxy fetches that URL and streams the status, headers and body back on the
 * same socket. init() binds the socket and must come first, start() runs the accept loop of run()
 * on its own thread, and stop() ends it by clearing the shared mIsRunning flag and closing the
 * socket. Each connection is handled to completion by processRequest on that one thread before the
 * next is accepted.
 */
package com.telsarex.onyourown.components;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.Header;

public class AudioStreamProxy implements Runnable {
	private static final String LOG_TAG = AudioStreamProxy.class.getName();
	
	/**
	 * Zero asks the system for any free port; init() replaces it with the port actually bound, so
	 * getPort() stays 0 if binding failed.
	 */
	private int mPort = 0;
	private ServerSocket mSocket;
	private Thread mProxyThread;
	/**
	 * Volatile because stop() clears it from another thread while run() polls it between steps.
	 */
	private volatile boolean mIsRunning = true;
	private String mUserAgent;

	/**
	 * Compared against lower-cased header names; the client's host header names this loopback
	 * proxy, and the user agent and cookies are supplied by processRequest instead.
	 */
	private static final Set<String> HEADERS_TO_SKIP = new HashSet<String>();
	static {
		// client headers that are not forwarded
		HEADERS_TO_SKIP.add("user-agent");
		HEADERS_TO_SKIP.add("host");
		HEADERS_TO_SKIP.add("cookie");
	}
	
	public void init() {
		mUserAgent = OyoSingleton.getInstance().getUserAgent() + " lazplayer";
		
		try {
			mSocket = new ServerSocket(mPort, 0, InetAddress.getByAddress(new byte[] {127,0,0,1}));
			mPort = mSocket.getLocalPort();
		} catch (Exception e) {
			OyoUtils.showErrorToast(
				new OyoException.IoException("Error initializing proxy", e.toString()));
		}
	}

	/**
	 * Start the proxy service
	 */
	public void start() {
		// Null here means init() was not called or failed to bind.
		if (mSocket == null)
			throw new IllegalStateException("Cannot start proxy");

		mProxyThread = new Thread(this);
		mProxyThread.start();
	}

	/**
	 * Stop the proxy service
	 */
	public void stop() {
		mIsRunning = false;

		if (mProxyThread == null)
			throw new IllegalStateException("Cannot stop proxy");

		mProxyThread.interrupt();
		try {
			// Closing the socket makes a blocked accept() throw SocketException, which run()
			// ignores, so the loop then sees the cleared flag and exits.
			mSocket.close();
		} catch (Exception e) {
		}
	}

	public int getPort() {
		return mPort;
	}

	@Override
	public void run() {
		Log.v(LOG_TAG, "proxy started");
		while (mIsRunning) {
			Socket client = null;
			try {
				client = mSocket.accept();

				if (client == null)
					continue;

				if (!mIsRunning)
					continue;

				Log.v(LOG_TAG, "client connected on port " + mPort);
				
				String rawUrl = null;
				Map<String, String> headers = new ArrayMap<String, String>();
				int count = 0;

				String str;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(client.getInputStream()));

				// Reads the request line and headers up to the first blank line or end of stream.
				while (mIsRunning) {
				    str = reader.readLine();
	                if (str == null || "".equals(str))
	                    break;

	                StringTokenizer st = new StringTokenizer(str);
	                if (count++ == 0) {
	                    st.nextToken(" ");
	                    String path = st.nextToken();
	                    if (path != null && path.length() > 1)
	                        rawUrl = path.substring(1);
	                } else {
	                    // For "Range: bytes=0-" the key is "Range"; an empty delimiter set returns
	                    // the rest of the line ": bytes=0-", and substring plus trim give
	                    // "bytes=0-". A line with no colon throws NoSuchElementException, which
	                    // abandons this client.
	                    String key = st.nextToken(":");
	                    String value = st.nextToken("").substring(1);
	                    if (key != null && value != null
	                    		&& !HEADERS_TO_SKIP.contains(key.toLowerCase(Locale.US)))
	                        headers.put(key, value.trim());
	                }
				}
				
				if (!mIsRunning)
					continue;
				
				// Requests without a usable path are closed without any response.
				if (rawUrl == null)
					continue;
				
				processRequest(rawUrl, headers, client);
			} catch (SocketException e) {
				// when socket is closed during shutdown, this gets thrown
			} catch (NoSuchElementException e) {
			} catch (ProtocolException e) {
			} catch (ArrayIndexOutOfBoundsException e) {
			} catch (Exception e) {
				OyoUtils.showErrorToast(
					new OyoException.IoException("Error connecting to proxy client", e.toString()));
			} finally {
				// Every accepted client is closed here whatever happened, ignoring failures from a
				// socket that is already closed.
				if (client != null) {
					try {
						client.shutdownInput();
					} catch (Exception e) {
					}
					try {
						client.close();
					} catch (Exception e) {
					}
				}
			}
		}
		Log.v(LOG_TAG, "proxy stopped");
	}

	private void processRequest(final String rawUrl, Map<String, String> headers,
			Socket client) throws IOException {
		if (rawUrl == null)
			return;
		
		// Only absolute http or https URLs are fetched; anything else gets no response, and run()
		// then closes the socket.
		if (!rawUrl.toLowerCase(Locale.US).startsWith("http")) {
			Log.v(LOG_TAG, "IGNORING request for " + rawUrl);
			return;
		}

		if (!mIsRunning || !client.isConnected())
			return;

		// make sure the requested url ends in .mp3
		String url = rawUrl;
		if (!url.endsWith(".mp3")) {
			url = url + "/added/extension.mp3";
		}
		
		Log.v(LOG_TAG, "processing request for " + url);
		
		HttpURLConnection connection = null;

		try {
			SocketTimeoutException lastTimeoutException = null;

			// try to connect up to four times, retrying after a connect timeout
			int retryNum = 0;
			// Only SocketTimeoutException is retried; any other failure propagates to run(). After
			// a successful connect retryNum is that attempt's index, and after four timeouts it is
			// 4.
			for (; retryNum < 4; retryNum++) {
				if (!mIsRunning || !client.isConnected())
					break;
				
				try {
					connection = (HttpURLConnection) (new URL(url).openConnection());
					
					connection.setReadTimeout(30000);
					// Attempts 0 and 1 allow 8 seconds to connect, attempts 2 and 3 allow 16.
					connection.setConnectTimeout(
							retryNum == 0 ? 8000 :
							retryNum == 1 ? 8000 :
							retryNum == 2 ? 16000 : 16000);
					
					// The service's cookies and auth header go only to the service's own host.
					String host = connection.getURL().getHost();
					// Matches either the current service domain or the domain recorded as its
					// redirect target, ignoring case.
					boolean toService = host.equalsIgnoreCase(OyoSingleton.getInstance().getCurrentServiceInstance().domain)
							|| host.equalsIgnoreCase(OyoSingleton.getInstance().getRedirectedDomain());
					if (toService)
						OyoSingleton.getInstance().getCookieManager().addCookiesIfFroyo(connection);
					connection.setRequestProperty("User-Agent", mUserAgent);

					Header httpAuthHeader = null;
					if (toService && (httpAuthHeader = OyoSingleton.getInstance().getCurrentServiceInstance().httpAuthHeader) != null) {
						connection.setRequestProperty(httpAuthHeader.getName(), httpAuthHeader.getValue());
					}
					
					// Client headers are added after the proxy's own User-Agent; user-agent, host
					// and cookie were already filtered out in run().
					for (String key : headers.keySet()) {
						connection.addRequestProperty(key,
								headers.get(key));
					}

					connection.setDoInput(true);
					connection.connect();
					lastTimeoutException = null;
					// if it gets here, the retry is unnecessary.
					break;
				} catch (SocketTimeoutException e) {
					lastTimeoutException = e;
					continue;
				}
			}
			// E.g. success on the third attempt reports 2 retries, while a first-try success
			// reports nothing.
			if (retryNum > 0)
				OyoUtils.trackEvent("connection retries", "audiostreamproxy", retryNum + " retries", retryNum);
			if (lastTimeoutException != null) // if it gets here, the retry timed
												// out
				throw lastTimeoutException;

			int conResult = connection.getResponseCode();
			if (conResult >= 200 && conResult <= 299) {
				Map<String, List<String>> fields = connection.getHeaderFields();

				if (fields != null && fields.size() > 0) {
					client.getOutputStream().write(("HTTP/1.1 " + conResult + " OK\r\n").getBytes());
					for (String key : fields.keySet()) {
						// The null key holds the upstream status line; transfer-encoding is
						// dropped because getInputStream() already yields the decoded body, which
						// is relayed as plain bytes.
						if (key == null || "transfer-encoding".equalsIgnoreCase(key))
							continue;
						for (String val : fields.get(key)) {
							client.getOutputStream().write((key + ": " + val + "\r\n").getBytes());
						}
					}
				}
				
				// The blank line ends the header block before the body bytes follow.
				client.getOutputStream().write("\r\n".getBytes());
				client.getOutputStream().flush();

				InputStream is = connection.getInputStream();
				try {
					int read = 0;
					byte buf[] = new byte[8192];
					// Copies up to 8192 bytes at a time and flushes each chunk so the player gets
					// audio as it arrives; stops at end of stream, on stop(), or once the client
					// socket is no longer connected.
					while (mIsRunning && client.isConnected()
							&& (read = is.read(buf)) >= 0) {
						client.getOutputStream().write(buf, 0, read);
						client.getOutputStream().flush();
					}
				} finally {
					is.close();
				}
			} else {
				if (conResult == 404) {
					final OyoException e = new OyoException("Sound file is missing " + url, null);
					
					// The toast is posted to the main looper because this code runs on the proxy
					// thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							OyoUtils.showErrorToast(e);
						}
					});
				}
				else {
					OyoUtils.trackError("Error response " + conResult + ": " + url);
				}
			    // The client receives only the failing code and an empty header block, with no
			    // body.
			    client.getOutputStream().write(("HTTP/1.1 " + conResult + " OK\r\n\r\n").getBytes());
				client.getOutputStream().flush();
			}
		} finally {
			try {
				// Any exception from disconnect is ignored, including when no connection was ever
				// opened.
				connection.disconnect();
			} catch (Exception e) {
			}
		}
		return;
	}

}
