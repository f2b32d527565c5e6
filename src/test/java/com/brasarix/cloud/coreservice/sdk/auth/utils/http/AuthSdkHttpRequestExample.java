/*
 * Command-line demo that sends a signed GET to /order/list, adding two params to the URL's own
 * query. It then sends a pooled JSON POST to /order/create and prints each answer.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils.http;

import com.brasarix.cloud.coreservice.sdk.auth.utils.http.assist.HttpClientConnectionManagerWrapper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 示例：对args[0]（如 http://127.0.0.1:8090）发起签名的GET和POST.
 */
public class AuthSdkHttpRequestExample {

	public static void main(String[] args) throws Exception {

		Map<String, String> params = new HashMap<String, String>();
		params.put("name", "demo");
		params.put("page", "1");
		// args[0] must hold scheme, host and port with no trailing slash, because paths are
		// appended to it directly.
		System.out.println(new AuthSdkHttpRequest(args[0] + "/order/list?status=open").get(params));

		System.out.println(new AuthSdkHttpRequest(args[0] + "/order/create").isUseHttpClientPool(true)
				.setHeaderContentTypeJson().post(new StringEntity("{\"item\":\"book\"}", "UTF-8")));

		// Called last, after the only pooled request has finished.
		HttpClientConnectionManagerWrapper.close();
	}

}
