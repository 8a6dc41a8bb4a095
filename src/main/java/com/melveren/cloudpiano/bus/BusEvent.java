/*
 * Event object pairing a msg string with an optional untyped data payload.
 */
package com.melveren.cloudpiano.bus;

public class BusEvent {

    public String msg;
    /**
     * Null unless the two-argument constructor is used; receivers must cast it.
     */
    private Object data;

    public BusEvent() {
    }

    public BusEvent(String msg) {
        this.msg = msg;
    }

    public BusEvent(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
