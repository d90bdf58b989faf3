/*
 * Holds a song name with playing and check flags. Both flags start false and have no setters.
 */
package com.belvalix.answer.home.me.entity;

import java.io.Serializable;

/** One song row. */
public class SongListItemInfo implements Serializable {

    private String music_name;
    private boolean playing;
    private boolean check;

    public String getMusic_name() {
        return music_name;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isCheck() {
        return check;
    }
}
