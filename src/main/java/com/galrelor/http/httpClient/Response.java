package com.galrelor.http.httpClient;

import com.galrelor.model.response.RequestResult;

/**
 * The outcome of one HttpClient exchange: the status code, a short message and, for a 2xx
 * status, the parsed result.
 */
public class Response<T> {
    private int statusCode;
    private String message;
    private RequestResult<T> result;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RequestResult<T> getResult() {
        return result;
    }

    public void setResult(RequestResult<T> result) {
        this.result = result;
    }

    /**
     * True for a status from 200 to 299.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }
}
