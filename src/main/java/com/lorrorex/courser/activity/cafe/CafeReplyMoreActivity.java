/*
 * Shows one comment of a post with its replies as a pull-to-refresh, load-more list, and lets the
 * user reply, delete their own replies or report other people's. The selected post, comment and
 * reply come from GlobalData. CoffeeReplayDetailModel is keyed with this class's simple name, so
 * the LoadDataCompletedEvent and LoadDataErrorEvent handlers act only on this screen's loads. A
 * successful load fills PostReplyAdapter and rebroadcasts the comment with UpdatePostCommentEvent.
 * Deletes and reports are sent as GET requests whose listener objects receive the activity and the
 * target reply, and local removals keep the comment's reply preview and reply_total in step with
 * the adapter.
 */
package com.lorrorex.courser.activity.cafe;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.RefreshLoadMoreListActivity;
import com.lorrorex.courser.adapter.coffeehouse.PostReplyAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.DeleteMyPostMessageEvent;
import com.lorrorex.courser.bean.DeletePostCommentEvent;
import com.lorrorex.courser.bean.DeletePostReplyEvent;
import com.lorrorex.courser.bean.PostReplySendSuccessEvent;
import com.lorrorex.courser.bean.UpdatePostCommentEvent;
import com.lorrorex.courser.model.CoffeeReplayDetailModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyData;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.coffeehouse.PostActionView;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;
import com.lorrorex.courser.view.coffeehouse.PostInputBoxView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import de.greenrobot.event.EventBus;

/**
 * 查看更多回复，回复详情；
 */
