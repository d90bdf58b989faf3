/*
 * Event object carrying one int code, set at construction and held in a public field.
 */
package com.liquid.box.message;

public class BoxGuideMessage {
    public int code;

    public BoxGuideMessage(int code) {
        this.code = code;
    }
}
