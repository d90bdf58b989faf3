/*
 * Mutable display state for one option row, changed through its setters by whatever renders the
 * question. The booleans cover who picked the row (the user or the rebot) and whether a click
 * marker is shown, and every one starts false. The two position fields start at -1, so a row that
 * nobody marked reads as having no position. color and rebotRight can be set, but this class
 * offers no getter for either.
 */
package com.belvalix.answer.home.pk.entity;

import java.io.Serializable;

/**
 * One option row of a PK question with its display state. Only the right option holds its own
 * index in rightPosition and only the opponent's pick in rebotPosition; the others keep -1.
 */
public class SelectionsData implements Serializable {

    private String answer_id;
    private String answer_name;
    private String color;
    private boolean showClickStatus;
    /**
     * Starts false like every boolean here, so a new row ignores taps until setClickable(true) is
     * called.
     */
    private boolean clickable;
    /**
     * The rebot marker and the user marker are separate flags, so both can be shown on the same
     * row at once.
     */
    private boolean showRebotClickStatus;
    private boolean showUserClickStatus;
    private boolean rebotRight;
    private String userIcon;
    private String rebotIcon;
    /**
     * The -1 default holds until setRebotPosition is called; for example, on a four-row question
     * where the rebot picked row 2, only that row stores 2 and the other three keep -1.
     */
    private int rebotPosition = -1;
    private int rightPosition = -1;

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getAnswer_name() {
        return answer_name;
    }

    public void setAnswer_name(String answer_name) {
        this.answer_name = answer_name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isShowClickStatus() {
        return showClickStatus;
    }

    public void setShowClickStatus(boolean showClickStatus) {
        this.showClickStatus = showClickStatus;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isShowRebotClickStatus() {
        return showRebotClickStatus;
    }

    public void setShowRebotClickStatus(boolean showRebotClickStatus) {
        this.showRebotClickStatus = showRebotClickStatus;
    }

    public boolean isShowUserClickStatus() {
        return showUserClickStatus;
    }

    public void setShowUserClickStatus(boolean showUserClickStatus) {
        this.showUserClickStatus = showUserClickStatus;
    }

    public void setRebotRight(boolean rebotRight) {
        this.rebotRight = rebotRight;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getRebotIcon() {
        return rebotIcon;
    }

    public void setRebotIcon(String rebotIcon) {
        this.rebotIcon = rebotIcon;
    }

    public int getRebotPosition() {
        return rebotPosition;
    }

    public void setRebotPosition(int rebotPosition) {
        this.rebotPosition = rebotPosition;
    }

    public int getRightPosition() {
        return rightPosition;
    }

    public void setRightPosition(int rightPosition) {
        this.rightPosition = rightPosition;
    }
}
