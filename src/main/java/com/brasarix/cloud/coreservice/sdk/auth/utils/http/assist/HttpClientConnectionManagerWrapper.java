/*
 * Hands out one shared Apache HttpClient whose pooled connection manager serves http and https
 * using the system default SSL context. The pool, its idle-connection monitor thread and the
 * client are built together on first access to the nested holder class, which the JVM initializes
 * once and thread-safely. close releases the client and stops the monitor.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils.http.assist;

import com.brasarix.cloud.coreservice.sdk.auth.utils.SdkPropUtil;

import java.io.IOException;

import javax.net.ssl.SSLContext;

import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.ssl.SSLContexts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClientConnectionManagerWrapper {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpClientConnectionManagerWrapper.class);

    private static final int MAX_CONNECTION_COUNT = SdkPropUtil.getHttpConnectionPoolMax();

    private static PoolingHttpClientConnectionManager cm;

    private static IdleConnectionMonitorThread idleConnMonitor;

    /**
     * Runs only from the holder's static block, so cm and idleConnMonitor are assigned before the
     * client is built on top of them.
     */
    private static void init() {
        SSLContext sslcontext = SSLContexts.createSystemDefault();

        // Null protocol and cipher arrays leave those choices to the SSL context's defaults, while
        // host names are still verified.
        SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(sslcontext, null, null, SSLConnectionSocketFactory
                .getDefaultHostnameVerifier());

        Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.INSTANCE).register("https", sslConnectionSocketFactory).build();

        cm = new PoolingHttpClientConnectionManager(socketFactoryRegistry);

        // Only the total is capped; the per-route limit stays at the pool's default.
        cm.setMaxTotal(MAX_CONNECTION_COUNT);

        idleConnMonitor = new IdleConnectionMonitorThread(cm);
        idleConnMonitor.start();

    }

    // Lazily builds the shared client on first access to the holder class
    private static class HttpClientConnectionManagerWrapperHolder {
        static CloseableHttpClient httpClient;

        static {
            init();
            httpClient = HttpClients.custom().setConnectionManager(cm).build();
        }
    }

    /**
     * Reading the holder field triggers its initialization, so calling close before getHttpClient
     * still builds the client and starts the monitor first.
     */
    public static void close() {
        if (HttpClientConnectionManagerWrapperHolder.httpClient != null) {
            try {
                HttpClientConnectionManagerWrapperHolder.httpClient.close();
            } catch (IOException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }

        if (idleConnMonitor != null) {
            idleConnMonitor.shutdown();
        }

    }

    public static CloseableHttpClient getHttpClient() {
        return HttpClientConnectionManagerWrapperHolder.httpClient;
    }

}
