/*
 * HttpTask maps this type to ERROR_SERVER; the message carries the status code.
 */
package com.androidex.http.exception;

/**
 * 响应码 5xx
 */
public class ServerErrorException extends Exception {

    public ServerErrorException(int statusCode) {
        super("server error, status code = " + statusCode);
    }
}
