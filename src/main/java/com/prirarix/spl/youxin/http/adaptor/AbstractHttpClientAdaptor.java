/*
 * Runs a single HTTP call as a template: checkParameters validates the arguments, a subclass
 * builds the request and response handler, and execute runs them on the DefaultHttpClient taken
 * from HttpClientFactory, returning whatever the handler produces. Any failure is wrapped in
 * HttpClientAdaptorException.
 */
package com.prirarix.spl.youxin.http.adaptor;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class AbstractHttpClientAdaptor<T> {
    protected DefaultHttpClient httpClient;
    
    public AbstractHttpClientAdaptor() {
        httpClient = HttpClientFactory.getInstance().getHttpClient();
    }

    public T execute(Object... args) throws HttpClientAdaptorException {
        checkParameters(args);
        HttpRequestBase request = createRequest(args);
        
        try {
            ResponseHandler<?> responseHandler = createResponseHandler();
            // Unchecked cast; the result is whatever the handler from createResponseHandler
            // returns.
            return (T) this.httpClient.execute(request, responseHandler);
        } catch (Exception e) {
        	// On a pool timeout the client's interceptors are cleared and the factory is flagged
        	// closed. The adaptor then asks the factory for a client again before rethrowing, so
        	// its next execute uses that client.
        	if (e instanceof ConnectionPoolTimeoutException) {
    			if (httpClient != null) {
    				httpClient.clearRequestInterceptors();
    				httpClient.clearResponseInterceptors();
    			}
    			httpClient = null;
    			HttpClientFactory.isClosed = true;
    			httpClient = HttpClientFactory.getInstance().getHttpClient();
    		}
            throw new HttpClientAdaptorException(e);
        }
    }

    protected final void closeQuietly(final HttpResponse response) {
    }

    protected abstract HttpRequestBase createRequest(Object... args);

    protected abstract ResponseHandler<T> createResponseHandler();
    
    protected void checkParameters(Object... args) {
    }
  
    
}
