/*
 * Models the lucky-box list response that DailyLottieActivity parses with Gson: code and message
 * at the top, and data holding lucky_list. Each box carries its texts, button settings, remaining
 * time and a list of icon rows. The field names match the JSON keys, which is why they keep
 * underscores; renaming a field would leave it unset.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Response of reward/lucky_box_list: the lucky boxes of the day.
 */
public class LottieEntry implements Serializable {
    /**
     * DailyLottieActivity shows the list only when this is 1; otherwise it shows the message.
     */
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
        /**
         * This is null when the key is absent, and setItems then receives null.
         */
        private List<LuckyListBean> lucky_list;

        public List<LuckyListBean> getLucky_list() {
            return lucky_list;
        }

        /**
         * LottieRewardEntry reuses this row type, so a change here affects both responses.
         */
        public static class LuckyListBean implements Serializable {
            private String box_level;
            private String box_icon;
            private String top_desc;
            private String bottom_desc;
            private String button_desc;
            //按钮状态；0：灰色；1：蓝色；2：红色
            private int button_status;
            //0：开宝箱；1：我的页面；2：任务页面
            private int button_action;
            //1=有问号图标，0=没有问号图标
            private int button_mark;
            private String tips;
            //剩余秒数
            private long expire_time;
            /**
             * Each entry pairs an icon with its text, read as icon and desc.
             */
            private List<LuckyBoxIconBean> lucky_box_icon;

            public String getBox_level() {
                return box_level;
            }

            public String getBox_icon() {
                return box_icon;
            }

            public String getTop_desc() {
                return top_desc;
            }

            public String getBottom_desc() {
                return bottom_desc;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public int getButton_status() {
                return button_status;
            }

            public int getButton_action() {
                return button_action;
            }

            public int getButton_mark() {
                return button_mark;
            }

            public String getTips() {
                return tips;
            }

            public long getExpire_time() {
                return expire_time;
            }

            public List<LuckyBoxIconBean> getLucky_box_icon() {
                return lucky_box_icon;
            }

            public static class LuckyBoxIconBean implements Serializable {
                private String icon;
                private String desc;

                public String getIcon() {
                    return icon;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
