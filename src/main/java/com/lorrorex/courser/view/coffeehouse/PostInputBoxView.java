/*
 * Bottom input box that comments on a post or replies to a comment, or to a reply under it, with
 * text, expressions, one picture and one voice clip. send() checks length, sign-in, network and
 * the target post, then disables the button and shows loading. continueSending() uploads each
 * attachment that still lacks a server URL, one at a time over OkHttp. Each upload result returns
 * as an EventBus event handled on the main thread, which records the URL and calls
 * continueSending() again. Once nothing is left to upload, publish() posts the form through
 * RequestManager, and dismissLoading() resets the attachments.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.UploadFileCompletedEvent;
import com.lorrorex.courser.bean.UploadFileData;
import com.lorrorex.courser.bean.UploadFileFailedEvent;
import com.lorrorex.courser.fragment.cafe.PublishBulletinFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostAudioInfo;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyData;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.model.contact.PublishPostReplyData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.ExpressionView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.VoiceRecorderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 帖子详情和回复页底部的输入框：评论帖子，或回复一条评论（及评论下的回复）。
 * Text, an expression, one picture and one voice clip can be sent. Attachments are uploaded first;
 * the comment or reply is published once their URLs are known.
 */
public class PostInputBoxView extends LinearLayout implements View.OnClickListener {

    /**
     * Static, so it is shared by every box. send() compares it with the length of the trimmed text
     * in chars, and init() shows it as the starting count.
     */
    public static int maxInputLength = 500;

    /** Input modes: 1 text, 2 expressions, 3 voice. */
    static final int MODE_TEXT = 1;
    static final int MODE_EXPRESSION = 2;
    static final int MODE_VOICE = 3;

    /**
     * onKeyboardStateChanged also fires when the expression panel opens or closes, so "shown"
     * means the area under the input is taken by either the keyboard or the panel.
     */
    public interface InputViewListener {
        void onKeyboardStateChanged(boolean isShown);

        /** 0 picks from the gallery, 1 takes a photo. */
        void onImageSourceSelected(int source);
    }

    /** The recorded clip and, once uploaded, its server copy. */
    static class AudioUploadData {
        /**
         * Local path of the recorded clip; deleteAudioFile removes this file.
         */
        String filePath;
        /**
         * Stays null until the upload completes, and continueSending treats null as still to be
         * uploaded.
         */
        PostAudioInfo audioData;
    }

    /**
     * The target post; send() does nothing while it is null.
     */
    Post post;
    /**
     * When not null, publish() sends a reply to this comment instead of a new comment. While a new
     * comment is being sent, it holds that new comment.
     */
    PostCommentInfo commentInfo;
    /**
     * Used only together with commentInfo; it adds replied_reply_id so the reply answers this
     * particular reply.
     */
    PostReplyInfo replyInfo;
    PostReplyData replyData;

    EditText inputEditText;
    View sendButton;
    TextView contentCountText;
    View contentCountContainer;
    View contentDeleteView;
    View supportContainer;
    View moreContainer;
    View voiceContainer;
    View playContainer;
    View navPromptView;
    Dialog voiceRecorderDialog;
    int inputMode = MODE_TEXT;
    /**
     * Null when no clip is recorded; a clip counts as content when deciding whether send is
     * enabled.
     */
    AudioUploadData audioUploadData;

    private ExpressionView expressionView;
    private VoiceRecorderView voiceRecorderView;
    private InputViewListener inputViewListener;
    /**
     * Init means there is no clip; any other state shows the play and prompt views.
     */
    private PublishBulletinFragment.VoiceState recordState = PublishBulletinFragment.VoiceState.Init;
    private String imagePath;
    /**
     * Null until the image upload finishes. It is cleared whenever the path changes, so a new
     * image is uploaded again.
     */
    private String imageUrl;
    /**
     * True from the moment a new comment is published until dismissLoading, while commentInfo
     * points at that comment.
     */
    private boolean sendingComment;
    private boolean keyboardShown;

