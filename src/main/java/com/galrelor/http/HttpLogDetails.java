/*
 * Mutable record of one HTTP exchange for logging: URL, method, params, status code and message,
 * response body and elapsed time. Each setter returns this, so a record can be filled in one
 * chained expression. It mirrors LoggingDetails field for field, but Logging.log accepts only
 * LoggingDetails.
 */
package com.galrelor.http;

public class HttpLogDetails {

    private String code;
    private String message;
    private String params;
    private String response;
    /**
     * Kept as a raw long; nothing in this class fixes its unit.
     */
    private long elapsedTime;
    private String url;
    private String method;

    public String getUrl() {
        return url;
    }

    public HttpLogDetails setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public HttpLogDetails setMethod(String method) {
        this.method = method;
        return this;
    }

    public String getCode() {
        return code;
    }

    public HttpLogDetails setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public HttpLogDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getParams() {
        return params;
    }

    public HttpLogDetails setParams(String params) {
        this.params = params;
        return this;
    }

    public String getResponse() {
        return response;
    }

    public HttpLogDetails setResponse(String response) {
        this.response = response;
        return this;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public HttpLogDetails setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        return this;
    }
}
