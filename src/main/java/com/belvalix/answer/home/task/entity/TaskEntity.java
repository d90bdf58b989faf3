/*
 * Deserialized task list payload: a list of task beans plus one int for the next level, all read
 * through getters only. Each CgTaskListBean carries a task's text, reward, status and progress
 * counters, and its fields are passed on exactly as received.
 */
package com.belvalix.answer.home.task.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The "data" of http://api.example/tasks/task_list: the level tasks and the next level.
 */
public class TaskEntity implements Serializable {

    /**
     * Nothing here initialises the list, so it is null when the payload lacks it and callers must
     * check before iterating.
     */
    private List<CgTaskListBean> cg_task_list;
    private int next_level;

    public List<CgTaskListBean> getCg_task_list() {
        return cg_task_list;
    }

    public int getNext_level() {
        return next_level;
    }

    /**
     * Static nested, so instances exist without an enclosing TaskEntity.
     */
    public static class CgTaskListBean implements Serializable {
        private String id;
        // go_extract, guafen or a normal task
        private String type;
        private String title;
        private String desc;
        /**
         * The reward is kept as text rather than a number, so its format is whatever the payload
         * sends.
         */
        private String reward;
        // -1 claimed, 0 not done, 1 claimable
        private int status;
        /**
         * The counters are plain ints that read 0 when their keys are absent, so code that divides
         * by need_level must handle a zero.
         */
        private int now_count;
        private int now_level;
        private int need_level;
        private int extract;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getReward() {
            return reward;
        }

        public int getStatus() {
            return status;
        }

        public int getNow_count() {
            return now_count;
        }

        public int getNow_level() {
            return now_level;
        }

        public int getNeed_level() {
            return need_level;
        }

        public int getExtract() {
            return extract;
        }
    }
}
