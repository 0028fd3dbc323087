/*
 * Shows one recommended teacher, with avatar, name, fan count, signature and a follow control.
 * Once setData has been called, updateViews fills the child views and switches the follow control
 * between a plain "已关注" label and an active "关注" button with an icon. follow sends a GET request
 * to the follow endpoint for this teacher using the session id, and hands the result to response
 * and error listeners that are given this view. Users who are not signed in are sent to the login
 * page instead.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.RecommendTeacherData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CircularImage;

public class RecommendedTeachersItemView extends LinearLayout {

    TextView followView;
    private TextView fansView;
    private TextView descView;
    private TextView nameView;
    private boolean showFollowButton;
    private CircularImage avatarView;
    RecommendTeacherData teacher;

    public RecommendedTeachersItemView(Context context) {
        super(context);
    }

    public RecommendedTeachersItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendedTeachersItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * The views are only filled after onFinishInflate has found them, so this must be called on an
     * inflated view.
     */
    public void setData(RecommendTeacherData teacher, boolean showFollowButton) {
        this.teacher = teacher;
        this.showFollowButton = showFollowButton;
        updateViews();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.teacher_name);
        fansView = (TextView) findViewById(R.id.teacher_fans_num);
        descView = (TextView) findViewById(R.id.teacher_desc);
        followView = (TextView) findViewById(R.id.teacher_follow);
        avatarView = (CircularImage) findViewById(R.id.menufragment_menu_avator);
    }

    private void updateViews() {
        // A null teacher leaves every child view as it was from the previous bind.
        if (teacher != null) {
            nameView.setText(teacher.teacher_name);

            // A null icon is passed on as a null url, and the avatar image is left to ImageRender.
            ImageRender.getInstance().setImage(avatarView, teacher.teacher_icon == null ? null : teacher.teacher_icon.url, 0);

            fansView.setText(AppUtils.getCountText(teacher.fans_count));
            descView.setText(teacher.sign);
            // When already followed, the icon and click listener are removed, so tapping the label
            // does nothing.
            if (teacher.followed) {
                followView.setCompoundDrawables(null, null, null, null);
                followView.setText("已关注");
                followView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                followView.setOnClickListener(null);
            } else {
                // 关注
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.coffee_follow_icon);
                // setCompoundDrawables draws a drawable only within the bounds it already has, so
                // they are set to its natural size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followView.setCompoundDrawables(drawable, null, null, null);
                followView.setCompoundDrawablePadding(DeviceUtils.dip2px(getContext(), 4.0F));
                followView.setText("关注");
                followView.setTextColor(0xFF0099FF);
                followView.setOnClickListener(new RecommendedFollowClickListener(this));
            }
            // The whole item gets a fresh click listener each time it is bound with a non-null
            // teacher.
            setOnClickListener(new TeacherItemClickListener(this));
        }
    }

    /**
     * Signed-out users go to the login page; signed-in users trigger a request only when a teacher
     * is bound.
     */
    final void follow() {
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getContext());
        } else {
            if (teacher != null) {
                // followUrl is a format string filled with the teacher id first and the session id
                // second, in that order.
                String url = String.format(ApiUrls.followUrl, teacher.teacher_id, SignInUser.getInstance().getSessionId());
                // This view is passed to RequestManager together with the request, and both
                // listeners hold a reference to it.
                RequestManager.addRequest(new GsonRequest(Request.Method.GET, url, ContractBase.class, null, new FollowResponseListener(this), new FollowErrorListener(this)), this);
            }
        }
    }

    /**
     * Shows a generic "操作失败" error toast centred on screen.
     */
    final void showFollowError() {
        ToastManager.getInstance().showToastCenter(getContext(), "操作失败", ToastManager.TOAST_TYPE.ERROR);
    }
}
