/*
 * A questionnaire question and its option list. Only answer_list has an initial value, so a new
 * entity returns an empty list rather than null.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One questionnaire question: its options in answer_list, or the user's picks when it serves as
 * an answer entry (a new entity starts with an empty list).
 */
public class QuestionnaireEntity implements Serializable {

    private int id;
    private String question;
    //0单选，其他多选
    private int is_many;
    /**
     * The getter returns this list itself, so callers can add picks to it directly.
     */
    private List<String> answer_list = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public int getIs_many() {
        return is_many;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }
}