public class CafeReplyMoreActivity extends RefreshLoadMoreListActivity<PostReplyData> implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, PostActionView.OnActionOperatorListener,
		PostHeaderView.DeleteCommentListener, PostInputBoxView.InputViewListener {

	/**
	 * Post the replies belong to; onCreate finishes the activity when GlobalData has none.
	 */
	Post post;
	/**
	 * Comment whose replies are listed. When the screen is opened from my-post messages, a
	 * successful load replaces it with the comment returned by the server.
	 */
	PostCommentInfo commentInfo;
	/**
	 * Selected reply from GlobalData. A successful load from my-post messages overwrites it with
	 * the first reply returned.
	 */
	PostReplyInfo replyInfo;
	PostReplyAdapter adapter;
	View toTopButton;
	/**
	 * Overlay shown while the keyboard is up; tapping it opens the input box's more panel.
	 */
	private View dimView;
	PostInputBoxView inputBox;
	/**
	 * Intent extra. When it is true, a deleted result also posts DeleteMyPostMessageEvent carrying
	 * deleteMsgId.
	 */
	private boolean skipFromMyPostMessage;
	/**
	 * Intent extra that makes the header show the view-original-post button.
	 */
	private boolean skipFromMessageBox;
	private int deleteMsgId;
	private PostReplyData replyData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The selections are read before super.onCreate, so they are already in place for anything
		// the base class runs during creation.
		post = GlobalData.getInstance().getSelectedPost();
		commentInfo = GlobalData.getInstance().getSelectedCommentInfo();
		replyInfo = GlobalData.getInstance().getSelectedReplyInfo();
		deleteMsgId = GlobalData.getInstance().getDeleteMsgId();
		super.onCreate(savedInstanceState);
		// post或commentInfo为空，不能继续
		if (post == null || commentInfo == null) {
			// Returning right after finish leaves the views below unwired, so no listener is
			// attached to a screen that is closing.
			finish();
			return;
		}

		inputBox = (PostInputBoxView) findViewById(R.id.coffeehouse_cafe_detail_input_box);
		dimView = findViewById(R.id.coffeehouse_cafe_detail_bg_dim);
		toTopButton = findViewById(R.id.coffeedetail_to_top_btn);

		skipFromMyPostMessage = getIntent().getBooleanExtra("skipFromMyPostMessage", false);
		skipFromMessageBox = getIntent().getBooleanExtra("skipFromMessageBox", false);

		// The input box first targets the comment itself; item clicks and action 3 later retarget
		// it to a single reply.
		inputBox.setCommentTarget(post, commentInfo);
		toTopButton.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		dimView.setOnClickListener(this);
		inputBox.setInputViewOnClickListener(this);

		addErrorView((RelativeLayout)findViewById(R.id.coffeehouse_errorview_container));
		showError(BaseErrorView.ErrorViewState.Loading);
		listView.setPullAndRefreshTexts(getResources().getString(R.string.coffeehouse_refresh_info),getResources().getString(R.string.coffeehouse_refresh_info));

		listView.setDelegateOnScrollListener(new ReplyScrollListener(this));
		HeadBar mHeadbar = (HeadBar) findViewById(R.id.coffeehouse_cafe_reply_headbar);
		// Only the message-box entry gets the right header button; every other entry hides the
		// container.
		if (skipFromMessageBox) {
			mHeadbar.getRightTextView().setText("查看原帖");
			mHeadbar.getRightBtnContainer().setVisibility(View.VISIBLE);
			mHeadbar.getRightBtnContainer().setOnClickListener(new ViewOriginalPostClickListener(this));
		} else {
			mHeadbar.getRightBtnContainer().setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coffeedetail_to_top_btn:
			CourserApplication.getAnalytics().onEvent("BacktoTop");
			toTopButton.setVisibility(View.GONE);
			// The button is hidden first, then the scroll is posted to the list's message queue
			// instead of running inline.
			listView.post(new ReplyScrollToTopRunnable(this));
			break;
		case R.id.coffeehouse_cafe_detail_bg_dim:
			inputBox.showMorePanel();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cafe_replaymore;
	}

	@Override
	protected int getListViewId() {
		return R.id.replay_more_listview;
	}

	@Override
	protected BaseListAdapter<?> getAdapter() {
		return null;
	}

	@Override
	protected void setupAdapter() {
		// The adapter and its listeners are created only once, but the list is reattached to it on
		// every call.
		if (adapter == null) {
			adapter = new PostReplyAdapter(this);
			adapter.setActionOperatorListener(this);
			adapter.setDeleteCommentListener(this);
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected ModelBase<PostReplyData> getModel() {
		return CoffeeReplayDetailModel.getInstance();
	}

	@Override
	protected void initModelParams() {
		CoffeeReplayDetailModel.getInstance().setEventKey(getEventKey());
		if (post != null && commentInfo != null) {
			if (commentInfo.replied_id > 0) {
				CoffeeReplayDetailModel.getInstance().setData(post.post_id, commentInfo.comment_id,
						commentInfo.replied_id, true);
			} else {
				CoffeeReplayDetailModel.getInstance().setData(post.post_id, commentInfo.comment_id);
			}
		}
	}

	@Override
	protected boolean shouldLoadFromCache() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj != null && obj instanceof PostReplyInfo) {
			inputBox.setReplyTarget(commentInfo, (PostReplyInfo) obj);
			inputBox.showKeyboard();
		}
	}

	@Override
	protected String getEventKey() {
		return CafeReplyMoreActivity.class.getSimpleName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalData.getInstance().setSelectedCommentInfo(null);
		GlobalData.getInstance().setSelectedReplyInfo(null);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof PostReplyInfo) {

			final PostReplyInfo replyInfo = (PostReplyInfo) obj;

			if (replyInfo.owner) {
				DialogUtils.dialogCustomSelectView(this, R.string.coffeehouse_delete_text, -1, false, true, false,
						new ReplyDeleteClickListener(this, replyInfo));
			} else {
				DialogUtils.dialogCustomSelectView(this, R.string.coffeehouse_report_text, -1, false, true, false,
						new ReplyReportClickListener(this, replyInfo));
			}
		}
		return true;
	}

	/*
	 * 数据加载回调函数
	 * **********************************************************************************
	 * **************************
	 */

	@Override
	public void onEvent(LoadDataCompletedEvent evt) {
		if (evt != null) {
			String eventKey = getEventKey();
			// 是你想要的事件类型
			if (!eventKey.equals(evt.getEventKey())) {
				return;
			}
			switch (evt.getType()) {
			case LoadMore:
				// setHas gets 1 when the model reports more pages and 0 otherwise.
				listView.setHas(getModel().hasMore() ? 1 : 0);
				break;
			case Refresh:
				listView.onRefreshComplete();
				break;
			default:
				break;
			}

			replyData = getModel().getResult();

			if (replyData != null) {
				// 设置完整数据
				if (inputBox != null) {
					inputBox.setReplyData(replyData);
				}

				// 处理状态码提示
				if (ResponseHandler.handleStatus(this, replyData.getStatus(), replyData.getErrorInfo())) {
					// A true return from handleStatus means the status was treated as an error:
					// the list is scrolled to the top and hidden, the network error view is shown,
					// and processing ends.
					listView.smoothScrollToPosition(0);
					listView.setVisibility(View.INVISIBLE);
					showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
					return;
				}

				if (replyData.isSeccuss()) {
					// 从我的帖子消息进入
					if (skipFromMyPostMessage) {
						// 检查要缺省加载输入法
						if (GlobalData.getInstance().isShowInput()) {
							inputBox.showKeyboard();
						}
						// 取出comment数据
						commentInfo = replyData.comment;
						// 取出replyInfo数据
						if (replyData.replys != null && replyData.replys.size() > 0) {
							// When the screen is opened from my-post messages, the comment and
							// first reply from the server replace the selections from GlobalData
							// before the adapter is filled.
							replyInfo = replyData.replys.get(0);
						}
					}

					// Replies go to the adapter first, then the comment and post;
					// removeReplyLocally repeats the second call after a removal.
					adapter.setData(replyData);
					adapter.setData(commentInfo, post);
					listView.setVisibility(View.VISIBLE);
					if (GlobalData.getInstance().isShowInput()) {
						// When GlobalData asks for input, it is reopened 300 ms later on the main
						// handler, separately from the immediate showKeyboard above.
						CourserApplication.getMainHandler().postDelayed(new ReplyShowInputRunnable(this), 300);
					}
					if (commentInfo != null && replyData.comment != null) {
						commentInfo.reply_total = replyData.comment.reply_total;
					}
					if (commentInfo != null) {
						// The comment's embedded replies are replaced by the adapter's top
						// replies. UpdatePostCommentEvent then lets other screens that hold the
						// comment update it.
						commentInfo.clearAllReplya();
						commentInfo.addReplays(adapter.getTopReplies());
						EventBus.getDefault().post(UpdatePostCommentEvent.build(commentInfo));
					}
					// Only the success path hides the error view. A result that is neither
					// successful nor deleted leaves the current view state unchanged.
					hideError();
					return;
				}

				if (replyData.isDeleted()) {
					// A deleted comment opened from my-post messages also asks for that message,
					// identified by deleteMsgId, to be removed; other screens then get
					// DeletePostCommentEvent.
					if (skipFromMyPostMessage) {
						DeleteMyPostMessageEvent mEvent = new DeleteMyPostMessageEvent();
						mEvent.msgId = deleteMsgId;
						EventBus.getDefault().post(mEvent);
					}
					showError(BaseErrorView.ErrorViewState.Delete);
					EventBus.getDefault().post(DeletePostCommentEvent.build(commentInfo));
					return;
				}
			} else {
				// 话题不存在
				listView.setVisibility(View.GONE);
				// A null result hides the list entirely and shows the not-found state.
				showError(BaseErrorView.ErrorViewState.NotFound);
			}
		}
	}

	@Override
	public void onEvent(LoadDataErrorEvent evt) {
		if (evt != null) {
			String eventKey = getEventKey();
			if (!eventKey.equals(evt.getEventKey())) {
				return;
			}

			if (listView == null) {
				return;
			}

			switch (evt.getType()) {
			case LoadFromCache:
				this.loadingFromCache = false;
				break;
			case LoadMore:
				listView.setHas(getModel().hasMore() ? 1 : 0);
				if (!NetworkUtils.isConnected(this)) {
					showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
				}
				break;
			case Refresh:
				listView.onRefreshComplete();
				listView.setVisibility(View.VISIBLE);
				showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
				break;
			default:
				break;
			}

		}
	}

	/*
	 * 事件回调
	 * ****
	 * ******************************************************************************
	 * ******************************
	 */
	public void onEvent(PostReplySendSuccessEvent event) {
		// This EventBus calls onEvent on the posting thread, so the update is handed to the main
		// handler to run on the UI thread.
		CourserApplication.getMainHandler().post(new PostReplySendSuccessRunnable(this, event));
	}

	public void onEvent(DeletePostReplyEvent event) {
		// A reply deleted elsewhere is removed from this list the same way as a delete made here.
		if (event != null && event.replyInfo != null) {
			removeReplyLocally(event.replyInfo);
		}
	}

	/*
	 * 输入框状态回调
	 * ********
	 * ***************************************************************************
	 * ***************************
	 */
	@Override
	public void onKeyboardStateChanged(final boolean isKeyboardShow) {

		// While the keyboard is up, the dim overlay catches taps and the to-top button is hidden.
		// When it closes, the overlay goes away and the button returns only if the list is
		// scrolled past its first row.
		if (isKeyboardShow) {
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
	public void onImageSourceSelected(int type) {
		// Do nothing
	}

	@Override
	public void onCommentDeleted(PostCommentInfo comment) {
		EventBus.getDefault().post(DeletePostCommentEvent.build(comment));
		finish();
	}

	@Override
	public void onAction(int action, Post post, PostCommentInfo comment, PostReplyInfo reply) {
		// Only action code 3 is handled: it retargets the input to the given comment and reply.
		// Any other code does nothing.
		switch (action) {
		case 3:

			inputBox.setReplyTarget(comment, reply);
			inputBox.showKeyboard();
			break;
		default:
			break;
		}
	}

	final void onReplyClick(PostReplyInfo replyInfo) {

	}

	final void onReplyLongClick(PostReplyInfo replyInfo) {

	}

	final void deleteReply(PostReplyInfo replyInfo) {
		// The offline check comes first. With a network, the request is sent only when post,
		// comment and reply are all present; otherwise nothing happens.
		if (!NetworkUtils.isConnected(this)) {
			ToastManager.getInstance().showToastCenter(this, R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
		} else if (post != null && commentInfo != null && replyInfo != null) {
			// The URL template is filled with the session id as a string, then the post id,
			// comment id and reply id, in that order; the response is parsed as ContractBase.
			String url = String.format(ApiUrls.deleteReplyUrl, "" + SignInUser.getInstance().getSessionId(),
					post.getPostID(), commentInfo.comment_id, replyInfo.reply_id);
			Class clazz = ContractBase.class;
			DeleteReplySuccessListener listener = new DeleteReplySuccessListener(this, replyInfo);
			DeleteReplyErrorListener error = new DeleteReplyErrorListener(this, replyInfo);
			GsonRequest request = new GsonRequest(Request.Method.GET, url, clazz, null, listener, error);
			RequestManager.addRequest(request, this);
		}
	}

	void reportReply(PostReplyInfo replyInfo) {
		// The online flag DEV + UPDATESYSTEM defaults to true; when it is false, reporting is
		// blocked with a notice. The attention toast appears as soon as the request is sent,
		// before any server answer.
		if (!OnlineConfig.getInstance().getBooleanOnlineValue(this,
				OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
			ToastManager.getInstance().showToast(this, "系统调整中，请稍后操作");
		} else if (!NetworkUtils.isConnected(this)) {
			ToastManager.getInstance().showToastCenter(this, R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
		} else if (post != null && commentInfo != null && replyInfo != null) {
			ToastManager.getInstance().showToastCenter(this, R.string.coffeehouse_report_toast_text, ToastManager.TOAST_TYPE.ATTENTION);
			String url = String.format(ApiUrls.reportReplyUrl, "" + SignInUser.getInstance().getSessionId(),
					post.getPostID(), commentInfo.comment_id, replyInfo.reply_id);
			Class clazz = ContractBase.class;
			ReportReplySuccessCallback listener = new ReportReplySuccessCallback(this, replyInfo);
			ReportReplyErrorCallback error = new ReportReplyErrorCallback(this, replyInfo);
			GsonRequest request = new GsonRequest(Request.Method.GET, url, clazz, null, listener, error);
			RequestManager.addRequest(request, this);
		}
	}

	final void onDeleteFailed(PostReplyInfo replyInfo) {
		if (CafeReplyMoreActivity.this != null) {
			ToastManager.getInstance().showToastCenter(CafeReplyMoreActivity.this,
					"删除失败", ToastManager.TOAST_TYPE.ERROR);
		}
	}

	/**
	 * Shows the success toast and drops the reply from the list through removeReplyLocally.
	 */
	final void onDeleteSuccess(PostReplyInfo replyInfo) {
		if (CafeReplyMoreActivity.this != null) {
			ToastManager.getInstance().showToastCenter(CafeReplyMoreActivity.this,
					"删除成功", ToastManager.TOAST_TYPE.DONE);
			removeReplyLocally(replyInfo);
		}
	}

	/**
	 * Does nothing unless post and comment are present. The adapter drops the reply, and the
	 * comment's preview is rebuilt from the adapter's top replies and handed back. reply_total is
	 * decremented even when no adapter exists yet (for example 5 becomes 4), then
	 * UpdatePostCommentEvent is posted.
	 */
	private void removeReplyLocally(PostReplyInfo replyInfo) {
		if (post != null && commentInfo != null) {
			if (adapter != null) {
				adapter.removeReply(replyInfo);
				commentInfo.clearAllReplya();
				commentInfo.addReplays(adapter.getTopReplies());
				adapter.setData(commentInfo, post);
			}
			commentInfo.reply_total--;
			EventBus.getDefault().post(UpdatePostCommentEvent.build(commentInfo));
		}
	}
}
