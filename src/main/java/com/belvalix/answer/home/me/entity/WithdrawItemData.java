/*
 * Describes one withdrawal option. expire_time is the only field with a setter, so a countdown can
 * write the remaining seconds back into the item.
 */
package com.belvalix.answer.home.me.entity;

import java.io.Serializable;

/** One withdrawal option. */
public class WithdrawItemData implements Serializable {

    private String title;
    private double denomination;
    private String reject_desc;
    private String status;
    //剩余秒数
    private int expire_time;
    private int show_unlimited_guide;
    /**
     * tx_type, box_tx_type and extract_type are plain strings kept as received.
     */
    private String tx_type;
    private String box_tx_type;
    private String extract_type;

    public String getTitle() {
        return title;
    }

    public double getDenomination() {
        return denomination;
    }

    public String getReject_desc() {
        return reject_desc;
    }

    public String getStatus() {
        return status;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public int getShow_unlimited_guide() {
        return show_unlimited_guide;
    }

    public String getTx_type() {
        return tx_type;
    }

    public String getBox_tx_type() {
        return box_tx_type;
    }

    public String getExtract_type() {
        return extract_type;
    }
}
