/*
 * HttpTask maps this type to ERROR_CLIENT; for example, 404 yields "client error, status code =
 * 404".
 */
package com.androidex.http.exception;

/**
 * 响应码 4xx
 */
public class ClientErrorException extends Exception {

    public ClientErrorException(int statusCode) {
        super("client error, status code = " + statusCode);
    }
}
