/*
 * Event object pairing a description with an int status, both set at construction and held in
 * public fields.
 */
package com.liquid.box.message;

public class DailyRedRefreshMessageEvent {
    public String desc;
    public int status;

    public DailyRedRefreshMessageEvent(String desc, int status) {
        this.desc = desc;
        this.status = status;
    }
}
