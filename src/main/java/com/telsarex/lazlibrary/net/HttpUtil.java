package com.telsarex.lazlibrary.net;

import android.net.http.SslCertificate;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.setting.AppSettingsBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtil
{
	@SuppressWarnings("UnusedDeclaration")
	public static String _makeUrl(String url, String... tokens) throws LazException.LazIoException
	{
		return _makeUrl(url, new HashMap<String,String>(), tokens);
	}

	/**
	 * Replaces each _TOKEN_ with the next token, left to right, then appends the parameters.
	 * Example: url "users/_TOKEN_/items", token "42" and parameters {a=1} give
	 * "users/42/items?a=1" before the host is added. Keys and values are appended unencoded, in
	 * the map's iteration order.
	 */
	public static String _makeUrl(String url, Map<String,String> parameters, String... tokens) throws LazException.LazIoException
	{
		if (tokens != null)
		{
			for (String str : tokens)
			{
				// Checked before each replacement, so a token with no placeholder left throws
				// instead of being silently dropped.
				if (!url.contains("_TOKEN_"))
				{
					throw new LazException.LazIoException("Extra tokens for url", url);
				}
				try
				{
					// A null token fills its placeholder with an empty string.
					str = str != null ? str : "";
					// quoteReplacement keeps any $ or \ in the token literal; the pattern
					// "_TOKEN_" has no regex metacharacters.
					url = url.replaceFirst("_TOKEN_", Matcher.quoteReplacement(str));
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					throw new LazException.LazIoException("Unable to replace tokens for url", url);
				}
			}
		}

		// Also catches a null or too-short tokens array leaving placeholders unfilled.
		if (url.contains("_TOKEN_"))
		{
			throw new LazException.LazIoException("Tokens not provided for url", url);
		}

		if (parameters != null)
		{
			// i only tells the first pair from the rest, so & goes between pairs and never before
			// the first.
			int i = 0;
			StringBuilder builder = new StringBuilder();

			for (String key : parameters.keySet())
			{
				if (i == 0)
				{
					builder.append(key);
					builder.append('=');
					builder.append(parameters.get(key));
				}
				else
				{
					builder.append('&');
					builder.append(key);
					builder.append('=');
					builder.append(parameters.get(key));
				}
				i++;
			}

			// An empty map adds no lone question mark.
			if (builder.length() > 0)
			{
				builder.insert(0, '?');
				url += builder.toString();
			}
		}

		// false selects the main service domain, not the accounts one.
		return _makeUrl(url, false);
	}

	@SuppressWarnings("UnusedDeclaration")
	public static String makeUrl(int url)
	{
		// The resource string is used as is, so any _TOKEN_ in it stays untouched, unlike in the
		// overload that takes tokens.
		return _makeUrl(LazApplication.getAppContext().getString(url), false);
	}

	public static String makeUrl(int url, String... tokens) throws LazException.LazIoException
	{
		return _makeUrl(LazApplication.getAppContext().getString(url), new HashMap<String, String>(), tokens);
	}

	public static String makeAccountsUrl(String url)
	{
		return _makeUrl(url, true);
	}

	private static String _makeUrl(String url, boolean viaAccounts)
	{
		String result = url;

		if (url != null)
		{
			if (!url.startsWith("http://") && !url.startsWith("https://"))
			{
				if (!url.startsWith("/"))
				{
					url = '/' + url;
				}

				String redirectedDomain = AppSettingsBase.getInstance().getRedirectedDomain();

				if (redirectedDomain == null)
				{
					if (viaAccounts)
					{
						url = getAccountsBaseUrl() + url;
					}
					else
					{
						url = getBaseUrl() + url;
					}
				}
				else
				{
					// The redirected domain ignores viaAccounts and always gets https.
					url = "https://" + redirectedDomain + url;
				}

				result = url;
			}
		}

		return result;
	}

	public static String getBaseUrl()
	{
		return "https://" + AppSettingsBase.getInstance().getCurrentServiceInstance().getDomain();
	}

	public static String getAccountsBaseUrl()
	{
		return "https://" + AppSettingsBase.getInstance().getCurrentServiceInstance().getAccountsDomain();
	}

	/**
	 * Encodes with URLEncoder, then turns + into %20 and restores the characters ! ' ( ) ~ that
	 * URLEncoder escapes. Example: "a b!" becomes "a+b%21" and then "a%20b!". A literal + in the
	 * input was already encoded as %2B, so the + replacement leaves it alone. Null gives an empty
	 * string.
	 */
	public static String encodeURIComponent(String input)
	{
		String result;

		if (input != null)
		{
			try
			{
				result = URLEncoder.encode(input, "UTF-8")
						.replaceAll(Pattern.quote("+"), "%20")
						.replaceAll(Pattern.quote("%21"), "!")
						.replaceAll(Pattern.quote("%27"), "'")
						.replaceAll(Pattern.quote("%28"), "(")
						.replaceAll(Pattern.quote("%29"), ")")
						.replaceAll(Pattern.quote("%7E"), "~");
			}
			catch (UnsupportedEncodingException ignored)
			{
				// Java requires UTF-8 support, so this raw-input fallback is not expected to run.
				result = input;
			}
		}
		else
		{
			result = "";
		}

		return result;
	}

	/**
	 * True only when the debug session value is set in the settings and the instance is not prod.
	 */
	private static boolean setUrlTimeoutForDebugging()
	{
		return AppSettingsBase.getInstance().xDebugSessionValueSet() && !Util.isInstance("prod");
	}

	/**
	 * Milliseconds: 30000 is 30 seconds, while the debugging value 24*60*60*1000 = 86,400,000
	 * allows a read to wait a full day.
	 */
	public static int getUrlReadTimeout()
	{
		int result = 30000;

		if (setUrlTimeoutForDebugging())
		{
			result = 24 * 60 * 60 * 1000;
		}

		return result;
	}

	/**
	 * Built at most once under the class lock and reused for later connections; it stays null
	 * while building fails, so later calls retry.
	 */
	private static SSLSocketFactory devContentSocketFactory;

	/**
	 * Outside prod, an https connection also trusts the dev content certificate (R.raw.dev_content)
	 * besides the default trust; on the "local" instance its host name is accepted for localhost
	 * and 127.0.0.1 when the server shows exactly that certificate.
	 */
	public static void allowDevContentSelfSignedCert(HttpURLConnection con)
	{
		if (!(con instanceof HttpsURLConnection) || Util.isInstance("prod"))
		{
			return;
		}
		// Read from resources on every call, even once the factory is cached, because the local
		// host-name check below compares against it.
		final Certificate devCertificate = getDevContentCertificate();
		SSLSocketFactory socketFactory = getDevContentSocketFactory(devCertificate);
		// Null when the certificate could not be loaded or the trust setup failed; the connection
		// then keeps its own factory.
		if (socketFactory == null)
		{
			return;
		}
		HttpsURLConnection httpsCon = (HttpsURLConnection) con;
		httpsCon.setSSLSocketFactory(socketFactory);

		if (Util.isInstance("local"))
		{
			// The previous verifier is kept, so other hosts, or a localhost peer with a different
			// certificate, still get the normal check.
			final HostnameVerifier defaultVerifier = httpsCon.getHostnameVerifier();
			httpsCon.setHostnameVerifier(new HostnameVerifier()
			{
				@Override
				public boolean verify(String hostname, SSLSession session)
				{
					if ("localhost".equalsIgnoreCase(hostname) || "127.0.0.1".equals(hostname))
					{
						try
						{
							Certificate[] peer = session.getPeerCertificates();
							// Only the leaf certificate, peer[0], is compared with the dev
							// certificate.
							if (peer.length > 0 && peer[0].equals(devCertificate))
							{
								return true;
							}
						}
						catch (SSLPeerUnverifiedException ignored) { }
					}
					return defaultVerifier.verify(hostname, session);
				}
			});
		}
	}

	/**
	 * synchronized so that concurrent first connections do not build two factories.
	 */
	private static synchronized SSLSocketFactory getDevContentSocketFactory(Certificate devCertificate)
	{
		if (devContentSocketFactory == null && devCertificate != null)
		{
			try
			{
				TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the platform's default CA store.
				defaultFactory.init((KeyStore) null);
				final X509TrustManager defaultTrust = findX509TrustManager(defaultFactory);

				KeyStore devStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// load(null, null) creates an empty keystore, which must be initialized before
				// setCertificateEntry.
				devStore.load(null, null);
				devStore.setCertificateEntry("dev_content", devCertificate);
				TrustManagerFactory devFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				devFactory.init(devStore);
				final X509TrustManager devTrust = findX509TrustManager(devFactory);

				X509TrustManager combined = new X509TrustManager()
				{
					@Override
					public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
					{
						// Client chains are checked against the default trust only.
						defaultTrust.checkClientTrusted(chain, authType);
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
					{
						try
						{
							// A chain the default CAs reject gets a second check against the dev
							// certificate; if that fails too, its exception propagates and the
							// handshake fails.
							defaultTrust.checkServerTrusted(chain, authType);
						}
						catch (CertificateException e)
						{
							devTrust.checkServerTrusted(chain, authType);
						}
					}

					@Override
					public X509Certificate[] getAcceptedIssuers()
					{
						X509Certificate[] a = defaultTrust.getAcceptedIssuers();
						X509Certificate[] b = devTrust.getAcceptedIssuers();
						// Joins both issuer lists, default first; for example, 150 default issuers
						// plus 1 dev issuer gives an array of 151.
						X509Certificate[] all = Arrays.copyOf(a, a.length + b.length);
						System.arraycopy(b, 0, all, a.length, b.length);
						return all;
					}
				};
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// Null key managers and a null random source make the context use the defaults.
				sslContext.init(null, new TrustManager[] { combined }, null);
				devContentSocketFactory = sslContext.getSocketFactory();
			}
			catch (Exception ignored)
			{
				// the connection keeps the default trust
			}
		}
		return devContentSocketFactory;
	}

	/**
	 * Returns the first X509TrustManager the factory offers. The IllegalStateException is caught
	 * by the caller's catch of Exception and leaves the cached factory null.
	 */
	private static X509TrustManager findX509TrustManager(TrustManagerFactory factory)
	{
		for (TrustManager trustManager : factory.getTrustManagers())
		{
			if (trustManager instanceof X509TrustManager)
			{
				return (X509TrustManager) trustManager;
			}
		}
		throw new IllegalStateException("no X509TrustManager");
	}


	/**
	 * Returns null if the resource cannot be opened or parsed; the stream is closed in finally
	 * either way.
	 */
	public static Certificate getDevContentCertificate()
	{
		Certificate result = null;
		InputStream inputStream = null;

		try
		{
			inputStream = LazApplication.getAppResources().openRawResource(R.raw.dev_content);
			result = CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
		}
		catch (Exception ignored) { }
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException ignored) { }
			}
		}

		return result;
	}

	/**
	 * Converts an android.net.http.SslCertificate into a java.security Certificate by parsing the
	 * bytes that saveState stores under "x509-certificate". Returns null when those bytes are
	 * absent or fail to parse.
	 */
	public static Certificate getX509Certificate(SslCertificate certificate)
	{
		Certificate result;
		byte[] bytes = SslCertificate.saveState(certificate).getByteArray("x509-certificate");

		if (bytes == null)
		{
			result = null;
		}
		else
		{
			try
			{
				CertificateFactory factory = CertificateFactory.getInstance("X.509");
				ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
				result = factory.generateCertificate(inputStream);
			}
			catch (CertificateException ignored)
			{
				result = null;
			}
		}

		return result;
	}
}
