/*
 * Shows one teacher's round avatar with a selection marker and turns a click into a single
 * selection event. Each constructor inflates the layout into this view and attaches a click
 * listener built around it. setData stores the teacher and loads its avatar URL. select shows the
 * marker and posts a GiftTeacherEvent on the default EventBus only while the marker is hidden, so
 * clicking an already selected item posts nothing. setSelectSignView lets a caller show or hide
 * the marker directly, and hiding it re-arms select for the next click.
 */
package com.lorrorex.courser.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.GiftTeacherEvent;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.CircularImage;

import de.greenrobot.event.EventBus;

/**
 * Describe：礼物老师的头像Item的View
 */
public class TeacherAvatarItemView extends LinearLayout {
    // 头像 Image
    private CircularImage avatarImage;

    // 是否已选中的标志容器
    private View selectedContainer;

    /**
     * Assigned only by setData with a non-null teacher; until then it stays null and select posts
     * an event carrying null.
     */
    private Teacher teacher;

    public TeacherAvatarItemView(Context context) {
        super(context);
        initView();
    }

    public TeacherAvatarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TeacherAvatarItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById lookups below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_gift_teacher_avater_view, this);
        avatarImage = (CircularImage) findViewById(R.id.teacheritemview_teacher_avatar);
        selectedContainer = findViewById(R.id.teacheritemview_teacher_selected_container);
        setOnClickListener(new TeacherAvatarClickListener(this));
    }

    /**
     * 点击老师头像执行的动作逻辑
     */
    public void select() {
        // GONE and INVISIBLE both count as unselected; a VISIBLE marker means the event for this
        // selection was already posted.
        if (selectedContainer.getVisibility() == View.GONE
                || selectedContainer.getVisibility() == View.INVISIBLE) {
            selectedContainer.setVisibility(View.VISIBLE);
            // 通过EventBus发送选中老师的事件
            EventBus.getDefault().post(new GiftTeacherEvent(teacher));
        }
    }

    /**
     * @param visible 老师选中标志
     */
    public void setSelectSignView(int visible) {
        if (selectedContainer != null) {
            selectedContainer.setVisibility(visible);
        }
    }

    public void setData(Teacher teacher) {
        // A null teacher is ignored, keeping the previous teacher and the image already shown.
        if (teacher != null) {
            this.teacher = teacher;
            // A teacher without an icon object passes a null URL instead of dereferencing the
            // missing icon.
            ImageRender.getInstance()
                    .setImage(avatarImage,
                            teacher.teacher_icon == null ? null : teacher.teacher_icon.url,
                            R.color.transparent);
        }
    }

    public Teacher getTeacher() {
        return teacher != null ? teacher : null;
    }
}
