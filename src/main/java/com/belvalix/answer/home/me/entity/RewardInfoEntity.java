/*
 * Holds one withdraw row: two progress values and the cash amount as text.
 */
package com.belvalix.answer.home.me.entity;

import java.io.Serializable;

/** One withdraw row: its type, progress and cash amount. */
public class RewardInfoEntity implements Serializable {

    //1 限时抽奖, 2 限时提现, 3 抽奖进度
    private int withdraw_type;
    private int progress;
    private int second_progress;
    /**
     * The cash amount stays text; nothing here parses it.
     */
    private String cash_num;

    public int getWithdraw_type() {
        return withdraw_type;
    }

    public int getProgress() {
        return progress;
    }

    public int getSecond_progress() {
        return second_progress;
    }

    public String getCash_num() {
        return cash_num;
    }
}
