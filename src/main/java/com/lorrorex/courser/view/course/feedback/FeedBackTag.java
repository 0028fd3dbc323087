package com.lorrorex.courser.view.course.feedback;

import android.content.Context;

/**
 * One feedback tag shown by NewTagView: its id and title, whether it is selected, and how it is
 * drawn. Selecting turns text and border blue, deselecting grey.
 */
public class FeedBackTag {
    public static final int SELECTED_COLOR = 0xFF0099FF;
    public static final int NORMAL_COLOR = 0xFF666666;

    public int id;
    public int tagId;
    public String title;
    /** The title, under the names the callers read it by. */
    public String text;
    public String name;

    public boolean selected;
    public boolean clickable = true;
    public boolean enabled = true;
    public boolean deletable;

    public float borderWidth = 1f;
    public float textSize = 14f;
    public int textColor = NORMAL_COLOR;
    public int borderColor = NORMAL_COLOR;
    public int backgroundColor = 0xFFFFFFFF;
    public int selectedBackgroundColor = 0xFFFFFFFF;
    public int pressedBackgroundColor = 0xFFFFFFFF;

    public FeedBackTag(int tagId, String title, Context context) {
        this.id = tagId;
        this.tagId = tagId;
        this.title = title == null ? "" : title;
        this.text = this.title;
        this.name = this.title;
    }

    public void select() {
        selected = true;
        textColor = SELECTED_COLOR;
        borderColor = SELECTED_COLOR;
    }

    public void deselect() {
        selected = false;
        textColor = NORMAL_COLOR;
        borderColor = NORMAL_COLOR;
    }

    public void unselect() {
        deselect();
    }
}
