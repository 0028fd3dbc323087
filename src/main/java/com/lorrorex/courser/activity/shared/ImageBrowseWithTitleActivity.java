/*
 * Full-screen viewer for GlobalData's image URL with a header that shows the teacher's name as its
 * title and holds a back container. An empty URL finishes the activity at once with a zoom exit;
 * otherwise ImageRender loads the image with ImageBrowseLoadingListener, and the back container
 * and the image get click listeners that hold this activity. The back key closes it with the same
 * zoom exit, and onDestroy sets the canQuitChatroom flag in GlobalData back to true.
 */
package com.lorrorex.courser.activity.shared;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.util.ImageRender;
import com.polites.android.GestureImageView;

import org.apache.http.util.TextUtils;

public class ImageBrowseWithTitleActivity extends BaseActivity {

    GestureImageView bigImageView;
    View progressBar;
    View errorContainer;
    private View backContainer;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_browse_with_title);

        String imageUrl = GlobalData.getInstance().getImageUrl();
        String teacherName = GlobalData.getInstance().getTeacherName();

        if (TextUtils.isEmpty(imageUrl)) {
            ImageBrowseWithTitleActivity.this.finish();
            ImageBrowseWithTitleActivity.this.overridePendingTransition(0, R.anim.zoom_in);
        } else {
            bigImageView = (GestureImageView) findViewById(R.id.image_browse_big_image);
            backContainer = findViewById(R.id.teacher_main_header_back_container);
            titleView = (TextView) findViewById(R.id.teacher_main_headbar_title);
            // An empty teacher name leaves the title at its layout text.
            if(!TextUtils.isEmpty(teacherName)) {
                titleView.setText(teacherName);
            }
            backContainer.setOnClickListener(new BackClickListener(ImageBrowseWithTitleActivity.this));
            progressBar = findViewById(R.id.loading_progressbar);
            errorContainer = findViewById(R.id.loading_error_container);
            ImageRender.getInstance().setImage(bigImageView, imageUrl, 0, 0,
                    true, new ImageBrowseLoadingListener(ImageBrowseWithTitleActivity.this));
            bigImageView.setOnClickListener(new ImageBrowseWithTitleCloseListener(ImageBrowseWithTitleActivity.this));
        }
        }
    @Override
    protected void onDestroy() {
        // Runs on every exit path, including the early finish for an empty URL.
        GlobalData.getInstance().setCanQuitChatroom(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean res;
        // The key is handled on release, consuming back and passing every other key to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ImageBrowseWithTitleActivity.this.finish();
            ImageBrowseWithTitleActivity.this.overridePendingTransition(0, R.anim.zoom_in);
            res = true;
        } else {
            res = super.onKeyUp(keyCode, event);
        }
        return res;
    }
}
