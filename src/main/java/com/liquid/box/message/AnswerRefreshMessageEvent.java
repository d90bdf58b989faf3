/*
 * Event object carrying one int code, set at construction and held in a public field.
 */
package com.liquid.box.message;

public class AnswerRefreshMessageEvent {
    public int code;

    public AnswerRefreshMessageEvent(int code) {
        this.code = code;
    }
}