    public PostInputBoxView(Context context) {
        super(context);
        init();
    }

    public PostInputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_post_input_box, this, true);
        inputEditText = (EditText) findViewById(R.id.post_input_edittext);
        sendButton = findViewById(R.id.post_input_send_btn);
        contentCountText = (TextView) findViewById(R.id.post_input_count_text);
        contentCountContainer = findViewById(R.id.post_input_count_container);
        contentDeleteView = findViewById(R.id.post_input_delete_view);
        supportContainer = findViewById(R.id.post_input_support_container);
        moreContainer = findViewById(R.id.post_input_more_container);
        voiceContainer = findViewById(R.id.post_input_voice_container);
        playContainer = findViewById(R.id.post_input_play_container);
        navPromptView = findViewById(R.id.post_input_nav_prompt);
        expressionView = (ExpressionView) findViewById(R.id.post_input_expression_view);

        inputEditText.addTextChangedListener(new PostInputTextWatcher(this));
        // Starts disabled; updateSendEnabled turns it on once there is text or an attachment.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        contentDeleteView.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        findViewById(R.id.post_input_expression_btn).setOnClickListener(this);
        findViewById(R.id.post_input_image_btn).setOnClickListener(this);
        findViewById(R.id.post_input_voice_btn).setOnClickListener(this);
        playContainer.setOnClickListener(this);
        expressionView.setExpressionListener(new ExpressionView.OnExpressionListener() {
            @Override
            public void onExpressionSelected(String expression) {
                // Inserts at the selection end. onDelete below removes the char before that
                // position, and at position 0 there is nothing to delete.
                inputEditText.getText().insert(inputEditText.getSelectionEnd(), expression);
            }

            @Override
            public void onDelete() {
                int end = inputEditText.getSelectionEnd();
                if (end > 0) {
                    inputEditText.getText().delete(end - 1, end);
                }
            }
        });
        contentCountText.setText(String.valueOf(maxInputLength));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // greenrobot EventBus throws when an object registers twice, so re-attaching checks first.
        // Unregistering on detach stops a removed view from receiving upload events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setInputViewOnClickListener(InputViewListener listener) {
        this.inputViewListener = listener;
    }

    /** The post to comment on, as loaded with its comments. */
    public void setData(Post post) {
        setPost(post);
    }

    /** Comments go to the post; a pending reply target is dropped. */
    public void setPost(Post post) {
        // Clearing both reply targets makes the next send a comment on the post.
        this.post = post;
        this.commentInfo = null;
        this.replyInfo = null;
        inputEditText.setHint("说点什么吧...");
    }

    /**
     * Passes no reply, so the target is the comment itself.
     */
    public void setCommentTarget(Post post, PostCommentInfo comment) {
        this.post = post;
        setReplyTarget(comment, null);
    }

    /** Replies go to the comment, or to one reply under it when reply is given. */
    public void setReplyTarget(PostCommentInfo comment, PostReplyInfo reply) {
        this.commentInfo = comment;
        this.replyInfo = reply;
        // A given reply takes precedence over its comment for the name. Because && binds tighter
        // than ||, the anonymous name is used when the reply is anonymous, or when there is no
        // reply and the comment is anonymous. Otherwise the hint is "回复 " plus the name, or empty
        // when there is no name.
        String name = reply != null ? reply.user_name : comment == null ? null : comment.user_name;
        if (reply != null && reply.isAnonymous() || comment != null && reply == null && comment.isAnonymous()) {
            name = getResources().getString(R.string.defult_anonymous_name);
        }
        inputEditText.setHint(TextUtils.isEmpty(name) ? "" : "回复 " + name);
    }

    public void setReplyData(PostReplyData replyData) {
        this.replyData = replyData;
    }

    public void setImagePath(String path) {
        // A null path removes the image. Either way the old URL is dropped, so the next send
        // uploads the current file.
        this.imagePath = path;
        this.imageUrl = null;
        updateSendEnabled();
    }

    public void showKeyboard() {
        inputMode = MODE_TEXT;
        // Closes the expression panel so the keyboard and the panel are not shown together.
        moreContainer.setVisibility(View.GONE);
        inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, 0);
        setKeyboardShown(true);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        inputEditText.clearFocus();
        setKeyboardShown(false);
    }

    /** Closes the keyboard and the expression and voice panels. */
    public void showMorePanel() {
        moreContainer.setVisibility(View.GONE);
        hideKeyboard();
    }

    /** True when an open expression panel was closed. */
    public boolean hideExpressionPanel() {
        // Returns whether there was anything to close, so a caller can tell whether the call had
        // an effect.
        if (moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
            setKeyboardShown(false);
            return true;
        }
        return false;
    }

    private void setKeyboardShown(boolean shown) {
        // Notifies the listener on every call, even when the state has not changed.
        keyboardShown = shown;
        if (inputViewListener != null) {
            inputViewListener.onKeyboardStateChanged(shown);
        }
    }

    public void dismissLoading() {
        // Closes the loading dialog, then drops the image and the clip and deletes the clip's file
        // from disk, whether or not publishing succeeded. The typed text is left as it is.
        LoadingDialogManager.getInstance(getContext()).dismissLoading();
        if (sendingComment) {
            // The new comment was only the target of this send; the next send comments again.
            sendingComment = false;
            commentInfo = null;
        }
        imagePath = null;
        imageUrl = null;
        deleteAudioFile();
        setRecordState(PublishBulletinFragment.VoiceState.Init);
        updateSendEnabled();
    }

    void setRecordState(PublishBulletinFragment.VoiceState state) {
        recordState = state;
        boolean hasClip = state != PublishBulletinFragment.VoiceState.Init;
        playContainer.setVisibility(hasClip ? View.VISIBLE : View.GONE);
        navPromptView.setVisibility(hasClip ? View.VISIBLE : View.GONE);
    }

    void deleteAudioFile() {
        if (audioUploadData != null && audioUploadData.filePath != null) {
            new File(audioUploadData.filePath).delete();
        }
        audioUploadData = null;
    }

    boolean isSupportedImageType(String fileType) {
        // Checks the MIME prefix: "image/png" passes, while "video/mp4" and null fail.
        return fileType != null && fileType.startsWith("image");
    }

    void onUploadFailed(UploadFileData uploadFile) {
        // post() runs the block on the view's UI thread, so this can be called from a network
        // callback. URLs already uploaded are kept, so pressing send again uploads only what is
        // still missing.
        post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance(getContext()).dismissLoading();
                ToastManager.getInstance().showToastCenter(getContext(), "文件上传失败", ToastManager.TOAST_TYPE.ERROR);
                updateSendEnabled();
            }
        });
    }

    void updateSendEnabled() {
        // Whitespace-only text with no attachment keeps the button disabled.
        sendButton.setEnabled(!TextUtils.isEmpty(inputEditText.getText().toString().trim())
                || imagePath != null || audioUploadData != null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.post_input_send_btn) {
            send();
        } else if (id == R.id.post_input_delete_view) {
            inputEditText.setText("");
        } else if (id == R.id.post_input_edittext) {
            showKeyboard();
        } else if (id == R.id.post_input_expression_btn) {
            // Hides the soft keyboard and toggles the expression panel, then reports the panel's
            // visibility as the keyboard state.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            inputMode = MODE_EXPRESSION;
            boolean show = moreContainer.getVisibility() != View.VISIBLE;
            moreContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            setKeyboardShown(show);
        } else if (id == R.id.post_input_image_btn) {
            DialogUtils.dialogCustomImageSelectView(getContext(), new OnClickListener() {
                @Override
                public void onClick(View item) {
                    if (inputViewListener == null) {
                        return;
                    }
                    // The first item maps to 1 (take a photo) and the second to 0 (gallery), the
                    // codes InputViewListener defines. With no listener, the choice is dropped.
                    if (item.getId() == R.id.view_custom_selector_first) {
                        inputViewListener.onImageSourceSelected(1);
                    } else if (item.getId() == R.id.view_custom_selector_second) {
                        inputViewListener.onImageSourceSelected(0);
                    }
                }
            });
        } else if (id == R.id.post_input_voice_btn) {
            inputMode = MODE_VOICE;
            showVoiceRecorder();
        } else if (id == R.id.post_input_play_container) {
            // The play area reopens the same recorder dialog.
            showVoiceRecorder();
        }
    }

    private void showVoiceRecorder() {
        // The dialog and its recorder view are built once and reused; the same view supplies the
        // clip length when the audio upload completes.
        if (voiceRecorderDialog == null) {
            voiceRecorderView = new VoiceRecorderView(getContext());
            voiceRecorderView.setVoiceRecorderViewListener(new VoiceRecordListener());
            voiceRecorderDialog = new Dialog(getContext());
            voiceRecorderDialog.setContentView(voiceRecorderView);
        }
        voiceRecorderDialog.show();
    }

    /** Keeps the recorded clip, then passes the recorder's events to the box's voice listener. */
    private class VoiceRecordListener extends PostInputBoxVoiceListener {
        VoiceRecordListener() {
            super(PostInputBoxView.this);
        }

        @Override
        public void onRecordFinished(String path) {
            // A new clip replaces the previous upload data, which clears its URL so the next send
            // uploads the new clip. The data is set before the superclass call runs.
            audioUploadData = new AudioUploadData();
            audioUploadData.filePath = path;
            super.onRecordFinished(path);
        }
    }

    private void send() {
        String text = inputEditText.getText().toString().trim();
        // The checks run in this order: length, sign-in, network, target. For 501 chars only the
        // toast shows, and none of the early returns disables the button or shows loading.
        if (text.length() > maxInputLength) {
            ToastManager.getInstance().showToastCenter(getContext(), "内容太长了", ToastManager.TOAST_TYPE.ATTENTION);
            return;
        }
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getContext());
            return;
        }
        if (!NetworkUtils.isConnected(getContext())) {
            ToastManager.getInstance().showToastCenter(getContext(), R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        if (post == null) {
            return;
        }
        // Disabling the button stops a second tap from starting another send while this one runs.
        sendButton.setEnabled(false);
        LoadingDialogManager.getInstance(getContext()).showLoading(true, "发送中...");
        continueSending();
    }

    /** Uploads what still lacks a URL; once nothing does, publishes. */
    private void continueSending() {
        // Image goes before audio, one upload per pass. With both attached: the image uploads and
        // its event sets imageUrl and re-enters; then the clip uploads and its event sets
        // audioData and re-enters; then publish() runs.
        if (imagePath != null && imageUrl == null) {
            upload("image", imagePath);
        } else if (audioUploadData != null && audioUploadData.audioData == null) {
            upload("audio", audioUploadData.filePath);
        } else {
            publish();
        }
    }

    private void upload(String type, String path) {
        UploadFileData data = new UploadFileData();
        data.fileType = type;
        data.filePath = path;
        File file = new File(path);
        // Sends the file as one multipart part named "file", typed image/jpeg for an image and
        // audio/amr otherwise. The URL is filled in with the session id and the type.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image".equals(type) ? "image/jpeg" : "audio/amr"), file))
                .build();
        Request request = new Request.Builder()
                .url(String.format(ApiUrls.resourceUploadUrl, SignInUser.getInstance().getSessionId(), type))
                .post(body).build();
        // Creates a new OkHttpClient for each upload, and the callback receives this view, the
        // upload data and the context.
        new OkHttpClient().newCall(request).enqueue(new UploadFileCallback(this, data, getContext()));
    }

    public void onEventMainThread(UploadFileCompletedEvent event) {
        // Results are matched to this box by file path, so events for other files are ignored.
        if (event == null || !(event.data instanceof UploadFileData)) {
            return;
        }
        UploadFileData data = (UploadFileData) event.data;
        if (imagePath != null && imagePath.equals(data.filePath)) {
            imageUrl = data.url;
            continueSending();
        } else if (audioUploadData != null && data.filePath != null
                && data.filePath.equals(audioUploadData.filePath)) {
            PostAudioInfo audio = new PostAudioInfo();
            audio.url = data.url;
            audio.localFilePath = audioUploadData.filePath;
            // The length comes from the recorder view, rounded to an int, and is 0 if that view
            // was never created.
            audio.audio_length = voiceRecorderView == null ? 0 : Math.round(voiceRecorderView.getVoiceRecordLength());
            audioUploadData.audioData = audio;
            continueSending();
        }
    }

    public void onEventMainThread(UploadFileFailedEvent event) {
        // Reacts only when the failed path is this box's image or clip.
        if (event != null && (event.filePath != null && (event.filePath.equals(imagePath)
                || audioUploadData != null && event.filePath.equals(audioUploadData.filePath)))) {
            onUploadFailed(null);
        }
    }

    private void publish() {
        String text = inputEditText.getText().toString().trim();
        // text_content is sent even when it is empty, as happens when only an attachment is sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("post_id", String.valueOf(post.post_id));
        params.put("text_content", text);
        if (imageUrl != null) {
            params.put("image_content", imageUrl);
        }
        if (audioUploadData != null && audioUploadData.audioData != null) {
            params.put("audio_content", audioUploadData.audioData.url);
            params.put("audio_length", String.valueOf(audioUploadData.audioData.audio_length));
        }
        // Comments and replies share this URL; they differ only in the comment_id and
        // replied_reply_id params.
        String url = String.format(ApiUrls.publishPostUrl, SignInUser.getInstance().getSessionId());
        GsonRequest<PublishPostReplyData> request;
        if (commentInfo != null) {
            params.put("comment_id", String.valueOf(commentInfo.comment_id));
            // A local copy of the reply, built for the response listener; owner marks it as the
            // user's own.
            PostReplyInfo reply = new PostReplyInfo();
            reply.reply_content = text;
            reply.user_name = SignInUser.getInstance().getUserName();
            reply.owner = true;
            if (replyInfo != null) {
                params.put("replied_reply_id", String.valueOf(replyInfo.reply_id));
                reply.replied_user_id = replyInfo.user_id;
                reply.replied_user_name = replyInfo.user_name;
                reply.replied_user_role = replyInfo.role;
                reply.replied_anonymous = replyInfo.isAnonymous();
            }
            request = new GsonRequest<PublishPostReplyData>(GsonRequest.Method.POST, url, PublishPostReplyData.class, params,
                    new PostReplyResponseListener(this, reply), new PostReplyErrorListener(this));
        } else {
            // The comment is built locally from the uploaded image URL and clip and handed to the
            // response listener.
            PostCommentInfo comment = new PostCommentInfo();
            comment.text_content = text;
            comment.user_name = SignInUser.getInstance().getUserName();
            comment.owner = true;
            if (imageUrl != null) {
                ImageInfo image = new ImageInfo();
                image.url = imageUrl;
                List<ImageInfo> images = new ArrayList<ImageInfo>();
                images.add(image);
                comment.image_content = images;
            }
            if (audioUploadData != null) {
                comment.audio_content = audioUploadData.audioData;
            }
            // commentInfo now points at the new comment, and sendingComment records that, so
            // dismissLoading knows to clear it.
            commentInfo = comment;
            sendingComment = true;
            request = new GsonRequest<PublishPostReplyData>(GsonRequest.Method.POST, url, PublishPostReplyData.class, params,
                    new PostSendResponseListener(this), new PostSendErrorListener(this));
        }
        // Queued through RequestManager, with this view passed along with the request.
        RequestManager.addRequest(request, this);
    }
}
