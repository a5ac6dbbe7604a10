package com.velberel.baseandroid.models;

/**
 * The basic response from the server.
 * It may contain either an error or a response model; a null error means that no error occurred.
 */
public class ServerResponse<T> {

    private ErrorModel errorModel = null;
    private T response = null;

    /**
     * One shared instance with neither error nor response, used wherever a successful call returns
     * nothing.
     */
    public static final ServerResponse<Void> successfulEmptyServerResponse = new ServerResponse<>(null, null);


    public ServerResponse(ErrorModel errorModel, T response) {
        this.errorModel = errorModel;
        this.response = response;
    }
    
    /**
     * Checks only the error. A response without error may still be null.
     */
    public boolean hasError() {
    	return this.errorModel != null;
    }

    public T response() {
        return response;
    }

    public ErrorModel error() {
        return errorModel;
    }
}
