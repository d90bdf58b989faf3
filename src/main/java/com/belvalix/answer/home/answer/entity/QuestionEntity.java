/*
 * Holds everything one answering-game question screen carries, as plain fields with getters and
 * setters: the question and its answer options, lucky-draw and level progress, invite details,
 * scrolling messages and a daily icon. Nested static classes model the nested parts (game data,
 * answer options, lucky levels, scroll messages, invite data, idiom entries, day icon) and are
 * reached only through the outer entity's fields or through GameDataBean. No setter checks its
 * argument and no method computes anything; each getter hands back the stored field itself, so a
 * list obtained from a getter is the same object the entity holds, and changes made through it
 * show up here.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every instance field starts at the Java default (0, false or null) until something assigns it,
 * so object and list fields such as game_data, scroll_msg_list, lucky_levels, invite_data and
 * day_icon are null on a fresh instance and readers must check them before use. Because the class
 * is Serializable, every field's runtime value must also be serializable, or writing the object
 * fails with NotSerializableException. Each nested type implements Serializable so it can be
 * written as part of this object, and any list assigned here needs a serializable implementation
 * such as ArrayList.
 */
public class QuestionEntity implements Serializable {

    private GameDataBean game_data;
    private String show_guide;
    private String right_answer;
    private String lucky_desc;
    private int lucky_game_max;
    private int lucky_game_count;
    private String question_id;
    private int show_novice_draw;
    private int show_novice_extract;
    /**
     * This is the only boolean among the show_* flags; show_guide is a String and the rest are
     * ints. Its getter therefore follows the boolean naming pattern isShow_lucky_phone_window,
     * while the int flags use get, so code that looks accessors up by name must use the matching
     * prefix.
     */
    private boolean show_lucky_phone_window;
    private String big_extract_notice_btn;
    private String big_extract_notice_msg;
    private int show_big_extract_notice;
    private String cover_url;
    private int count;
    private String lucky_phone_bg;
    private String lucky_phone_msg;
    private String video_url;
    private int next_extract;
    private String invite_url;
    private int show_interaction;
    private int total_game_count;
    private int game_level;
    /**
     * Although it reads like a count, continuous_win is stored as a String, so any numeric use
     * must first parse it and handle null or non-numeric text.
     */
    private String continuous_win;
    private String continuous_content;
    private String img_url;
    /**
     * The accessors for this field are named in the singular, getShow_friend and setShow_friend.
     * Tools that derive property names from accessors therefore see "show_friend", while tools
     * that read fields directly see "show_friends".
     */
    private int show_friends;
    /**
     * No accessor is named after subject_id; the only way in and out is getMusic_id and
     * setMusic_id. For example, after setMusic_id("42"), getMusic_id() returns "42", and that
     * value is held in this field.
     */
    private String subject_id;
    private String subject_type;
    private List<ScrollMsgListBean> scroll_msg_list;
    private InviteData invite_data;
    private int can_luck;
    private List<LuckyLevels> lucky_levels;
    private int can_luck_level;
    private int next_luck_level;
    private int show_market_guide;
    private int evaluation_rule;
    private int invite_rule;
    /**
     * Stays null until setDay_icon is called, so callers of getDay_icon must handle a missing icon
     * before reading icon_status or bottom_desc.
     */
    private DayIcon day_icon;


    /**
     * Pairs a status number with a text line. A DayIcon that is created but never filled reads
     * icon_status 0 and bottom_desc null, so 0 cannot be told apart from an unset status.
     */
    public static class DayIcon implements Serializable {

        private int icon_status;
        private String bottom_desc;

        public int getIcon_status() {
            return icon_status;
        }

        public String getBottom_desc() {
            return bottom_desc;
        }

        public void setIcon_status(int icon_status) {
            this.icon_status = icon_status;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }
    }

    public GameDataBean getGame_data() {
        return game_data;
    }

