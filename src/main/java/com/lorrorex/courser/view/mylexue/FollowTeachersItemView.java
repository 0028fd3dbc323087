/*
 * Shows one followed teacher with name, avatar, play count, fan count and video count, and lets
 * the user cancel the follow. bind stores the teacher and whether it is the last row, then
 * refreshes the views. The cancel button's listener holds this view, and cancelFollow sends a
 * Volley GET to the unfollow URL built from the teacher id and the signed-in session id. Child
 * views are found in onFinishInflate, so the view must be XML-inflated before bind.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.CircularImage;

public class FollowTeachersItemView extends LinearLayout {


    private TextView nameText;
    private TextView playTimesText;
    private TextView fansCountText;
    private TextView videoCountText;
    private CircularImage avatarImage;
    private View centerDivider;
    private View longDivider;

    /**
     * Chooses between the short centre divider and the long bottom divider.
     */
    private boolean isLastItem;

    Teacher teacher;

    public FollowTeachersItemView(Context context){
        super(context);
    }

    public FollowTeachersItemView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public FollowTeachersItemView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void bind(Teacher teacher, boolean isLastItem){
        this.teacher = teacher;
        this.isLastItem = isLastItem;
        updateViews();
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.teacher_name);
        playTimesText = (TextView) findViewById(R.id.teacher_video_paly_times);
        fansCountText = (TextView) findViewById(R.id.teacher_fans_num);
        videoCountText = (TextView) findViewById(R.id.teacher_video_num);

        centerDivider = findViewById(R.id.teacher_center_divider);
        longDivider = findViewById(R.id.teacher_long_divider);
        avatarImage = (CircularImage) findViewById(R.id.menufragment_menu_avator);

        View cancelFollowingButton = findViewById(R.id.teacher_cancel_following);
        // The listener is given this view rather than a teacher, so it works with whatever teacher
        // the latest bind call set.
        cancelFollowingButton.setOnClickListener(new FollowCancelListener(this));
    }

    private void updateViews(){
        if (teacher != null){
            nameText.setText(teacher.teacher_name);
            ImageRender.getInstance().setImage(avatarImage, teacher.teacher_icon == null ? null : teacher.teacher_icon.url, 0);
            playTimesText.setText(AppUtils.getCountText(teacher.video_play_times));
            // display_fans_count is used whenever it is positive. With display_fans_count 0 and
            // fans_count 37, the text comes from 37.
            fansCountText.setText(AppUtils.getCountText(teacher.display_fans_count > 0 ? teacher.display_fans_count : teacher.fans_count));
            videoCountText.setText(String.valueOf(teacher.video_count));
            // Exactly one of the two dividers is visible: the long one for the last item, the
            // short one otherwise.
            centerDivider.setVisibility(isLastItem ? GONE : VISIBLE);
            longDivider.setVisibility(isLastItem ? VISIBLE : GONE);
        }
    }

    /**
     * Returns without sending a request when no teacher has been bound. String.format fills the
     * teacher id first and the session id second, so the placeholder order in unfollowUrl must
     * match.
     */
    final void cancelFollow() {
        if (teacher == null) {
            return;
        }
        String url = String.format(ApiUrls.unfollowUrl, teacher.teacher_id,
                SignInUser.getInstance().getSessionId());

        GsonRequest<ContractBase> request = new GsonRequest<>(
                Request.Method.GET, url, ContractBase.class, null,
                new CancelFollowSuccessListener(this), new CancelFollowErrorListener(this));
        // This view is handed to RequestManager together with the request.
        RequestManager.addRequest(request, this);
    }

    /**
     * Shows a centred error toast with a fixed failure message.
     */
    final void showOperationFailed() {
        ToastManager.getInstance().showToastCenter(getContext(), "操作失败",
                ToastManager.TOAST_TYPE.ERROR);
    }
}
