/*
 * Carries the outcome of one request: the parsed content object of type T, the raw
 * ConnectionResponse it came from, and a separate process status code. An unset processStatusCode
 * reads as 0, the same number as ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.
 */
package com.brivotra.mysdk.restful.model;

public class ResultResponse<T> {
    private T contentObject;
    private ConnectionResponse connectionResponse;
    private int processStatusCode;

    public ConnectionResponse getConnectionResponse() {
        return connectionResponse;
    }

    public void setConnectionResponse(ConnectionResponse connectionResponse) {
        this.connectionResponse = connectionResponse;
    }

    public T getContentObject() {
        return contentObject;
    }

    public void setContentObject(T contentObject) {
        this.contentObject = contentObject;
    }

    public int getProcessStatusCode() {
        return processStatusCode;
    }

    public void setProcessStatusCode(int processStatusCode) {
        this.processStatusCode = processStatusCode;
    }
}
