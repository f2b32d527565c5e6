package authservice;

import com.alibaba.fastjson.JSON;
import com.brasarix.cloud.coreservice.sdk.auth.utils.MD5Utils;
import com.brasarix.cloud.coreservice.sdk.auth.utils.SdkPropUtil;
import com.brasarix.cloud.coreservice.sdk.auth.utils.http.assist.AuthConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;

/**
 * Stand-in for the signed HTTP service that AuthSdkHttpRequest calls; it is not that service.
 * Listens on 127.0.0.1, checks s_accesskey and s_sign as the SDK builds them and the permissions
 * of authsdk.json, answers 401 with a short reason, else 200 with the request's method, query
 * params and body.
 */
public class AuthServiceStub {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", AuthServiceStub::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("auth service stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		byte[] body = IOUtils.toByteArray(exchange.getRequestBody());
		String action = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		query = query == null ? "" : query;

		Map<String, String> params = new TreeMap<String, String>();
		for (String s : query.split("&")) {
			if (!s.isEmpty()) {
				String[] kv = s.split("=", 2);
				params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], AuthConstants.CHAR_CODE) : "");
			}
		}

		String accesskey = params.get(AuthConstants.ACCESSKEY);
		String sign = params.get(AuthConstants.SIGN);
		String secret = SdkPropUtil.getSecretFromMap(accesskey);

		String reason = null;
		if (secret == null || sign == null) {
			reason = "unknown accesskey or no sign";
		} else {
			//签名明文：action?排序后的参数&s_secret=secret，POST再加上body
			String signText = action + "?" + query.substring(0, query.lastIndexOf(AuthConstants.SIGN + "="))
					+ AuthConstants.SECRET + "=" + secret;
			byte[] signBytes = signText.getBytes(AuthConstants.CHAR_CODE);
			byte[] data = new byte[signBytes.length + body.length];
			System.arraycopy(signBytes, 0, data, 0, signBytes.length);
			System.arraycopy(body, 0, data, signBytes.length, body.length);

			List<String> allowed = SdkPropUtil.getAccesskeysFromCode(action);
			if (!sign.equals(MD5Utils.md5(data))) {
				reason = "sign mismatch";
			} else if (allowed != null && !allowed.contains(accesskey)) {
				reason = "no permission";
			}
		}

		int status = 401;
		String answer = reason;
		if (reason == null) {
			Map<String, Object> echo = new LinkedHashMap<String, Object>();
			echo.put("method", exchange.getRequestMethod());
			echo.put("params", params);
			echo.put("body", new String(body, AuthConstants.CHAR_CODE));
			status = 200;
			answer = JSON.toJSONString(echo);
		}

		byte[] out = answer.getBytes(AuthConstants.CHAR_CODE);
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

}
