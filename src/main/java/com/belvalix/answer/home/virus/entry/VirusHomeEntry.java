/*
 * Read-only model of the virus page payload: a code plus a DataBean holding progress numbers,
 * dialog text, friend lists and two small info beans. Its parts feed DialogUtils. RuleInfoBean
 * goes to the rule and help dialogs, MasterInfoBean and my_code to the bind dialog,
 * contribute_desc and income_desc to the help dialog, and Friend records to VirusHomeAdapter.
 * Friend is also the base of VirusAllEntry's FriendsBean, so both payloads share its fields.
 */
package com.belvalix.answer.home.virus.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Response of http://api.example/friends/info: the energy bar, the friend grids, the winner list
 * and the rule and master info of the virus page.
 */
public class VirusHomeEntry implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * energy is a double while process and extract_money are ints; showWithdrawDialog takes
         * ints, so energy must be converted first, and a cast turns 12.7 into 12.
         */
        private double energy;
        private int process;
        private int extract_money;
        /**
         * Kept as text, unlike the int extract_money; no code here relates the two.
         */
        private String aim_extract_money;
        private String my_code;
        private String head_bg;
        /**
         * The counts are stored apart from the lists, and nothing here keeps them equal to the
         * lists' sizes.
         */
        private int friends_count;
        private int second_friends_count;
        private String contribute_desc;
        private String income_desc;
        private List<String> winner_list;
        private List<Friend> friends;
        private List<Friend> second_friends;
        /**
         * rule_info and master_info may be null; the rule, help and bind dialogs in DialogUtils
         * check for that before reading them.
         */
        private RuleInfoBean rule_info;
        private MasterInfoBean master_info;

        public double getEnergy() {
            return energy;
        }

        public int getProcess() {
            return process;
        }

        public int getExtract_money() {
            return extract_money;
        }

        public String getAim_extract_money() {
            return aim_extract_money;
        }

        public String getMy_code() {
            return my_code;
        }

        public String getHead_bg() {
            return head_bg;
        }

        public int getFriends_count() {
            return friends_count;
        }

        public int getSecond_friends_count() {
            return second_friends_count;
        }

        public String getContribute_desc() {
            return contribute_desc;
        }

        public String getIncome_desc() {
            return income_desc;
        }

        public List<String> getWinner_list() {
            return winner_list;
        }

        public List<Friend> getFriends() {
            return friends;
        }

        public List<Friend> getSecond_friends() {
            return second_friends;
        }

        public RuleInfoBean getRule_info() {
            return rule_info;
        }

        public MasterInfoBean getMaster_info() {
            return master_info;
        }

        /**
         * Extended by VirusAllEntry's FriendsBean, so a field added here appears in both payloads'
         * friend records.
         */
        public static class Friend implements Serializable {
            private String head;
            private String name;
            /**
             * Reads 0 when absent; VirusHomeAdapter shows only head and name, not this value.
             */
            private int today_contribute;

            public String getHead() {
                return head;
            }

            public String getName() {
                return name;
            }

            public int getToday_contribute() {
                return today_contribute;
            }
        }

        public static class RuleInfoBean implements Serializable {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        public static class MasterInfoBean implements Serializable {
            private String head;
            private String name;

            public String getHead() {
                return head;
            }

            public String getName() {
                return name;
            }
        }
    }
}
