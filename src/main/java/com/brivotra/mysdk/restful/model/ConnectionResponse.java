package com.brivotra.mysdk.restful.model;

/**
 * The outcome of one request: the HTTP status (or a ConnectionDefinition.ProcessErrorCode) and the
 * body, kept as success or error content.
 */
public class ConnectionResponse {
    /**
     * This holds either an HTTP status or a ConnectionDefinition.ProcessErrorCode, in the same
     * field.
     */
    private int statusCode;
    private String contentSuccess;
    private String contentError;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * This stays null unless a success body was set.
     */
    public String getContentSuccess() {
        return contentSuccess;
    }

    public void setContentSuccess(String contentSuccess) {
        this.contentSuccess = contentSuccess;
    }

    public void setContentError(String contentError) {
        this.contentError = contentError;
    }
}
