/*
 * Event object pairing an int code with a string value; DialogHelper.openBoxTask posts one with
 * code 2.
 */
package com.liquid.box.message;

public class MessageEvent {
    public int messageCode;
    public String value;

    public MessageEvent(int messageCode, String value) {
        this.messageCode = messageCode;
        this.value = value;
    }
}
