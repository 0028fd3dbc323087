/*
 * Shows a question card where the learner answers with a picture. It inflates its own layout into
 * the base card's stub. On each content update it enables or greys out the upload and discard
 * controls and shows the learner's answer image, preferring a decodable local file over the remote
 * URL. Button clicks go to one shared CourseQuestionAndAnswerClickListener and image clicks to an
 * AnswerImageClickListener, which call back into the public methods here. Cropping is handed off
 * as an event on the default EventBus, and deleting or discarding goes through a confirmation
 * dialog.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.CropAnswerImageEvent;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class CourseQuestionAndAnswerCard extends BaseCourseQuestionCard {
    private TextView uploadTip;
    private Button uploadButton;
    private Button discardButton;
    DynamicHeightImageView myAnswerImage;
    View checkContainer;
    private ImageButton deleteButton;
    /**
     * Shared by the upload, discard and delete buttons; as a field initialiser it is assigned only
     * after the superclass constructor has returned.
     */
    private OnClickListener clickListener = new CourseQuestionAndAnswerClickListener(
            this);

    public CourseQuestionAndAnswerCard(Context context) {
        super(context);
    }

    public CourseQuestionAndAnswerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initStub(ViewStub stub) {
        // Without a stub every view field stays null, yet the update methods below dereference
        // them, so a stub is required.
        if (null != stub) {
            stub.setLayoutResource(R.layout.view_course_coursequestionandanswercard);
            View info = stub.inflate();
            uploadTip = (TextView) info.findViewById(R.id.coursequestionandanswercard_upload_tip);
            uploadButton = (Button) info.findViewById(R.id.coursequestionandanswercard_upload_btn);
            discardButton = (Button) info
                    .findViewById(R.id.coursequestionandanswercard_discard_btn);
            myAnswerImage = (DynamicHeightImageView) info
                    .findViewById(R.id.coursequestionandanswercard_my_answer_imageview);
            checkContainer = info.findViewById(R.id.questionandansweranalysis_check_container);

            deleteButton = (ImageButton) info.findViewById(R.id.coursequestionandanswercard_delete_btn);
            deleteButton.setOnClickListener(clickListener);
            myAnswerImage.setOnClickListener(new AnswerImageClickListener(this));
        }
    }

    @Override
    protected void updateContentImage() {
        super.updateContentImage();
        // Listeners are attached on every update as well as in initStub, because clickListener is
        // still null during any initStub call made from the superclass constructor; re-attaching
        // the same instance is harmless.
        uploadButton.setOnClickListener(clickListener);
        discardButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        if (null != question) {
            // A discarded question keeps both buttons disabled and the tip greyed out; otherwise
            // all three are enabled.
            setUploadEnable(!question.isDiscarded);
            // The answer area is shown only when an answer image with a non-empty URL exists; a
            // null image or an empty URL hides the check container.
            if(null != question.user_answer_image && !TextUtils.isEmpty(question.user_answer_image.url)) {
                AppUtils.updateImageHeight(myAnswerImage, question.user_answer_image.width,
                        question.user_answer_image.height, 0.4f);
                checkContainer.setVisibility(View.VISIBLE);
                // 如果本地路径存在，则用本地路径加载
                Bitmap bmp = null;
                if(question.localImagePath != null && !question.localImagePath.equals("")) {
                    // BitmapFactory.decodeFile returns null for a missing or undecodable file,
                    // in which case the remote image is loaded instead.
                    bmp = BitmapFactory.decodeFile(question.localImagePath);
                }
                if (bmp != null) {
                    myAnswerImage.setImageDrawable(new BitmapDrawable(getResources(), bmp));
                } else {
                    ImageRender.getInstance().setImage(myAnswerImage,
                            question.user_answer_image.url, R.color.white);
                }
            } else {
                checkContainer.setVisibility(View.GONE);
            }
        }
    }

    public void cropAnswerImage() {
        if(null == question) {
            // Without a question there is nothing to crop, so the user only gets a toast and no
            // event is posted.
            ToastManager.getInstance().showToastCenter(getContext(), "网络不给力");
            return;
        }
        // The cropping itself is done by whichever subscriber handles CropAnswerImageEvent, which
        // receives both the question and the image view to update.
        EventBus.getDefault().post(CropAnswerImageEvent.build(question, myAnswerImage));
    }

    public void showDeleteDialog() {
        DialogUtils.dialogMessage(getContext(),
                "确定删除答案?", "", "确定", "取消",
                new DeleteAnswerCallback(this));
    }

    public void showDiscardDialog() {
        // The positive button is labelled for uploading and the negative one for giving up;
        // DiscardAnswerCallback decides what each does.
        DialogUtils.dialogMessage(getContext(),
                "确定要放弃答题吗？", "", "上传图片", "放弃答题",
                new DiscardAnswerCallback(this));
    }

    /**
     * Requires a non-null question. This changes the shared model, not just the views: on the next
     * updateContentImage there is no answer image, so the check container is hidden, and
     * isDiscarded keeps uploading disabled.
     */
    public void discardAnswer() {
        myAnswerImage.setVisibility(View.GONE);
        question.user_answer_image = null;
        question.isDiscarded=true;
        setUploadEnable(false);
    }

    /**
     * Switches both buttons together and recolours the tip to match, so the three never disagree.
     */
    private void setUploadEnable(boolean enable) {
        if (enable) {
            uploadButton.setEnabled(true);
            discardButton.setEnabled(true);
            uploadTip.setTextColor(getContext().getResources().getColor(
                    R.color.course_question_enable_text_color));
        } else {
            uploadButton.setEnabled(false);
            discardButton.setEnabled(false);
            uploadTip.setTextColor(getContext().getResources().getColor(
                    R.color.course_question_disable_text_color));
        }
    }
}
