/*
 * Chained-setter record handed to Logging.log for one HTTP exchange, and HttpLogging prints all
 * seven fields. Fields start as null, or 0 for elapsedTime, until set. Because the printer formats
 * them with %s, an unset string field appears as "null".
 */
package com.galrelor.http;

public class LoggingDetails {

    private String code;
    private String message;
    private String params;
    private String response;
    /**
     * Milliseconds, going by the "ms" suffix HttpLogging prints after it.
     */
    private long elapsedTime;
    private String url;
    private String method;

    public String getCode() {
        return code;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    public LoggingDetails setCode(String code) {
        this.code = code;
        return this;
    }

    public LoggingDetails setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        return this;
    }

    public LoggingDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    public LoggingDetails setMethod(String method) {
        this.method = method;
        return this;
    }

    public LoggingDetails setParams(String params) {
        this.params = params;
        return this;
    }

    public LoggingDetails setResponse(String response) {
        this.response = response;
        return this;
    }

    public LoggingDetails setUrl(String url) {
        this.url = url;
        return this;
    }
}
