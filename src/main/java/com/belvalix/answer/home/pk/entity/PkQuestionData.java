/*
 * Models one step of a question-by-question match. The top level carries the opponent, title,
 * reward, score figures, question count and win streak, and question_info holds the question with
 * its options and the opponent's action. The options and the action mark correctness by a colour
 * string rather than a boolean or index. QuestionInfoBean is also the element type of PkData's
 * question list.
 */
package com.belvalix.answer.home.pk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a match as served question by question, with the match figures.
 */
public class PkQuestionData implements Serializable {

    private String match_name;
    private String match_head;
    private String pk_title;
    private String reward;
    /**
     * The totals and counts are read as ints and never changed here.
     */
    private int total_score;
    private int total_time;
    private int second_score;
    private int last_doubled;
    private int question_count;
    private int continue_win;
    /**
     * This stays null when it is not filled, so callers must check it before reading the question.
     */
    private QuestionInfoBean question_info;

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

    public int getTotal_score() {
        return total_score;
    }

    public int getTotal_time() {
        return total_time;
    }

    public int getSecond_score() {
        return second_score;
    }

    public int getLast_doubled() {
        return last_doubled;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getContinue_win() {
        return continue_win;
    }

    public QuestionInfoBean getQuestion_info() {
        return question_info;
    }

    /**
     * PkData also uses this class, so a field added here appears in both responses.
     */
    public static class QuestionInfoBean implements Serializable {

        private int index;
        private String title;
        /**
         * play_url is kept as a string; nothing here loads it.
         */
        private String play_url;
        private List<AnswerListBean> answer_list;
        private MatchActionBean match_action;

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public String getPlay_url() {
            return play_url;
        }

        public List<AnswerListBean> getAnswer_list() {
            return answer_list;
        }

        public MatchActionBean getMatch_action() {
            return match_action;
        }
    }

    /**
     * One option; color is "green" on the right one.
     */
    public static class AnswerListBean implements Serializable {

        private String answer_id;
        private String answer_name;
        /**
         * This is a string comparison: any value other than "green" marks a wrong option.
         */
        private String color;

        public String getAnswer_id() {
            return answer_id;
        }

        public String getAnswer_name() {
            return answer_name;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * What the opponent does: the option it picks, its color ("green" when right), the second it
     * answers at and the score it gets.
     */
    public static class MatchActionBean implements Serializable {

        /**
         * The opponent's pick is an option id string, and its colour string, not a boolean, says
         * whether the pick was right.
         */
        private String his_selected_id;
        private String color;
        private int cost_time;
        private int score;

        public String getHis_selected_id() {
            return his_selected_id;
        }

        public String getColor() {
            return color;
        }

        public int getCost_time() {
            return cost_time;
        }

        public int getScore() {
            return score;
        }
    }
}
