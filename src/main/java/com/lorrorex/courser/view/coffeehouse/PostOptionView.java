/*
 * Shows a post's vote as one PostOptionItemView per option plus a button that submits, or shows
 * results once the post is voted. setData stores the post, and refreshOptions rebuilds the rows,
 * reusing pooled views by position. Each row click returns to onOptionClick, which keeps the
 * button enabled only while some row is checked. submitVote sends the checked ids in one GET
 * request, whose listeners call onVoteSuccess or showVoteFailure with the post id they were made
 * for.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostOption;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票栏
 * 
 */
public class PostOptionView extends LinearLayout implements PostOptionItemView.OptionClickListener {
    private List<PostOptionItemView> optionItems;
    /**
     * 卡片选项复用器
     */
    private List<PostOptionItemView> itemPool;
    private LinearLayout optionsContainer;
    private LayoutInflater inflater;
    private Button submitButton;
    Post post;
    private View.OnClickListener submitClickListener = new VoteClickListener(this);
    /**
     * Written during each onOptionClick scan; it becomes true once a checked row has been seen.
     */
    private boolean submittable;

    public PostOptionView(Context context) {
        super(context);
    }

    public PostOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        optionItems = new ArrayList<PostOptionItemView>();
        itemPool = new ArrayList<PostOptionItemView>();
        optionsContainer = (LinearLayout) findViewById(R.id.coffeehouse_options_container);
        inflater = LayoutInflater.from(getContext());
        submitButton = (Button) findViewById(R.id.coffeehouse_submit_vote);
        submitButton.setOnClickListener(submitClickListener);
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both lists are emptied on detach, so the next refresh after reattaching inflates new
        // rows.
        if (optionItems != null) {
            optionItems.clear();
        }

