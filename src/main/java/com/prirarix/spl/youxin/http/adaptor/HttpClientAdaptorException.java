/*
 * Checked exception thrown by AbstractHttpClientAdaptor.execute, carrying the failure of the HTTP
 * call as its cause.
 */
package com.prirarix.spl.youxin.http.adaptor;

public class HttpClientAdaptorException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpClientAdaptorException() {
        super();
    }

    public HttpClientAdaptorException(final String message) {
        super(message);
    }

    public HttpClientAdaptorException(final Throwable cause) {
        super(cause);
    }

    public HttpClientAdaptorException(final String message, final Throwable cause) {
        super(message, cause);
    }
 
}
