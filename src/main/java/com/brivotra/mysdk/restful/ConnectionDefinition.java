/*
 * Holds integer codes for request outcomes: HttpCode wraps the HTTP statuses the SDK names, and
 * ProcessErrorCode numbers local failures from 0 to 3. ConnectionHelper stores
 * CAN_NOT_CONNECT_TO_SERVER's value, 0, in the same status-code field as real HTTP codes, and none
 * of the listed HTTP statuses share that number.
 */
package com.brivotra.mysdk.restful;

public class ConnectionDefinition {
    public enum HttpCode{
        C401(401),
        C400(400),
        C500(500),
        C501(501),
        C200(200),
        C201(201);
        private int value;

        HttpCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

    }
    public enum ProcessErrorCode{
        CAN_NOT_CONNECT_TO_SERVER(0),
        INVALID_URL_REQUEST(1),
        PARSE_TO_OBJECT_FAIL(2),
        UNKNOWN_ERROR(3);

        private int value;

        ProcessErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