        if (itemPool != null) {
            itemPool.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置数据
     * 
     * @param post
     */
    public void setData(Post post) {
        this.post = post;
        refreshOptions();
    }

    final void refreshOptions() {
        // A missing post or an empty option list hides the whole view without clearing the
        // container.
        if (post == null || post.getOptions() == null || post.getOptions().size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        // Rows are removed first because a pooled view still attached here could not be added
        // again; Android refuses a child that already has a parent.
        optionsContainer.removeAllViews();
        optionItems.clear();
        markCheckedOptions();
        optionsContainer.setVisibility(View.VISIBLE);
        // hasChecked starts true for a voted post and otherwise turns true at the first checked
        // option. This enables the button for showing results or once a choice exists.
        boolean hasChecked = post.isVoted();
        for (int i = 0; i < post.getOptions().size(); i++) {
            PostOption option = post.getOptions().get(i);
            PostOptionItemView itemView;
            // Row i reuses pool slot i when it holds a view, otherwise a new row is inflated and
            // appended. With five options before and three now, slots 0 to 2 are reused and slots
            // 3 and 4 stay pooled.
            if (itemPool.size() <= i || itemPool.get(i) == null) {
                itemView = (PostOptionItemView) inflater.inflate(R.layout.view_coffeehouse_post_optionitemview,
                        null);
                itemPool.add(itemView);
            } else {
                itemView = itemPool.get(i);
            }
            // Even rows get the darker grey and odd rows the lighter one; every row is locked once
            // the post is voted.
            itemView.setData(option, i % 2 == 0 ? Color.parseColor("#f2f2f2") : Color.parseColor("#fbfbfb"),
                    !post.isVoted(), this);
            optionItems.add(itemView);
            optionsContainer.addView(itemView);
            hasChecked = hasChecked ? hasChecked : option.isChecked;
        }
        submitButton.setText(!post.isVoted() ? R.string.post_card_option_submit_text
                : R.string.post_card_option_show_result_text);
        submitButton.setEnabled(hasChecked);
        setVisibility(View.VISIBLE);
    }

    /**
     * 标记已选中的选项
     */
    private void markCheckedOptions() {
        // Runs only for a voted post with a non-empty vote_result. It then overwrites each
        // option's isChecked from that result, which drops any local choice.
        if (post == null || post.getOptions() == null || post.getOptions().size() == 0 || !post.voted
                || post.vote_result == null || post.vote_result.length == 0) {
            return;
        }

        // 按投票结果重置选中标记
        for (PostOption option : post.getOptions()) {
            option.isChecked = isOptionChecked(option);
        }
    }

    /**
     * Searches vote_result for the option id. With vote_result {3, 7}, option 7 is checked and
     * option 5 is not.
     */
    private boolean isOptionChecked(PostOption option) {
        if (option == null || post == null || post.vote_result == null || post.vote_result.length == 0) {
            return false;
        }

        for (int i = 0; i < post.vote_result.length; i++) {
            if (option.option_id == post.vote_result[i]) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onOptionClick(View prevActionPostion) {
        if (post == null) {
            return;
        }

        submittable = false;
        // Type 1 allows one choice, so every row except the one just toggled is unchecked. Type 2
        // only recounts, and other types leave the button untouched.
        if (post.getOptionType() == 1) {
            for (PostOptionItemView itemView : optionItems) {
                if (itemView != null && itemView.getOptionCheckBox() != null
                        && itemView.getOptionCheckBox() != prevActionPostion) {
                    itemView.getOptionCheckBox().setChecked(false);
                }
                if (itemView != null && itemView.getOptionCheckBox() != null
                        && itemView.getOptionCheckBox().isChecked()) {
                    submitButton.setEnabled(true);
                    submittable = true;
                }
                // The button stays disabled until a checked row is seen and enabled after it, so
                // after the loop it is enabled exactly when some row is checked.
                if (!submittable) {
                    submitButton.setEnabled(false);
                }
            }
        } else if (post.getOptionType() == 2) {
            for (PostOptionItemView itemView : optionItems) {
                if (itemView != null && itemView.getOptionCheckBox() != null
                        && itemView.getOptionCheckBox().isChecked()) {
                    submitButton.setEnabled(true);
                    submittable = true;
                }
                if (!submittable) {
                    submitButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * 窥探是否有选择
     * 
     * @return
     */
    private boolean hasCheckedOption() {
        if (optionItems == null || optionItems.size() == 0) {
            return false;
        }

        for (PostOptionItemView itemView : optionItems) {
            if (itemView != null && itemView.getOptionCheckBox() != null
                    && itemView.getOptionCheckBox().isChecked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取所有选择的选项ID
     * 
     * @return (1,2,3...)
     */
    private String getVotes() {
        // Joins the checked keys in row order: with options 3 and 7 checked the buffer holds
        // "3,7," and the trailing comma is cut to give "3,7". No checked row gives null.
        if (optionItems == null || optionItems.size() == 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        for (PostOptionItemView item : optionItems) {
            if (item == null || item.getOptionCheckBox() == null || !item.getOptionCheckBox().isChecked()
                    || item.getOptionKey() == null) {
                continue;
            }
            sb.append(item.getOptionKey()).append(",");
        }

        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }

        return null;
    }

    final void submitVote() {
        // Checks run in order: a selection, a connection, a post and a non-empty vote string. Only
        // the first two show the user a reason.
        if (!hasCheckedOption()) {
            ToastManager.getInstance().showToastCenter(getContext(), "请先投票",
                    ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        if (!NetworkUtils.isConnected(getContext())) {
            ToastManager.getInstance().showToastCenter(getContext(), R.string.no_internet_available,
                    ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        if (post == null) {
            return;
        }

        String votes = getVotes();
        if (TextUtils.isEmpty(votes)) {
            return;
        }

        // The button stays disabled while the request is pending; a success or failure for this
        // same post enables it again.
        submitButton.setEnabled(false);
        int post_id = post.getPostID();
        // The URL template is filled with the session id, the post id and the joined option ids,
        // in that order.
        String API = String.format(ApiUrls.votePostUrl, SignInUser.getInstance().getSessionId(), post_id, votes);
        RequestManager.addRequest(new GsonRequest(Request.Method.GET, API, ContractBase.class, null,
                new VoteResponseListener(this, post_id), new VoteErrorListener(this, post_id)), this);
    }

    void showVoteFailure(int post_id) {
        // Results are matched on post id, so a response that arrives after the view was rebound to
        // another post changes nothing.
        if (post != null && post.getPostID() == post_id) {
            if (submitButton != null) {
                submitButton.setEnabled(true);
            }
            ToastManager.getInstance().showToastCenter(getContext(), R.string.post_card_option_submit_fail_text,
                    ToastManager.TOAST_TYPE.ERROR);
        }
    }

    /**
     * 投票成功
     */
    final void onVoteSuccess(int post_id) {
        if (post != null && post.getPostID() == post_id) {
            showVoteResult();
            if (submitButton != null) {
                submitButton.setEnabled(true);
            }
            // The post is marked voted after the result page opens, and a ShowResultTask for this
            // view runs on the main thread 800 ms later.
            post.voted = true;
            CourserApplication.getMainHandler().postDelayed(new ShowResultTask(this), 800);
        }
    }

    /**
     * 显示投票结果
     */
    final void showVoteResult() {
        if (post != null && getContext() != null) {
            PageNavigator.openWebPageWithPost(getContext(),
                    getContext().getResources().getString(R.string.post_card_option_show_result_title),
                    post.getVoteResultURL(), post);
        }

    }

}
