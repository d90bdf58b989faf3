/*
 * Deserialized response holding a status code and two friend lists. FriendsBean subclasses Friend
 * without adding fields, so these lists can be copied into Friend lists for VirusHomeAdapter, as
 * DialogUtils.showAllFriendsDialog does.
 */
package com.belvalix.answer.home.virus.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Response of http://api.example/friends/all: every first-level and second-level friend.
 */
public class VirusAllEntry implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<FriendsBean> friends;
        /**
         * Spelled seconds_friends here, unlike second_friends in VirusHomeEntry.
         */
        private List<FriendsBean> seconds_friends;

        public List<FriendsBean> getFriends() {
            return friends;
        }

        public List<FriendsBean> getSeconds_friends() {
            return seconds_friends;
        }

        /** Same keys as the home page's friend, so the friend grids show both. */
        public static class FriendsBean extends VirusHomeEntry.DataBean.Friend {
        }
    }
}
