/*
 * Holds the outcome of one answer step: reward amounts, a right-or-wrong flag, an end marker,
 * anti-addiction text and flag, and nested groups for level, ad-reward task, dialog, chapter
 * result and submit tips. Every type here is a plain holder with getters and setters. Only
 * AdRewardInfoBean's getters change anything, mapping null to an empty string. Every nested class
 * also implements Serializable, which lets the whole object graph go through Java serialization. A
 * field of a non-serializable type added anywhere in it would make writing the object throw
 * NotSerializableException.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;

/**
 * No setter checks its input. Primitive fields read 0, 0.0f or false until set, and object fields
 * read null.
 */
public class AnswerEntity implements Serializable {

    private int ad_frequency;
    /**
     * Null unless set. getAd_reward_info hands back the stored reference, so changes made through
     * it change this entity.
     */
    private AdRewardInfoBean ad_reward_info;

    private String anti_addiction_msg;
    private ChapterResultBean chapter_result;
    //连胜次数
    private String continuous_win;
    private DialogInfoBean dialog_info;
    /**
     * Separate from DialogInfoBean's own force_video, and the two are set independently.
     */
    private int force_video;
    private LevelInfoBean level_info;
    private String music_id;
    private int next_extract;
    private SubmitTipsEntry submit_tips;

    //标题文案
    private String title;
    //游戏奖励
    private float game_reward;
    //总金额
    private float total_reward;
    //更多奖励
    private float more_reward;
    //奖励
    private float reward;
    //描述
    private String desc;
    //是否防沉迷
    private boolean display_anti_addiction;
    //是否答对
    private boolean is_right;
    //是否结束
    private int is_end;


    public int getAd_frequency() {
        return ad_frequency;
    }

    public AdRewardInfoBean getAd_reward_info() {
        return ad_reward_info;
    }

    public String getAnti_addiction_msg() {
        return anti_addiction_msg;
    }

    public ChapterResultBean getChapter_result() {
        return chapter_result;
    }

    /**
     * Returns the stored text as is, including null.
     */
    public String getContinuous_win() {
        return continuous_win;
    }

    public String getDesc() {
        return desc;
    }

    public DialogInfoBean getDialog_info() {
        return dialog_info;
    }

    public int getForce_video() {
        return force_video;
    }

    public float getGame_reward() {
        return game_reward;
    }

