/*
 * Sends signed HTTP GET and POST calls. Each call takes the query parameters already in the URL,
 * sorts them, URL-encodes the values, and appends the SDK access key and a fresh nonce. The path,
 * that parameter string and the secret are hashed with MD5Utils; for POST the body bytes are
 * hashed too. The hash is added as a sign parameter, and the URL is rebuilt from host part, path
 * and parameters. The chained setters must run before get or post, because sendRequest reads
 * timeouts, headers and the pool flag at send time.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils.http;

import com.brasarix.cloud.coreservice.sdk.auth.utils.MD5Utils;
import com.brasarix.cloud.coreservice.sdk.auth.utils.SdkPropUtil;
import com.brasarix.cloud.coreservice.sdk.auth.utils.StringUtils;
import com.brasarix.cloud.coreservice.sdk.auth.utils.http.assist.AuthConstants;
import com.brasarix.cloud.coreservice.sdk.auth.utils.http.assist.HttpClientConnectionManagerWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthSdkHttpRequest {
	
	private static final Logger log = LoggerFactory.getLogger(AuthSdkHttpRequest.class);
	
	/**
	 * Both values are read once when the class loads.
	 */
	private static String ssaccesskey=SdkPropUtil.getAccessKey();
	
	private static String sssecret=SdkPropUtil.getSecret();
	
	/**
	 * When true, the shared client from HttpClientConnectionManagerWrapper is used and left open;
	 * otherwise a new default client is created and closed for each request.
	 */
	private boolean isUseHttpClientPool = false;
	
	private String url;
	
	private int connectTimeOut = 60 * 1000;
	
	private int socketTimeOut = 60 * 1000;

	protected Map<String, String> headers = new HashMap<String, String>();

	/**
	 * @param url
	 *            完整的请求地址，需包含http
	 */
	public AuthSdkHttpRequest(String url) {
		this.url = url;
	}

	/**
	 * set connect time out ,unit millisecond
	 * 
	 * @param connectTimeOut
	 * @return this
	 */
	public AuthSdkHttpRequest setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
		return this;
	}

	/**
	 * set SocketOut time out , unit millisecond
	 * 
	 * @param socketTimeOut
	 * @return this
	 */
	public AuthSdkHttpRequest setSocketTimeOut(int socketTimeOut) {
		this.socketTimeOut = socketTimeOut;
		return this;
	}

	/**
	 * common addHeader method
	 * 
	 * @param key
	 * @param value
	 * @return this
	 */
	public AuthSdkHttpRequest addHeader(String key, String value) {
		this.headers.put(key, value);
		return this;
	}

	/**
	 * 增加json格式的头
	 * 
	 * @return this
	 */
	public AuthSdkHttpRequest setHeaderContentTypeJson() {
		this.headers.put("Content-Type", "application/json");
		return this;
	}

	/**
	 * 增加xml格式的头
	 * 
	 * @return this
	 */
	public AuthSdkHttpRequest setHeaderContentTypeXml() {
		this.headers.put("Content-Type", "application/xml");
		return this;
	}

	/**
	 * 是否使用连接池
	 * 
	 * @param useHttpClientPool 默认false
	 * @return this
	 */
	public AuthSdkHttpRequest isUseHttpClientPool(boolean useHttpClientPool) {
		this.isUseHttpClientPool = useHttpClientPool;
		return this;
	}

	/**
	 * @param params:
	 *            业务参数
	 * @return
	 * @throws Exception
	 */
	public String get(Map<String, String> params) throws Exception {
		
		Map<String, String> map = StringUtils.queryStr2Map(url);
        if (map != null && map.size() > 0) {
            // URL query values are copied into the caller's map and override equal keys, so they
            // are signed and sent again as part of the rebuilt URL.
            params.putAll(map);
        }
		//拼接业务参数
        String paramSb = paramsMap2SortAndEncodeString(params);
        //签名明文
        StringBuilder signStr=new StringBuilder();
        // The plaintext is the path, then the "?k=v&...&" string, then the secret name, "=" and
        // the secret; the secret is hashed but never sent.
        signStr.append(StringUtils.getAction(this.url)).append(paramSb).append(AuthConstants.SECRET).append("=").append(sssecret);
        log.debug("GET SIGN URL ------------>01 \n\n\t" + StringUtils.getAction(this.url) + paramSb + " \n\n ");
        //生成签名并加到链接后
        String sssign = MD5Utils.md5(signStr.toString().getBytes(AuthConstants.CHAR_CODE));
        // The parameter string already ends with "&", so the sign pair is added directly.
        paramSb += AuthConstants.SIGN + "=" + sssign;
        //拼接请求路径
        String reqStr = StringUtils.getHttpIpPort(this.url) + StringUtils.getAction(this.url) + paramSb;
        log.debug("GET REQ  URL------------>02 \n\n\t" + reqStr + " \n\n ");

		HttpGet httpReq = new HttpGet(reqStr);

		return sendRequest(httpReq);
	}
	
	/**
	 * @param entity
	 *            请求body
	 * @return
	 * @throws Exception
	 */
	public String post(HttpEntity entity) throws Exception {
		
		// POST signs only the URL's own query parameters plus the body, not a params map.
		Map<String, String> params = StringUtils.queryStr2Map(url);
        //拼接业务参数
        String paramSb = paramsMap2SortAndEncodeString(params);
        //签名明文拼接
        StringBuilder signStr=new StringBuilder();
        signStr.append(StringUtils.getAction(this.url)).append(paramSb).append(AuthConstants.SECRET).append("=").append(sssecret);
        log.debug("POST SIGN URL ------------>01 \n\n\t" + StringUtils.getAction(this.url) + paramSb + " \n\n ");
        //获取本地的uri+签名+body的byte
		byte[] signBytes = signStr.toString().getBytes(AuthConstants.CHAR_CODE);
		byte[] entityBytes = null;
		byte[] data = null;

		if (entity == null) {
			data = new byte[signBytes.length];
			System.arraycopy(signBytes, 0, data, 0, signBytes.length);
		}else{
			// Buffering makes the body repeatable, so it can be read here for the hash and still
			// be sent below.
			entity = new BufferedHttpEntity(entity);
			entityBytes = EntityUtils.toByteArray(entity);
			// The hash input is the signing bytes followed directly by the body bytes; with no
			// entity only the signing bytes are hashed.
			data = new byte[signBytes.length + entityBytes.length];
			System.arraycopy(signBytes, 0, data, 0, signBytes.length);
			System.arraycopy(entityBytes, 0, data, signBytes.length, entityBytes.length);
		}

        String sssign = MD5Utils.md5(data);
        paramSb += AuthConstants.SIGN + "=" + sssign;
        String reqStr = StringUtils.getHttpIpPort(url) + StringUtils.getAction(url) + paramSb;
        log.debug("POST REQ  URL------------>02 \n\n\t" + reqStr + " \n\n ");

        HttpPost httpReq = new HttpPost(reqStr);
        //请求body
        httpReq.setEntity(entity);

        return sendRequest(httpReq);
	}

	/**
	 * 发起业务请求
	 * 
	 * @param httpReq
	 *            组装请求
	 * @return
	 * @throws Exception
	 */
	private String sendRequest(HttpRequestBase httpReq) throws Exception {

		RequestConfig config = RequestConfig.custom().setSocketTimeout(socketTimeOut).setConnectTimeout(connectTimeOut)
				.build();
		httpReq.setConfig(config);

		if (headers != null && !headers.isEmpty()) {
			Iterator<Map.Entry<String, String>> itr = headers.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry<String, String> entry = itr.next();
				httpReq.addHeader(entry.getKey(), entry.getValue());
			}
		}

		CloseableHttpClient httpClient = null;
		CloseableHttpResponse response = null;

		if (isUseHttpClientPool) {
			httpClient = HttpClientConnectionManagerWrapper.getHttpClient();
		} else {
			httpClient = HttpClients.createDefault();
		}

		try {
			
			response = httpClient.execute(httpReq);

			// Both 200 and 401 return the body text, so a caller sees an auth rejection only
			// through the content.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();

				String content = EntityUtils.toString(entity, AuthConstants.CHAR_CODE);

				return content;

			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				
				HttpEntity entity = response.getEntity();

				String content = EntityUtils.toString(entity, AuthConstants.CHAR_CODE);

				return content;
				
			}else {
				
				HttpEntity entity = response.getEntity();
                // Consuming the body before throwing frees the connection.
                EntityUtils.consume(entity);

				throw new Exception("http request failed, status code:" + response.getStatusLine().getStatusCode());
			}

		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			throw ex;
		} finally {

			// A pooled client is shared and must stay open; only a per-request client is closed
			// here.
			if (!isUseHttpClientPool && httpClient != null) {
				httpClient.close();
			}

			if (httpReq != null) {
				httpReq.releaseConnection();
			}

			try {
				if (response != null) {
					response.close();
				}
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}

	}
	
	private String paramsMap2SortAndEncodeString(Map<String, String> params) {
		
		// The result starts with "?" and ends with "&". For {b=2, a=x y} it is "?a=x+y&b=2&", then
		// the access key and nonce pairs, since URLEncoder turns a space into "+".
		StringBuilder paramSb = new StringBuilder("?");
        try {
        	if (params != null && !params.isEmpty()) {
        		params = StringUtils.sortMap(params);
        		Iterator<Map.Entry<String, String>> itr = params.entrySet().iterator();
        		while (itr.hasNext()) {
                    Map.Entry<String, String> entry = itr.next();
                    paramSb.append(entry.getKey()).append("=");
                    paramSb.append(URLEncoder.encode(entry.getValue(), AuthConstants.CHAR_CODE)).append("&");
                }
        	}
        	// A new nonce on each call gives two otherwise identical requests different
        	// signatures.
        	String ssnonce=StringUtils.getUniqeLowerCaseStringWithuuid();
            paramSb.append(AuthConstants.ACCESSKEY).append("=").append(ssaccesskey).append("&");
            paramSb.append(AuthConstants.NONCE).append("=").append(ssnonce).append("&");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return paramSb.toString();
	}

	
	
}
