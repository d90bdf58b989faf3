/*
 * Unlike the response types, this class has a setter for every field, so callers can fill an
 * answer field by field.
 */
package com.belvalix.answer.home.pk.entity;

import java.io.Serializable;

/**
 * One answer of the user: the picked option, the question index and the seconds taken.
 */
public class AnswerData implements Serializable {

    private String answer_id;
    private int index;
    /**
     * Whole seconds; fractions of a second cannot be stored.
     */
    private int cost_time;

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCost_time() {
        return cost_time;
    }

    public void setCost_time(int cost_time) {
        this.cost_time = cost_time;
    }
}
