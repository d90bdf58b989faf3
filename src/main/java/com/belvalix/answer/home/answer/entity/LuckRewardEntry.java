/*
 * Models the claim response: code, message and the reward text. The reward stays a string and is
 * never parsed here.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;

/**
 * Response of reward/lucky_day: the claimed reward.
 */
public class LuckRewardEntry implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String reward;

        public String getReward() {
            return reward;
        }
    }
}
