/*
 * A teacher header that shows the avatar, name, sex icon, subject icon and mood text. Its child
 * views are looked up in onFinishInflate, so it has to be inflated from a layout that contains
 * them. setData fills them in, and setCoverAlpha fades a cover mask in while fading the content
 * out. A tap on the avatar is wired up only when the host is TeacherMainActivity.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.teacher.TeacherMainActivity;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class TeacherBannerView extends RelativeLayout {
    private CircularImage avatarView;
    private TextView nameView;
    /** 老师性别图标 */
    private ImageView sexIcon;
    /** 老师所教科目图标 */
    private ImageView subjectIcon;
    /** 老师的心情描述 */
    private TextView moodView;
    private View coverMask;
    private LinearLayout contentContainer;
    /**
     * The last non-null teacher given to setData; showTeacherImage reads its name.
     */
    Teacher teacher;

    public TeacherBannerView(Context context) {
        super(context);
    }

    public TeacherBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeacherBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * A null teacher is ignored, so the earlier teacher and what is shown for them stay in place.
     */
    public void setData(Teacher teacher) {
        if (teacher != null) {
            this.teacher = teacher;
            bindData();
        }
    }

    public void setCoverAlpha(float alpha) {
        // Example: alpha 0.3 shows the mask at 0.3 and the content at 0.7. Values of 0 or less
        // hide the mask and keep the content fully visible; values of 1 or more show the mask
        // fully and make the content fully transparent.
        coverMask.setVisibility(alpha <= 0 ? View.GONE : View.VISIBLE);
        coverMask.setAlpha(alpha >= 1 ? 1.0f : alpha <= 0 ? 0 : alpha);
        float contentAlpha = 1.0f;
        if (alpha <= 0) {
            contentAlpha = 1.0f;
        } else if (alpha >= 1) {
            contentAlpha = 0;
        } else {
            contentAlpha = 1 - alpha;
        }
        contentContainer.setAlpha(contentAlpha);
    }

    private void bindData() {
        if (teacher == null) {
            clearData();
        } else {
            // 头像渲染
            String teacherPic = teacher.teacher_icon == null ? null : teacher.teacher_icon.url;
            ImageRender.getInstance().setImage(avatarView, teacherPic, R.color.transparent);
            nameView.setText(teacher.teacher_name);
            // The mood text is set only when the sign is non-empty, so a previous teacher's sign
            // stays when the new one has none.
            if (!TextUtils.isEmpty(teacher.sign)) {
                moodView.setText(teacher.sign);
            }
            int sexIconId = 0;
            // Sex value 1 gives the woman icon; 0 and any other value give the man icon.
            switch (teacher.teacher_sex) {
                case 0:
                    sexIconId = R.drawable.teacher_detail_man_icon;
                    break;
                case 1:
                    sexIconId = R.drawable.teacher_detail_woman_icon;
                    break;
                default:
                    sexIconId = R.drawable.teacher_detail_man_icon;
                    break;
            }
            sexIcon.setImageResource(sexIconId);
            // 科目渲染
            ImageRender.getInstance().setImage(subjectIcon,
                    teacher.teacher_subject_icon != null ? teacher.teacher_subject_icon.url : null,
                    R.color.transparent);
        }
    }

    private void clearData() {

    }

    private void findViews() {
        contentContainer = (LinearLayout) findViewById(R.id.teacher_banner_content_container);
        coverMask = findViewById(R.id.teacher_cover_alpha_mask);
        nameView = (TextView) findViewById(R.id.teacher_name);
        sexIcon = (ImageView) findViewById(R.id.teacher_sex_imageview);
        subjectIcon = (ImageView) findViewById(R.id.teacher_subject_icon);
        moodView = (TextView) findViewById(R.id.teacher_mood_description);
        avatarView = (CircularImage) findViewById(R.id.teacher_avator);
        // The avatar is clickable only inside TeacherMainActivity; in any other host it has no
        // click listener.
        if (getContext() instanceof TeacherMainActivity) {
            avatarView.setOnClickListener(new BannerClickListener(this));
        }
    }

    /**
     * 显示老师头像大图
     *
     * @param teacherPic
     */
    final void showTeacherImage(Context context, String teacherPic) {
        // Stores the image URL and teacher name in GlobalData and sets the chatroom-quit flag to
        // false, then opens a titled preview of a single image. The teacher must already be set
        // through setData.
        GlobalData.getInstance().setCanQuitChatroom(false);
        GlobalData.getInstance().setImageUrl(teacherPic);
        GlobalData.getInstance().setTeacherName(teacher.teacher_name);
        List<String> urls = new ArrayList<String>();
        urls.add(teacherPic);
        PageNavigator.openPhotoPreviewTitled(getContext(), urls, null, 0, teacher.teacher_name);
    }

    public interface TeacherSelectListener {
        void onTeacherSelected(Teacher teacher);
    }

    /** 返回老师栏的老师头像部分 */
    public View getAvaterView() {
        // Looked up again on every call; findViewById returns null if the layout has no such
        // child.
        return findViewById(R.id.teacher_avator_container);
    }

    /** 返回老师栏的老师名字部分 */
    public View getNameView() {
        return findViewById(R.id.rl_teacher_banner_name);
    }

}
