// Stand-in for xUtils' HTTP module: real requests through DefaultHttpClient on a worker thread, answers on the main looper.
package com.lidroid.xutils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

@SuppressWarnings("deprecation")
public class HttpUtils {

	private final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager(schemes()));

	/**
	 * Only https is registered, so an http URL fails and reaches onFailure with code 0. xUtils'
	 * HttpUtils registers both http and https.
	 */
	private static SchemeRegistry schemes() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("https", 443, new TlsSocketFactory()));
		return registry;
	}

	/**
	 * https sockets from the JDK's default TLS context, checking the host name. (HttpClient's own SSLSocketFactory
	 * can't be used here: the Android jar's older class of that name replaces it.)
	 */
	private static final class TlsSocketFactory implements SchemeLayeredSocketFactory {
		@Override
		public Socket createSocket(HttpParams params) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
				throws IOException {
			if (local != null) {
				socket.bind(local);
			}
			socket.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			return createLayeredSocket(socket, remote.getHostName(), remote.getPort(), params);
		}

		@Override
		public boolean isSecure(Socket socket) {
			return true;
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String host, int port, HttpParams params) throws IOException {
			SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port,
					true);
			SSLParameters parameters = tls.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			tls.setSSLParameters(parameters);
			tls.startHandshake();
			return tls;
		}
	}

	public HttpClient getHttpClient() {
		return client;
	}

	public void configCookieStore(CookieStore cookieStore) {
		if (cookieStore != null) {
			client.setCookieStore(cookieStore);
		}
	}

	/**
	 * The expiry is ignored: this stub keeps no response cache, unlike xUtils, which caches GET
	 * answers for that time.
	 */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	/**
	 * send returns nothing here, where xUtils returns a handler that can cancel the request;
	 * onStart and progress callbacks are never made.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpResponse response = client.execute(buildRequest(method, url, params));
					int status = response.getStatusLine().getStatusCode();
					HttpEntity entity = response.getEntity();
					String body = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
					if (status < 300) {
						@SuppressWarnings("unchecked")
						final ResponseInfo<T> info = new ResponseInfo<T>((T) body);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(info);
							}
						});
					} else {
						String reason = response.getStatusLine().getReasonPhrase();
						postFailure(mainHandler, callBack, new HttpException(status, reason), reason);
					}
				} catch (IOException | RuntimeException e) {
					String text = e.getMessage() != null ? e.getMessage() : e.toString();
					postFailure(mainHandler, callBack, new HttpException(0, text, e), text);
				}
			}
		}, "HttpUtils " + url);
		worker.setDaemon(true);
		worker.start();
	}

	private static HttpUriRequest buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
		if (method == HttpRequest.HttpMethod.GET) {
			return new HttpGet(url);
		}
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(params.getEntity());
		}
		return post;
	}

	private static void postFailure(Handler mainHandler, final RequestCallBack<?> callBack,
			final HttpException error, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, message);
			}
		});
	}
}
