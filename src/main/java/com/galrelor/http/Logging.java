/*
 * Output hook for finished HTTP exchanges; HttpLogging is one implementation.
 */
package com.galrelor.http;

public interface Logging {
    void log(LoggingDetails details);
}
