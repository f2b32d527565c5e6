/*
 * Runs AuthSdkHttpRequest against an in-process HTTP server that is started once for the class on
 * a free port. It checks that signed GET and POST requests pass and are echoed back, and that the
 * pooled client handles consecutive requests. It also checks that a 401 body comes back as the
 * return value, and that a port with nothing listening makes the call throw.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils.http;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import authservice.AuthServiceStub;

public class AuthSdkHttpRequestTest {

	private static HttpServer server;

	private static String base;

	@BeforeClass
	public static void startStub() throws Exception {
		// Port 0 lets the OS pick a free port, which is then read back from the bound address.
		server = AuthServiceStub.start(0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopStub() {
		server.stop(0);
	}

	@Test
	public void signedGetAndPostAreAcceptedAndEchoed() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// The space in "a b" checks that the value is encoded on the way out and decoded by the
		// server.
		params.put("name", "a b");
		params.put("page", "1");
		JSONObject got = JSON.parseObject(new AuthSdkHttpRequest(base + "/order/list?status=open").get(params));
		assertEquals("GET", got.getString("method"));
		assertEquals("a b", got.getJSONObject("params").getString("name"));
		// status comes from the URL's own query, so the extra params are merged with it rather
		// than replacing it.
		assertEquals("open", got.getJSONObject("params").getString("status"));

		JSONObject posted = JSON.parseObject(new AuthSdkHttpRequest(base + "/order/create?from=web")
				.setHeaderContentTypeJson().post(new StringEntity("{\"item\":\"book\"}", "UTF-8")));
		assertEquals("POST", posted.getString("method"));
		assertEquals("web", posted.getJSONObject("params").getString("from"));
		// The server adds the body to the data it hashes before comparing the signature, so this
		// echo also shows the body was signed.
		assertEquals("{\"item\":\"book\"}", posted.getString("body"));
	}

	@Test
	public void pooledClientServesRequestsInARow() throws Exception {
		// Two rounds in a row make the second request go through the pool that the first one used.
		for (int i = 0; i < 2; i++) {
			String body = "{\"n\":" + i + "}";
			String answer = new AuthSdkHttpRequest(base + "/order/create").isUseHttpClientPool(true)
					.post(new StringEntity(body, "UTF-8"));
			assertEquals(body, JSON.parseObject(answer).getString("body"));
		}
	}

	@Test
	public void unauthorizedAnswerIsReturnedNotThrown() throws Exception {
		// The server answers 401 because this app's accesskey is not among those allowed for
		// /order/admin. get returns that body instead of throwing.
		assertEquals("no permission", new AuthSdkHttpRequest(base + "/order/admin").get(new HashMap<String, String>()));
	}

	@Test(expected = Exception.class)
	public void requestToNoServerThrows() throws Exception {
		int port;
		// Binding and then closing a socket yields a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		new AuthSdkHttpRequest("http://127.0.0.1:" + port + "/order/list").get(new HashMap<String, String>());
	}

}
