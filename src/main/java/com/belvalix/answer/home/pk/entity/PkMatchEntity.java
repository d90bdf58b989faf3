/*
 * Wraps the match result in data: the opponent's name and head, and question_id, kept as a string.
 */
package com.belvalix.answer.home.pk.entity;

import java.io.Serializable;

/**
 * Response of the match request: the opponent and the question set of the match.
 */
public class PkMatchEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String match_name;
        private String match_head;
        private String question_id;

        public String getMatch_name() {
            return match_name;
        }

        public String getMatch_head() {
            return match_head;
        }

        public String getQuestion_id() {
            return question_id;
        }
    }
}
