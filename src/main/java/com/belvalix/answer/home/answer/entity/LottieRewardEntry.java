/*
 * Models the box-open response: code, the reward with its type, and lucky_list. lucky_list uses
 * the same row class as LottieEntry, so one row type serves both the daily list and the refreshed
 * boxes.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Response of reward/lucky_box: the reward of the opened box and the refreshed box list.
 */
public class LottieRewardEntry implements Serializable {
    private int code;
    /**
     * Unlike LottieEntry, this response carries no message field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String reward_type;
        private String reward;
        private List<LottieEntry.DataBean.LuckyListBean> lucky_list;

        public String getReward_type() {
            return reward_type;
        }

        public String getReward() {
            return reward;
        }

        public List<LottieEntry.DataBean.LuckyListBean> getLucky_list() {
            return lucky_list;
        }
    }
}
