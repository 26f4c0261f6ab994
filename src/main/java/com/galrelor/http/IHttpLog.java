package com.galrelor.http;

/**
 * Receives the details of one finished HTTP exchange.
 */
public interface IHttpLog {
    void log(HttpLogDetails details);
}
