package com.joy.http;

/**
 * A failed request: statusCode is the HTTP status for a transport failure, the server's error
 * code for a refused request, or one of the negative codes below.
 */
public class JoyError extends Exception {

    /** No connection or an I/O failure. */
    public static final int CODE_NETWORK = -1;
    /** The reply could not be read into the expected bean. */
    public static final int CODE_PARSE = -9;

    private final int mStatusCode;

    public JoyError(int statusCode, String message) {
        super(message);
        mStatusCode = statusCode;
    }

    public JoyError(int statusCode, Throwable cause) {
        super(cause.getMessage(), cause);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
