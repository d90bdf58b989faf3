/*
 * Declares the selected-task item type two levels deep. The outer classes declare no fields, so
 * only TaskInfoJingxuanBean carries data: one read-only record each of id, type, text, logo,
 * award, tag and status.
 */
package com.belvalix.answer.home.task.entity;

import java.io.Serializable;

/**
 * The selected ("jingxuan") tasks, shown by NewTaskAdapter.
 */
public class TaskEntityNew implements Serializable {

    /**
     * DataBean declares nothing of its own and only scopes the item type.
     */
    public static class DataBean implements Serializable {

        public static class TaskInfoJingxuanBean implements Serializable {
            private String id;
            private String type;
            private String name;
            private String desc;
            private String logo;
            /**
             * award and tag_type are Strings, passed on as received rather than parsed.
             */
            private String award;
            private String tag_type;
            // 0 done for today, 3 in review, 4 claimable
            private int status;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getLogo() {
                return logo;
            }

            public String getAward() {
                return award;
            }

            public String getTag_type() {
                return tag_type;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
