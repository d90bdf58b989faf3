/*
 * Only the row type DayListBean has fields; the outer classes are empty wrappers, so no code or
 * list is kept from the response.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;

/**
 * The daily lucky list; only its rows are read.
 */
public class LuckListEntry implements Serializable {

    public static class DataBean implements Serializable {

        public static class DayListBean implements Serializable {
            /**
             * The levels are kept as strings, so any numeric comparison must parse them first.
             */
            private String day_level;
            private String reach_level;
            private String middle_desc;
            private int btn_status;
            //剩余秒数
            private long expire_time;
            /**
             * The toast text and tx_type are stored as received; nothing here interprets them.
             */
            private String toast_desc;
            private String tx_type;

            public String getDay_level() {
                return day_level;
            }

            public String getReach_level() {
                return reach_level;
            }

            public String getMiddle_desc() {
                return middle_desc;
            }

            public int getBtn_status() {
                return btn_status;
            }

            public long getExpire_time() {
                return expire_time;
            }

            public String getToast_desc() {
                return toast_desc;
            }

            public String getTx_type() {
                return tx_type;
            }
        }
    }
}