    public void setGame_data(GameDataBean game_data) {
        this.game_data = game_data;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public List<LuckyLevels> getLucky_levels() {
        return lucky_levels;
    }

    public void setLucky_levels(List<LuckyLevels> lucky_levels) {
        this.lucky_levels = lucky_levels;
    }

    public int getLucky_game_max() {
        return lucky_game_max;
    }

    public void setLucky_game_max(int lucky_game_max) {
        this.lucky_game_max = lucky_game_max;
    }

    public int getLucky_game_count() {
        return lucky_game_count;
    }

    public void setLucky_game_count(int lucky_game_count) {
        this.lucky_game_count = lucky_game_count;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getShow_novice_draw() {
        return show_novice_draw;
    }

    public void setShow_novice_draw(int show_novice_draw) {
        this.show_novice_draw = show_novice_draw;
    }

    public int getShow_novice_extract() {
        return show_novice_extract;
    }

    public void setShow_novice_extract(int show_novice_extract) {
        this.show_novice_extract = show_novice_extract;
    }

    public boolean isShow_lucky_phone_window() {
        return show_lucky_phone_window;
    }

    public void setShow_lucky_phone_window(boolean show_lucky_phone_window) {
        this.show_lucky_phone_window = show_lucky_phone_window;
    }

    public String getBig_extract_notice_btn() {
        return big_extract_notice_btn;
    }

    public void setBig_extract_notice_btn(String big_extract_notice_btn) {
        this.big_extract_notice_btn = big_extract_notice_btn;
    }

    public String getBig_extract_notice_msg() {
        return big_extract_notice_msg;
    }

    public void setBig_extract_notice_msg(String big_extract_notice_msg) {
        this.big_extract_notice_msg = big_extract_notice_msg;
    }

    public int getShow_big_extract_notice() {
        return show_big_extract_notice;
    }

    public void setShow_big_extract_notice(int show_big_extract_notice) {
        this.show_big_extract_notice = show_big_extract_notice;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLucky_phone_bg() {
        return lucky_phone_bg;
    }

    public void setLucky_phone_bg(String lucky_phone_bg) {
        this.lucky_phone_bg = lucky_phone_bg;
    }

    public String getLucky_phone_msg() {
        return lucky_phone_msg;
    }

    public void setLucky_phone_msg(String lucky_phone_msg) {
        this.lucky_phone_msg = lucky_phone_msg;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getShow_interaction() {
        return show_interaction;
    }

    public void setShow_interaction(int show_interaction) {
        this.show_interaction = show_interaction;
    }

    public int getTotal_game_count() {
        return total_game_count;
    }

    public void setTotal_game_count(int total_game_count) {
        this.total_game_count = total_game_count;
    }

    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public String getContinuous_content() {
        return continuous_content;
    }

    public void setContinuous_content(String continuous_content) {
        this.continuous_content = continuous_content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * Reads and writes the field show_friends despite the singular accessor name, so renaming
     * either side alone breaks the pairing of getter, setter and field.
     */
    public int getShow_friend() {
        return show_friends;
    }

    public void setShow_friend(int show_friends) {
        this.show_friends = show_friends;
    }

    /**
     * Returns subject_id; getMusic_id and setMusic_id are the only accessors for that field, so
     * any code wanting the subject id has to go through these names.
     */
    public String getMusic_id() {
        return subject_id;
    }

    public void setMusic_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_type() {
        return subject_type;
    }

    public void setSubject_type(String subject_type) {
        this.subject_type = subject_type;
    }

    public List<ScrollMsgListBean> getScroll_msg_list() {
        return scroll_msg_list;
    }

    public void setScroll_msg_list(List<ScrollMsgListBean> scroll_msg_list) {
        this.scroll_msg_list = scroll_msg_list;
    }

    public InviteData getInvite_data() {
        return invite_data;
    }

    public void setInvite_data(InviteData invite_data) {
        this.invite_data = invite_data;
    }

    public int getCan_luck() {
        return can_luck;
    }

    public void setCan_luck(int can_luck) {
        this.can_luck = can_luck;
    }

    public int getCan_luck_level() {
        return can_luck_level;
    }

    public void setCan_luck_level(int can_luck_level) {
        this.can_luck_level = can_luck_level;
    }

    public String getLucky_desc() {
        return lucky_desc;
    }

    public void setLucky_desc(String lucky_desc) {
        this.lucky_desc = lucky_desc;
    }

    public int getLucky_extract_level() {
        return lucky_extract_level;
    }

    public void setLucky_extract_level(int lucky_extract_level) {
        this.lucky_extract_level = lucky_extract_level;
    }

    /**
     * The field is declared after its accessors, which makes no difference in Java. Like the other
     * int fields it reads 0 until setLucky_extract_level is called.
     */
    private int lucky_extract_level;


    public int getNext_luck_level() {
        return next_luck_level;
    }

    public void setNext_luck_level(int next_luck_level) {
        this.next_luck_level = next_luck_level;
    }

    public int getShow_market_guide() {
        return show_market_guide;
    }

    public void setShow_market_guide(int show_market_guide) {
        this.show_market_guide = show_market_guide;
    }

    public int getEvaluation_rule() {
        return evaluation_rule;
    }

    public void setEvaluation_rule(int evaluation_rule) {
        this.evaluation_rule = evaluation_rule;
    }

    public int getInvite_rule() {
        return invite_rule;
    }

    public void setInvite_rule(int invite_rule) {
        this.invite_rule = invite_rule;
    }

    public DayIcon getDay_icon() {
        return day_icon;
    }

    public void setDay_icon(DayIcon day_icon) {
        this.day_icon = day_icon;
    }

    /**
     * Holds the playable content of a question. answer_list and idiom_answer_list share the
     * element type AnswerListBean but are separate fields, so setting one leaves the other
     * unchanged or null. position_list carries the per-idiom state objects.
     */
    public static class GameDataBean implements Serializable {
        private List<AnswerListBean> answer_list;
        private String pic_url;
        private String play_url;
        private String subject_name;
        private List<IdiomDataEntry> position_list;
        /**
         * Declared with the concrete type ArrayList<ArrayList<Integer>>, so only ArrayList values
         * can be assigned here, and inner rows may have different lengths. getIdiom_list returns
         * this same outer list, so adding or removing rows through it changes this bean directly.
         */
        private ArrayList<ArrayList<Integer>> idiom_list;
        private List<AnswerListBean> idiom_answer_list;


        /**
         * Returns the stored list reference, not a copy. Sorting or clearing the result alters the
         * data held by this GameDataBean for every other reader.
         */
        public List<AnswerListBean> getIdiom_answer_list() {
            return idiom_answer_list;
        }

        public List<IdiomDataEntry> getPosition_list() {
            return position_list;
        }


        public void setPosition_list(List<IdiomDataEntry> position_list) {
            this.position_list = position_list;
        }

        public ArrayList<ArrayList<Integer>> getIdiom_list() {
            return idiom_list;
        }

        public void setIdiom_list(ArrayList<ArrayList<Integer>> idiom_list) {
            this.idiom_list = idiom_list;
        }

        public void setIdiom_answer_list(List<AnswerListBean> idiom_answer_list) {
            this.idiom_answer_list = idiom_answer_list;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public List<AnswerListBean> getAnswer_list() {
            return answer_list;
        }

        public void setAnswer_list(List<AnswerListBean> answer_list) {
            this.answer_list = answer_list;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

    }

    /**
     * One selectable answer option. The int fields show_type, viewType, wrong_mask and is_right
     * all read 0 until set, so a freshly built option reports 0 for each of them.
     */
    public static class AnswerListBean implements Serializable {

        private String answer_name;
        private String desc;
        private String id;
        private int show_type;
        /**
         * The only camelCase field among otherwise snake_case names; its accessors are getViewType
         * and setViewType.
         */
        private int viewType;
        private int wrong_mask;
        private int is_right;

        /**
         * This accessor is backed by the is_right field, so the wrong-status name and is_right
         * share one int. A value set through either name is read back through both, so the same
         * number must mean the same thing under each name. AnswerListAdapter reads it that way:
         * 1 marks the right answer (where the guide shows), 0 a wrong one (the error background).
         */
        public int getWrong_status() {
            return is_right;
        }

        public void setWrong_status(int wrong_status) {
            this.is_right = wrong_status;
        }

        public int getWrong_mask() {
            return wrong_mask;
        }

        public void setWrong_mask(int wrong_mask) {
            this.wrong_mask = wrong_mask;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public String getAnswer_name() {
            return answer_name;
        }

        public void setAnswer_name(String answer_name) {
            this.answer_name = answer_name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * One entry of the lucky_levels list held by QuestionEntity, pairing an icon with a level
     * number, a status and an icon type.
     */
    public static class LuckyLevels implements Serializable {
        private String icon;
        private int level;
        private int status;
        /**
         * Starts at -1 rather than Java's default 0, so an instance whose icon_type is never
         * assigned can be told apart from one explicitly set to 0. For example, new
         * LuckyLevels().getIcon_type() returns -1, and after setIcon_type(0) it returns 0.
         */
        private int icon_type = -1;

        public String getIcon() {
            return icon;
        }

        public int getIcon_type() {
            return icon_type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIcon_type(int icon_type) {
            this.icon_type = icon_type;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class ScrollMsgListBean implements Serializable {

        private String head;
        private String msg;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class InviteData implements Serializable {
        private String button;
        private String icon;
        private String first_title;
        private String second_title;
        private String notice;
        private int share_status;
        /**
         * Starts at -5 instead of 0, so the value reads -5 until setTask_status is called. For
         * example, a new InviteData returns -5 from getTask_status(), and after setTask_status(0)
         * it returns 0. Code comparing against 0 therefore does not treat an unset status as 0.
         */
        private int task_status = -5;

        public int getTask_status() {
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }


        public String getButton() {
            return button;
        }


        public String getIcon() {
            return icon;
        }


        public String getFirst_title() {
            return first_title;
        }


        public String getSecond_title() {
            return second_title;
        }


        public String getNotice() {
            return notice;
        }


        public int getShare_status() {
            return share_status;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setFirst_title(String first_title) {
            this.first_title = first_title;
        }

        public void setSecond_title(String second_title) {
            this.second_title = second_title;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setShare_status(int share_status) {
            this.share_status = share_status;
        }
    }


    /**
     * Per-idiom state used in GameDataBean.position_list. Its flags (isSelect, isAllRight,
     * isRight, isSubmit, is_answer_position) are stored as ints rather than booleans and read 0 on
     * a new instance, so callers compare them against numbers.
     */
    public static class IdiomDataEntry implements Serializable {
        private String desc;
        private String id;
        private int isSelect;
        private int isAllRight;
        private int isRight;
        private int isSubmit;//当前成语是否已经提交过答案
        private String submit_id;//记录当前提交的成语id与被选择的成语id组

        /**
         * Uses a camelCase accessor name for the snake_case field is_answer_position, which is
         * declared just below. Tools that derive names from accessors see "isAnswerPosition",
         * while tools that read fields see "is_answer_position".
         */
        public int getIsAnswerPosition() {
            return is_answer_position;
        }

        public void setIsAnswerPosition(int is_answer_position) {
            this.is_answer_position = is_answer_position;
        }

        private int is_answer_position;//正确答案的位置
        public String getSubmit_id() {
            return submit_id;
        }

        public void setSubmit_id(String submit_id) {
            this.submit_id = submit_id;
        }

        public int getIsAllRight() {
            return isAllRight;
        }

        public void setIsAllRight(int isAllRight) {
            this.isAllRight = isAllRight;
        }

        public int getIsSubmit() {
            return isSubmit;
        }

        public void setIsSubmit(int isSubmit) {
            this.isSubmit = isSubmit;
        }


        public int getIsRight() {
            return isRight;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * position is kept separately from is_answer_position; setting one leaves the other
         * unchanged, so both have to be updated when an entry moves.
         */
        private int position;

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }


        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


    }
}
