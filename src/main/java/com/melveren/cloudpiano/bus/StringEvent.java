/*
 * Carries one public string as an event payload, which may be null.
 */
package com.melveren.cloudpiano.bus;

public class StringEvent {

    public String msg;

    public StringEvent(String msg) {
        this.msg = msg;
    }
}
