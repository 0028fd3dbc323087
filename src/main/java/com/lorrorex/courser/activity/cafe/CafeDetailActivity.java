/*
 * Shows one coffeehouse post with its paged comment list, and lets the user comment on it, attach
 * a camera or gallery image, reply, and follow the post's teacher. The post comes from GlobalData
 * rather than the intent. CoffeeDetailModel loads the comments and reports back through EventBus
 * LoadDataCompleted and LoadDataError events, which are filtered by getEventKey so events for
 * other posts are ignored. Image picking runs through onActivityResult, then
 * ImageUtils.fixImageRotate, then a callback that ends in showImagePreview, which hands the file
 * path to the input box. onDestroy merges the fetched post state back into the shared selected
 * post and clears it from GlobalData.
 */
package com.lorrorex.courser.activity.cafe;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.RefreshLoadMoreListActivity;
import com.lorrorex.courser.adapter.coffeehouse.PostCommentAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.DeleteMyPostMessageEvent;
import com.lorrorex.courser.bean.DeletePostCommentEvent;
import com.lorrorex.courser.bean.DeletePostEvent;
import com.lorrorex.courser.bean.FollowTeacherEvent;
import com.lorrorex.courser.bean.PostSendSuccessEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.UpdatePostCommentEvent;
import com.lorrorex.courser.chat.VoicePlayer;
import com.lorrorex.courser.model.CoffeeDetailModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.CollectPostStateListData;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentData;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.NewMsgDBUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.coffeehouse.PostActionView;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;
import com.lorrorex.courser.view.coffeehouse.PostInputBoxView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CafeDetailActivity extends RefreshLoadMoreListActivity<PostCommentData>
        implements View.OnClickListener, PostActionView.OnActionOperatorListener, PostHeaderView.DeleteCommentListener, PostInputBoxView.InputViewListener {

    public static final int REQUEST_CODE_FIRST = 100;
    public static final int REQUEST_CODE_SECOND = 101;

    PostCommentAdapter adapter;
    Post post;
    private int repliedCommentId;
    boolean fromPush;

    PostCommentData commentData;
    PostInputBoxView inputBox;

    View imageContainer;
    private ImageView addImageView;

    private View dimView;
    private HeadBar headBar;
    View toTopButton;

    private boolean fromMyPostMessage;
    private int deleteMsgId;

    protected int imageMaxWidth = 200;
    protected int imageMaxHeight = 200;

    public static final int cameraRequestCode = 18;
    private File cameraImageFile;
    public static final int pickImageRequestCode = 19;
    protected File tempFile = null;

    /**
     * Starts as an empty list in onCreate; updatePostIds replaces it only with a non-empty server
     * list.
     */
    private List<Integer> postIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are read before super.onCreate so that post and repliedCommentId are already set
        // for any base-class setup that reaches initModelParams or getEventKey, both of which read
        // them.
        post = GlobalData.getInstance().getSelectedPost();
        repliedCommentId = GlobalData.getInstance().getRepliedCommentId();
        deleteMsgId = GlobalData.getInstance().getDeleteMsgId();
        super.onCreate(savedInstanceState);

        // Without a selected post there is nothing to show, so the screen closes before any view
        // is wired.
        if (post == null) {
            finish();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                fromPush = intent.getBooleanExtra("skipFromPush", false);
            }

            fromMyPostMessage = getIntent().getBooleanExtra("skipFromMyPostMessage", false);

            tempFile = FileUtil.getTempFile(this);
            inputBox = (PostInputBoxView) findViewById(R.id.coffeehouse_cafe_detail_input_box);
            imageContainer = findViewById(R.id.comment_addimg_container);
            addImageView = (ImageView) findViewById(R.id.image_add_imageview);

            dimView = findViewById(R.id.coffeehouse_cafe_detail_bg_dim);
            headBar = (HeadBar) findViewById(R.id.coffeehouse_cafe_detail_headbar);
            toTopButton = findViewById(R.id.coffeedetail_to_top_btn);
            // Posts whose attribute is 5 get the rule title; every other post gets the generic
            // detail title.
            headBar.setTitle(post.attribute == 5 ? getResources().getString(R.string.coffeehouse_rule_title) : getResources().getString(R.string.view_shared_headbar_cofehouse_detail));
            headBar.setOnHeadBarClickListener(new CafeDetailHeadBarClickListener(this));
            toTopButton.setOnClickListener(this);
            dimView.setOnClickListener(this);
            findViewById(R.id.btn_delete_image).setOnClickListener(this);
            listView.setDelegateOnScrollListener(new CafeDetailScrollListener(this));
            inputBox.setInputViewOnClickListener(this);

            addErrorView((RelativeLayout) findViewById(R.id.coffeehouse_errorview_container));
            // The loading state stays up until a LoadDataCompletedEvent or LoadDataErrorEvent for
            // this event key swaps it out.
            showError(BaseErrorView.ErrorViewState.Loading);
            listView.setPullAndRefreshTexts(getResources().getString(R.string.coffeehouse_refresh_info), getResources().getString(R.string.coffeehouse_refresh_info));

            postIds = new ArrayList<Integer>();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    private void loadCollectPostState() {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(this);
        } else {
            String url = String.format(ApiUrls.collectPostIdsUrl, "" + SignInUser.getInstance().getSessionId());
            GsonRequest<CollectPostStateListData> request = new GsonRequest<>(Request.Method.GET, url,
                    CollectPostStateListData.class, null, new CollectStateSuccessListener(this), new CollectStateErrorListener(this));
            RequestManager.addRequest(request, this);
        }
    }

    /**
     * A null or empty response leaves the previous list untouched, so a failed or empty fetch
     * never clears known ids.
     */
    void updatePostIds(CollectPostStateListData contractBase) {
        if ((contractBase != null) && (contractBase.getPost_ids() != null) && (contractBase.getPost_ids().size() != 0)) {
            postIds = contractBase.getPost_ids();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // showMorePanel is also what the dim overlay's click calls, so leaving the screen puts the
        // input box into the same state as tapping outside it.
        if (inputBox != null) {
            inputBox.showMorePanel();
        }
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // The key includes the post id, so a model event raised for another post's detail screen
        // is dropped here.
        if ((event != null) && (getEventKey().equals(event.getEventKey()))) {
            switch (event.getType()) {
                case LoadMore:
                    // LoadMore passes 1 or 0 to the list depending on whether the model reports
                    // more pages, and Refresh ends the pull-to-refresh spinner; either way the
                    // result is then handled below.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                case Refresh:
                    listView.onRefreshComplete();
                    break;
            }

            commentData = getModel().getResult();
            if (commentData != null) {
                // If handleStatus returns true, the response status is treated as a failure, so
                // the list is scrolled to the top, hidden, and replaced by the network error view.
                if (ResponseHandler.handleStatus(listView.getContext(), commentData.getStatus(), commentData.getErrorInfo())) {
                    listView.smoothScrollToPosition(0);
                    listView.setVisibility(View.INVISIBLE);
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                } else if (commentData.isSeccuss() && commentData.post != null) {
                    hideError();
                    adapter.setData(commentData);
                    inputBox.setData(commentData.post);
                    listView.setVisibility(View.VISIBLE);

                    // The showInput flag set by onAction case 3 opens the input 300 ms after the
                    // data is bound, giving the list time to lay out first.
                    if (GlobalData.getInstance().isShowInput()) {
                        CourserApplication.getMainHandler().postDelayed(new CafeDetailShowInputRunnable(this), 300);
                    }
                } else if (commentData.isDeleted()) {

                    // When the screen was opened from the my-post-messages list, the message that
                    // led here is removed there too, using the id captured in onCreate.
                    if (fromMyPostMessage) {
                        DeleteMyPostMessageEvent delete = new DeleteMyPostMessageEvent();
                        delete.msgId = deleteMsgId;
                        EventBus.getDefault().post(delete);
                    }

                    showError(BaseErrorView.ErrorViewState.Delete);
                    EventBus.getDefault().post(DeletePostEvent.build(post));
                }
            } else {
                // A null result means nothing came back for the post, so the NotFound view
                // replaces the list.
                listView.setVisibility(View.GONE);
                showError(BaseErrorView.ErrorViewState.NotFound);
            }

        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if ((event != null) && (getEventKey().equals(event.getEventKey())) && (listView != null)) {
            switch (event.getType()) {
                // A cache-load failure only clears the loading flag; it returns early, so no error
                // view or toast is shown.
                case LoadFromCache:
                    loadingFromCache = false;
                    return;
                case Refresh:
                    listView.onRefreshComplete();
                    // The list stays visible on a refresh failure so that already-loaded comments
                    // remain behind the error view.
                    listView.setVisibility(View.VISIBLE);
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    break;
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    // A failed page load toasts only when the device is offline; other failures
                    // just update the has-more flag.
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
            }
        }
    }

    public void onEvent(PostSendSuccessEvent event) throws Exception {
        if ((event != null) && (event.postCommentInfo != null)) {
            try {
                // The owner id is compared as a string against the signed-in user id, for example
                // post.user_id 15 becomes "15".
                String selfUserId = post.user_id + "";
                // A selected post with no owner id (0 or below) is replaced by the post returned
                // from the server, so the owner check uses a real id.
                if (post.user_id <= 0 && commentData.post != null) {
                    post = commentData.post;
                    selfUserId = commentData.post.user_id + "";
                }
                // A reply message is recorded only when someone other than the post owner
                // commented.
                if (!selfUserId.equals(SignInUser.getInstance().getUserId())) {
                    NewMsgDBUtils.getInstance().sendReplyPostMessage(post, event.postCommentInfo);
                }
            } catch (Exception e) {
            }
            // The list update is handed to the main handler, and it runs even if recording the
            // reply message above threw.
            CourserApplication.getMainHandler().post(new PostSendSuccessRunnable(this, event));
        }
    }

    public void onEvent(DeletePostCommentEvent event) {
        adapter.removeComment(event.commentInfo);
    }

    public void onEvent(UpdatePostCommentEvent event) {
        if (event != null && event.commentInfo != null) {
            adapter.updateComment(event.commentInfo);
        }
    }

    public void onEvent(FollowTeacherEvent event) {
        // The key must equal the bare class name, without the post id that getEventKey appends, so
        // only follow events tagged for this screen in general are handled.
        if (event != null && event.getPost() != null && event.getEventKey().equals(CafeDetailActivity.class.getSimpleName())) {
            // An online config switch, defaulting to true, decides whether following is allowed;
            // when it is off, a fixed message is shown instead.
            if (OnlineConfig.getInstance().getBooleanOnlineValue(this, OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
                followTeacher(true, event.getPost());
            } else {
                ToastManager.getInstance().showToast(this, "系统调整中，请稍后操作");
            }
        }
    }

    public void onEvent(RefreshDataEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            onContentReady();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rows are redrawn from their current data objects when the user returns, for example
            // after editing or deleting a reply on the reply page.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Voice playback started from a comment is stopped when the screen leaves the foreground.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().onPlaybackFinished();
        }
    }

    @Override
    protected void onDestroy() {

        // Status is merged only when the fetched post is the same post, checked by post_id, so
        // counts and flags changed here carry back to whoever holds the shared post object.
        if (post != null && commentData != null && commentData.post != null && post.post_id == commentData.post.post_id) {
            post.mergeStatus(commentData.post);
        }
        // Cleared so that a later detail screen cannot reuse this post.
        GlobalData.getInstance().setSelectedPost(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.coffeehouse_cafe_detail_bg_dim:
                inputBox.showMorePanel();
                break;
            case R.id.btn_delete_image:
                imageContainer.setVisibility(View.GONE);
                inputBox.setImagePath(null);
                break;
            case R.id.coffeedetail_to_top_btn:
                CourserApplication.getAnalytics().onEvent("BacktoTop");
                toTopButton.setVisibility(View.GONE);
                // Scrolling is posted to the list so it runs after the button hide has been
                // processed.
                listView.post(new CafeDetailScrollToTopRunnable(this));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cafe_detailactivity;
    }

    @Override
    protected int getListViewId() {
        return R.id.coffeehouse_cafe_detail_listview;
    }

    @Override
    protected BaseListAdapter<?> getAdapter() {
        return adapter;
    }

    @Override
    protected void setupAdapter() {
        // The adapter and its listeners are created once; repeated calls only reattach the same
        // adapter to the list.
        if (adapter == null) {
            adapter = new PostCommentAdapter(this);
            adapter.setActionOperatorListener((PostActionView.OnActionOperatorListener) this);
            adapter.setDeleteCommentListener((PostHeaderView.DeleteCommentListener) this);
            // commentActionListener is a field initializer, so it already exists when this runs
            // during creation.
            adapter.setMoreOperationListener(commentActionListener);
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected ModelBase<PostCommentData> getModel() {
        return CoffeeDetailModel.getInstance();
    }

    @Override
    protected void initModelParams() {
        if (post == null) {
            finish();
        } else {
            CoffeeDetailModel.getInstance().setEventKey(getEventKey());
            // Opening at a replied comment loads around that comment; for example,
            // repliedCommentId 7 on post 42 calls setData(42, 7, true). The global value is then
            // reset to 0 so the next detail screen does not jump to it.
            if (repliedCommentId > 0) {
                CoffeeDetailModel.getInstance().setData(post.post_id, repliedCommentId, true);
                GlobalData.getInstance().setRepliedCommentId(0);
            } else {
                CoffeeDetailModel.getInstance().setPostId(post.post_id);
            }
        }
    }

    @Override
    protected boolean shouldLoadFromCache() {
        // Comments are always fetched from the network; no cached page is shown first.
        return false;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShown) {
        // While the keyboard is up, the dim overlay catches taps and the to-top button is hidden;
        // when the keyboard closes, the button comes back only if the list is scrolled past its
        // first row.
        if (isShown) {
            dimView.setClickable(true);
            dimView.setVisibility(View.VISIBLE);
            if (toTopButton.getVisibility() == View.VISIBLE) {
                toTopButton.setVisibility(View.INVISIBLE);
            }
        } else {
            dimView.setClickable(false);
            dimView.setVisibility(View.GONE);
            if (listView.getFirstVisiblePosition() != 0) {
                toTopButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onImageSourceSelected(int source) {
        // 0 opens the gallery and 1 the camera; any other value is ignored.
        switch (source) {
            case 0:
                openGallery();
                break;
            case 1:
                openCamera();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object obj = adapterView.getItemAtPosition(position);
        if (obj instanceof PostCommentInfo) {
            PageNavigator.openCafeReply(this, (PostCommentInfo) obj);
        }
    }

    @Override
    public void onAction(int actionType, Post post, PostCommentInfo commentInfo, PostReplyInfo replyInfo) {
        switch (actionType) {
            // Type 1 opens the keyboard for a comment on the post. Type 3 sets the showInput flag
            // before opening the reply page so that its input opens automatically. Other types do
            // nothing.
            case 1:
                inputBox.setPost(post);
                inputBox.showKeyboard();
                break;
            case 3:
                GlobalData.getInstance().setShowInput(true);
                PageNavigator.openCafeReplyWithReply(this, commentInfo, replyInfo);
                break;
        }
    }

    @Override
    public void onCommentDeleted(PostCommentInfo commentInfo) {
        adapter.removeComment(commentInfo);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the expression panel; only when hideExpressionPanel returns false does
        // it leave the screen.
        if (!inputBox.hideExpressionPanel()) {
            // A screen opened from a push notification routes through the splash flow instead of
            // just finishing, and the flag is cleared so the next back press finishes normally.
            if (fromPush) {
                fromPush = false;
                PageNavigator.routeFromSplash(this);
            } else
                super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // The camera result carries no data, because the image was written to cameraImageFile
            // through EXTRA_OUTPUT, so only that file's existence is checked.
            if (requestCode == cameraRequestCode) {
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    // Rotation is corrected into a fresh temp file, and the callback receives the
                    // result to preview.
                    ImageUtils.fixImageRotate(this, cameraImageFile, FileUtil.getTempFile(this), new CafeDetailRotateCallback(this));
                }
            } else if (requestCode == pickImageRequestCode) {
                if (data != null) {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        loadImageFromUri(selectedImageUri);
                    }
                }
            }
        }
    }

    public void openCamera() {
        if (!DeviceUtils.isExitsSdcard()) {
            showToast("SD卡不存在，不能拍照", ToastManager.TOAST_TYPE.ERROR);
        } else {
            // The chatroom flag is turned off before leaving for the camera, and openGallery does
            // the same.
            GlobalData.getInstance().setCanQuitChatroom(false);
            cameraImageFile = new File(AppUtils.getCameraImagePath(this));
            // Parent folders are created first so the camera app can write to the path passed in
            // EXTRA_OUTPUT.
            cameraImageFile.getParentFile().mkdirs();
            startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile)),
                    cameraRequestCode);
        }
    }

    public void openGallery() {
        GlobalData.getInstance().setCanQuitChatroom(false);
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, pickImageRequestCode);
    }

    private void loadImageFromUri(Uri selectedImageUri) {
        // A content URI is resolved to a file path through the DATA column; the cursor is closed
        // in finally whether or not a path was found.
        Cursor cursor = getContentResolver().query(selectedImageUri, null, null, null, null);
        if (cursor != null) {
            String path = null;
            try {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    path = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }

            // A missing column, an empty cursor, or the literal text "null" as the path all count
            // as no image.
            if (path == null || path.equals("null")) {
                showCenterToast("找不到图片", ToastManager.TOAST_TYPE.ERROR);
            } else {
                ImageUtils.fixImageRotate(this, new File(path), FileUtil.getTempFile(this), new CafeDetailGalleryRotateCallback(this));
            }
        } else {
            // When the resolver returns no cursor, the URI's own path is used as a file path,
            // which is the case for file URIs.
            File file = new File(selectedImageUri.getPath());
            if (!file.exists()) {
                showCenterToast("找不到图片", ToastManager.TOAST_TYPE.ERROR);
            } else {
                ImageUtils.fixImageRotate(this, file, FileUtil.getTempFile(this), new CafeDetailGalleryRotateCallback(this));
            }
        }
    }

    /**
     * Storing the path in the input box attaches the image to the next comment; the delete-image
     * click clears it and hides this container again.
     */
    void showImagePreview(File file) {
        inputBox.setImagePath(file.getAbsolutePath());
        ImageRender.getInstance().setImage(addImageView, "file://" + file.getAbsolutePath(), R.color.transparent);
        imageContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getEventKey() {
        // For example, post 42 gives "CafeDetailActivity42", and with no post the bare class name
        // is used.
        return CafeDetailActivity.class.getSimpleName() + (post == null ? "" : String.valueOf(post.post_id));
    }

    private PostHeaderView.MoreOperationListener commentActionListener = new CommentActionListener(this);

    private void followTeacher(boolean isFollow, Post post) {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(this);
        } else {
            // Both URLs are formatted with the teacher id and session id, and isFollow picks one;
            // the shown caller always passes true.
            String followUrl = String.format(ApiUrls.followUrl, post.teacher_id, "" + SignInUser.getInstance().getSessionId());
            String unfollowUrl = String.format(ApiUrls.unfollowUrl, post.teacher_id, "" + SignInUser.getInstance().getSessionId());
            String url = isFollow ? followUrl : unfollowUrl;
            if (!TextUtils.isEmpty(url)) {
                GsonRequest<ContractBase> request = new GsonRequest<>(Request.Method.GET, url,
                        ContractBase.class, null, new FollowTeacherSuccessListener(this, post, isFollow), new CafeDetailErrorListener(this));
                RequestManager.addRequest(request, this);
            }
        }
    }
}
