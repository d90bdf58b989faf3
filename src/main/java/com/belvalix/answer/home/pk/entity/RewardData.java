/*
 * Read-only holder of a match result: both fields are private with getters only, and reward stays
 * a String so the amount passes through as received.
 */
package com.belvalix.answer.home.pk.entity;

import java.io.Serializable;

/**
 * Result of a finished match: win is 1 when the user won, reward is the amount in yuan.
 */
public class RewardData implements Serializable {

    private int win;
    private String reward;

    public int getWin() {
        return win;
    }

    public String getReward() {
        return reward;
    }
}
