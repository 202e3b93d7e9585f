/*
 * Creates the shared client lazily, with 10-second timeouts and a pooled, thread-safe connection
 * manager for http and https. getInstance and getHttpClient are both synchronized, so the client
 * and its manager are built and replaced under one lock.
 */
package com.prirarix.spl.youxin.http.adaptor;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Holds the one DefaultHttpClient that every adaptor shares, so that its cookie store carries the portal and
 * self-service sessions. Setting isClosed makes the next call drop the old connections and build a new client.
 */
public class HttpClientFactory {
    private static final int TIMEOUT = 10000;
    /**
     * At most 5 open connections to one host and 20 in total; a request that finds none free waits
     * up to TIMEOUT for one.
     */
    private static final int MAX_PER_ROUTE = 5;
    private static final int MAX_TOTAL = 20;

    /**
     * Read and cleared only in getHttpClient, so setting it to true has no effect until the next
     * call there.
     */
    public static boolean isClosed = false;

    private static HttpClientFactory instance;

    private DefaultHttpClient httpClient;

    private ThreadSafeClientConnManager connManager;

    public static synchronized HttpClientFactory getInstance() {
        if (instance == null) {
            instance = new HttpClientFactory();
        }
        return instance;
    }

    public synchronized DefaultHttpClient getHttpClient() {
        // Shutting down closes every pooled connection, and the replacement client starts with a
        // new, empty cookie store, so the existing sessions are lost.
        if (isClosed && connManager != null) {
            connManager.shutdown();
            httpClient = null;
        }
        // Cleared even when no client existed yet, so a flag set before first use is simply
        // dropped.
        isClosed = false;
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT);
            ConnManagerParams.setTimeout(params, TIMEOUT);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            connManager = new ThreadSafeClientConnManager(schemeRegistry);
            connManager.setDefaultMaxPerRoute(MAX_PER_ROUTE);
            connManager.setMaxTotal(MAX_TOTAL);
            httpClient = new DefaultHttpClient(connManager, params);
        }
        return httpClient;
    }
}
