/*
 * Holds a whole match with the opponent and score fields that PkQuestionData carries, but with all
 * questions at once, each a PkQuestionData.QuestionInfoBean. It lacks the totals, the question
 * count and the win streak.
 */
package com.belvalix.answer.home.pk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A whole match served at once: the opponent, the figures and every question.
 */
public class PkData implements Serializable {

    private String match_name;
    private String match_head;
    private String pk_title;
    private String reward;
    private int second_score;
    private int last_doubled;
    /**
     * Shares its element type with PkQuestionData.question_info, so a field added there appears
     * here too.
     */
    private List<PkQuestionData.QuestionInfoBean> question_list;

    public String getMatch_name() {
        return match_name;
    }

    public String getMatch_head() {
        return match_head;
    }

    public String getPk_title() {
        return pk_title;
    }

    public String getReward() {
        return reward;
    }

    public int getSecond_score() {
        return second_score;
    }

    public int getLast_doubled() {
        return last_doubled;
    }

    public List<PkQuestionData.QuestionInfoBean> getQuestion_list() {
        return question_list;
    }
}
