/*
 * Shows one class-post notification row. onFinishInflate binds the child views. setData stores a
 * NewMessage and refreshes the unread dot and the title. A tap on the row container opens the
 * course's comment tab and posts a read event for the message. The row must be inflated from XML
 * before setData is called, because the child fields are only looked up in onFinishInflate.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.TeacherMsgReadUpdateDBEvent;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.view.PageNavigator;

import de.greenrobot.event.EventBus;

public class ClassPostMessageItemView extends LinearLayout implements View.OnClickListener {
    private ImageView redPoint;
    private TextView contentText;
    /**
     * Row-wide click target; its id is the only case onClick handles.
     */
    private View container;
    private NewMessage message;

    public ClassPostMessageItemView(Context context) {
        super(context);
    }

    public ClassPostMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ClassPostMessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        redPoint = (ImageView) findViewById(R.id.view_red_point_imageView);
        contentText = (TextView) findViewById(R.id.origContent);
        container = findViewById(R.id.view_class_post_msg_ll);
        container.setOnClickListener(this);
    }

    public void setData(NewMessage message){
        this.message = message;
        updateViews();

    }

    private void updateViews() {
        if(message != null){

            // Status 0 shows the dot and every other status hides it, so a reused row never keeps
            // a dot from its previous message.
            if(message.status==0){
                redPoint.setVisibility(View.VISIBLE);
            }else {
                redPoint.setVisibility(View.GONE);
            }
            contentText.setText(message.title);

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_class_post_msg_ll:
                // Expects setData to have run before the row is tapped. The message id is copied
                // into a fresh Course as its video_id, and that is all the course tab receives
                // from here.
                Course course = new Course();
                course.video_id=message.id;
                PageNavigator.openCourseTab(getContext(), course, "comment");
                // The id is sent as a string built by concatenation; for example, id 42 becomes
                // "42".
                EventBus.getDefault().post(TeacherMsgReadUpdateDBEvent.build(""+message.id));
                break;
        }
    }
}
