/*
 * Serializable value object holding a request's status code, response body, authentication result
 * and its description. Every field starts non-null: the strings are empty and the status is "0".
 */
package com.prirarix.spl.youxin.net;

import java.io.Serializable;

public class Result implements Serializable{
    /**
     * Holds "1". Because statusCode defaults to "0", a new Result does not equal SC_OK until a
     * status is set.
     */
    public static String SC_OK = "1";

    private String authResult = "";
    private String authResultDesc = "";
    private String statusCode = "0";
    
    public String getAuthResult() {
        return authResult;
    }

    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }

    public String getAuthResultDesc() {
        return authResultDesc;
    }

    public void setAuthResultDesc(String authResultDesc) {
        this.authResultDesc = authResultDesc;
    }

    private String responeBody = "";
    
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    

    public String getResponeBody() {
        return responeBody;
    }

    public void setResponeBody(String responeBody) {
        this.responeBody = responeBody;
    }

    @Override
    public String toString() {
        // Prints all four fields, status first, for logging.
        return "Result [statusCode=" + statusCode + ", responeBody="
                + responeBody + ", authResult=" + authResult  + ", authResultDesc=" + authResultDesc + "]";
    }
    
    
    
    

}