    /**
     * The end marker is an int, unlike is_right, so callers compare it as a number.
     */
    public int getIs_end() {
        return is_end;
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public float getMore_reward() {
        return more_reward;
    }

    public String getMusic_id() {
        return music_id;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public float getReward() {
        return reward;
    }

    public SubmitTipsEntry getSubmit_tips() {
        return submit_tips;
    }

    public String getTitle() {
        return title;
    }

    public float getTotal_reward() {
        return total_reward;
    }

    public boolean isDisplay_anti_addiction() {
        return display_anti_addiction;
    }

    /**
     * The name is the boolean getter prefix "is" put in front of the field name is_right.
     */
    public boolean isIs_right() {
        return is_right;
    }

    public void setAd_frequency(int ad_frequency) {
        this.ad_frequency = ad_frequency;
    }

    public void setAd_reward_info(AdRewardInfoBean ad_reward_info) {
        this.ad_reward_info = ad_reward_info;
    }

    public void setAnti_addiction_msg(String anti_addiction_msg) {
        this.anti_addiction_msg = anti_addiction_msg;
    }

    public void setChapter_result(ChapterResultBean chapter_result) {
        this.chapter_result = chapter_result;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDialog_info(DialogInfoBean dialog_info) {
        this.dialog_info = dialog_info;
    }

    public void setDisplay_anti_addiction(boolean display_anti_addiction) {
        this.display_anti_addiction = display_anti_addiction;
    }

    public void setForce_video(int force_video) {
        this.force_video = force_video;
    }

    public void setGame_reward(float game_reward) {
        this.game_reward = game_reward;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public void setIs_right(boolean is_right) {
        this.is_right = is_right;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    public void setMore_reward(float more_reward) {
        this.more_reward = more_reward;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    /**
     * Stores the float as given. The int overload below writes to the same field.
     */
    public void setReward(float reward) {
        this.reward = reward;
    }

    /**
     * The int is widened to float, e.g. 5 becomes 5.0f. Above 2^24 some values round: 16777217 is
     * stored as 16777216.0f.
     */
    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setSubmit_tips(SubmitTipsEntry submit_tips) {
        this.submit_tips = submit_tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_reward(float total_reward) {
        this.total_reward = total_reward;
    }


    /**
     * Three text fields, each returned exactly as stored, so null when never set.
     */
    public static class LevelInfoBean implements Serializable {

        private String current_advance;
        private String current_level;
        private String level_desc;

        public String getCurrent_advance() {
            return current_advance;
        }

        public String getCurrent_level() {
            return current_level;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setCurrent_advance(String current_advance) {
            this.current_advance = current_advance;
        }

        public void setCurrent_level(String current_level) {
            this.current_level = current_level;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }
    }

    /**
     * Four of its five getters turn a null field into an empty string, so callers of those getters
     * never see null.
     */
    public static class AdRewardInfoBean implements Serializable {

        private String ad_type;
        private String question_id;
        private String task_id;
        private String task_level;
        private String task_order_num;

        public String getAd_type() {
            // A null field gives "", and a set value comes back unchanged.
            return ad_type == null ? "" : ad_type;
        }

        public String getQuestion_id() {
            return question_id == null ? "" : question_id;
        }

        /**
         * Unlike the other getters in this class, this one returns null as is when the task id was
         * never set.
         */
        public String getTask_id() {
            return task_id;
        }

        public String getTask_level() {
            return task_level == null ? "" : task_level;
        }

        public String getTask_order_num() {
            return task_order_num == null ? "" : task_order_num;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public void setTask_level(String task_level) {
            this.task_level = task_level;
        }

        public void setTask_order_num(String task_order_num) {
            this.task_order_num = task_order_num;
        }
    }

    /**
     * Dialog settings with its own force_video. ad_reward is a double, while ratio and the outer
     * reward amounts are float.
     */
    public static class DialogInfoBean implements Serializable {


        /**
         * A double, so copying it into one of the float amounts narrows it and can lose precision.
         */
        private double ad_reward;
        private int dialogType;
        private int force_video;
        /**
         * Getter and setter are named getPBtnsInfo and setPBtnsInfo, with a capital P.
         */
        private PBtnsInfoBean pBtnsInfo;
        private float ratio;
        private String reward_type;
        private String strMessageInfo;
        private String strTitleInfo;

        public double getAd_reward() {
            return ad_reward;
        }

        public int getDialogType() {
            return dialogType;
        }

        public int getForce_video() {
            return force_video;
        }

        public PBtnsInfoBean getPBtnsInfo() {
            return pBtnsInfo;
        }

        public float getRatio() {
            return ratio;
        }

        public String getReward_type() {
            return reward_type;
        }

        public String getStrMessageInfo() {
            return strMessageInfo;
        }

        public String getStrTitleInfo() {
            return strTitleInfo;
        }

        public void setAd_reward(double ad_reward) {
            this.ad_reward = ad_reward;
        }

        public void setDialogType(int dialogType) {
            this.dialogType = dialogType;
        }

        public void setForce_video(int force_video) {
            this.force_video = force_video;
        }

        public void setPBtnsInfo(PBtnsInfoBean pBtnsInfo) {
            this.pBtnsInfo = pBtnsInfo;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public void setStrMessageInfo(String strMessageInfo) {
            this.strMessageInfo = strMessageInfo;
        }

        public void setStrTitleInfo(String strTitleInfo) {
            this.strTitleInfo = strTitleInfo;
        }

        /**
         * Nested inside DialogInfoBean and Serializable like its owner. It holds three text fields
         * with no null handling.
         */
        public static class PBtnsInfoBean implements Serializable  {

            private String desc;
            private String descs;
            private String strBtnType;

            public String getDesc() {
                return desc;
            }

            public String getDescs() {
                return descs;
            }

            public String getStrBtnType() {
                return strBtnType;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDescs(String descs) {
                this.descs = descs;
            }

            public void setStrBtnType(String strBtnType) {
                this.strBtnType = strBtnType;
            }
        }
    }

    /**
     * Three text fields, returned as stored.
     */
    public static class ChapterResultBean implements Serializable {

        private String desc;
        private String desc_detail;
        private String pic_url;

        public String getDesc() {
            return desc;
        }

        public String getDesc_detail() {
            return desc_detail;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDesc_detail(String desc_detail) {
            this.desc_detail = desc_detail;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }

    /**
     * advance is a float and reads 0.0f when never set. Its two text fields are null until set.
     */
    public static class SubmitTipsEntry implements Serializable{

        private float advance;
        private String desc;
        private String tips;

        public float getAdvance() {
            return advance;
        }

        public String getDesc() {
            return desc;
        }

        public String getTips() {
            return tips;
        }

        public void setAdvance(float advance) {
            this.advance = advance;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
