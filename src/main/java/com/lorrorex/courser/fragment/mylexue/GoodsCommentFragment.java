/*
 * Shows the comments of one product in a paged list, filtered by the tab picked on a CommentBar.
 * The chosen tab becomes a one-letter code pushed into the shared GoodsCommentModel singleton.
 * Each refreshData call scrolls to the top, clears the adapter and hides the load-more footer,
 * then asks the base class to reload. Results come back as LoadDataCompletedEvent or
 * LoadDataErrorEvent, matched on this class's simple name as event key. They drive the adapter,
 * the footer, the empty-state view and the per-tab counts on the bar. onCreateView sets up the
 * views and adapter before onResume triggers the first reload.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.mylexue.CourseCommentAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.CommentType;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.GoodsCommentModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.CommentInfoData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.CommentBar;
import com.lorrorex.courser.view.widget.CustomListView;

import java.lang.ref.WeakReference;

public class GoodsCommentFragment extends RefreshLoadMoreListFragment<CommentInfoData> implements CommentBar.OnCommentSelectedListener {

    /**
     * 全部评论
     */
    public static final String TAB_TOTAL = "a";

    /**
     * 好评价
     */
    public static final String TAB_GOOD = "g";

    /**
     * 中评价
     */
    public static final String TAB_MIDDLE = "m";

    /**
     * 差评价
     */
    public static final String TAB_BAD = "b";

    /**
     * 默认显示的页的序号
     */
    public static final int INITIAL_PAGE = 1;

    /**
     * 默认显示的评论的页的页号
     */
    public final static int FIRST_PAGE_NUMBER = 1;

    /**
     * Created once in onDataLoaded and reused if the view is rebuilt; refreshData calls
     * clearComments on it directly, so it must exist before any reload.
     */
    private CourseCommentAdapter commentAdapter;

    /**
     * Tab bar whose selection callback lands in onCommentSelected and whose count labels are
     * filled from each non-empty result.
     */
    private CommentBar commentBar;

    /**
     * Last tab applied; it starts null, so even a first selection of Total differs from it and
     * triggers a reload.
     */
    private CommentType commentType;

    /**
     * 当前评论的类型代码
     */
    private String commentTypeCode = TAB_TOTAL;

    /**
     * 评论区显示的内容为空时的提示图
     */
    private LinearLayout errorViewContainer;

    /**
     * 加载更多区域
     */
    private RelativeLayout footerMoreLayout;

    private WeakReference<Integer> productIdRef;

    /**
     * -1 means no product was given; initViews then leaves the model's product id and event key
     * untouched.
     */
    private int productId = -1;

    public GoodsCommentFragment() {

    }

    /**
     * The product id is read once, here. If the reference is null, productId stays -1.
     */
    @SuppressLint("ValidFragment")
    public GoodsCommentFragment(WeakReference<Integer> productIdRef) {
        this.productIdRef = productIdRef;

        if (this.productIdRef != null) {
            productId = this.productIdRef.get();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.fragment_goodscommentfragment, null);

        // Binding here wires the comment bar and the empty-state container before onCreateView
        // looks up the list and footer.
        bindViews(layout);

        return layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout returned by the superclass call is not used; the view this fragment shows is
        // the one built by createContentView below.
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup layout = createContentView(inflater, container,
                savedInstanceState);

        listView = (CustomListView) layout.findViewById(getListViewId());
        listView.setOnItemClickListener(this);
        listView.setLoadMoreListener(new GoodsCommentListListener(this));

        // initViews runs first so the model already carries the product id and event key;
        // onDataLoaded then creates or reuses the adapter and attaches it to the list.
        initViews();

        onDataLoaded();

        footerMoreLayout = (RelativeLayout) layout.findViewById(R.id.footer_more_rl);
        footerMoreLayout.setOnClickListener(new GoodsCommentClickListener(this));

        return layout;
    }

    private void bindViews(ViewGroup layout) {
        commentBar = (CommentBar) layout.findViewById(R.id.order_comment_commentbar);
        commentBar.setCommentSelectedListener(this);
        commentBar.setSelectView(CommentType.Total);
        errorViewContainer = (LinearLayout) layout.findViewById(R.id.order_comment_errorview_container);
    }

    @Override
    public void onResume() {
        // Reloading on each resume, before the base class resumes, re-applies the current tab code
        // and clears the list; hasCache returns false, so no cached page is shown first.
        refreshData();
        super.onResume();
    }

    @Override
    protected int getListViewId() {
        return R.id.goods_comment_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return commentAdapter;
    }

    @Override
    protected void onDataLoaded() {
        if (commentAdapter == null) {
            commentAdapter = new CourseCommentAdapter(getActivity());
        }
        listView.setAdapter(commentAdapter);
    }

    @Override
    protected ModelBase<CommentInfoData> getModel() {
        return GoodsCommentModel.getInstance();
    }

    @Override
    protected void initViews() {
        if (productId != -1) {
            GoodsCommentModel.getInstance().setProduct_id(productId);
            GoodsCommentModel.getInstance().setEventKey(getEventKey());
        }
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // The simple class name is the key given to the model and compared with incoming events,
        // so results tagged with any other key are ignored here.
        return GoodsCommentFragment.class.getSimpleName();
    }

    @Override
    public void onCommentSelected(CommentType selectedType) {
        // Selecting the tab already in effect does nothing. A new tab updates the code, remembers
        // the tab and reloads. An unlisted type keeps the previous code but still reloads.
        if (commentType != selectedType) {
            switch (selectedType) {
            case Total:
                commentTypeCode = TAB_TOTAL;
                break;
            case Good:
                commentTypeCode = TAB_GOOD;
                break;
            case Middle:
                commentTypeCode = TAB_MIDDLE;
                break;
            case Bad:
                commentTypeCode = TAB_BAD;
                break;
            default:
                break;
            }
            commentType = selectedType;
            refreshData();
        }
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        boolean eventHandledGlobal = false;

        if (event != null && getEventKey().equals(event.getEventKey())) {
            if (getModel() != null && getModel().getResult() != null) {
                // When handleStatus returns true for the result's status and error info, only the
                // list's hint and has-more flag are updated; comments, counts and the empty view
                // stay as they are.
                eventHandledGlobal = ResponseHandler.handleStatus(getHostActivity(), getModel().getResult()
                        .getStatus(), getModel().getResult().getErrorInfo());
            }

            if (eventHandledGlobal) {
                switch (event.getType()) {
                case Refresh:
                    listView.showLoadMoreHint();
                    break;
                case LoadMore:
                    // setHas receives 1 when the model reports more pages and 0 otherwise.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                case LoadFromCache:
                default:
                    break;
                }
            } else {
                switch (event.getType()) {
                case Refresh:
                    // A refresh with a null result, a null list or zero comments shows the
                    // empty-state view; it is hidden again below once a non-empty result arrives.
                    if (getModel().getResult() == null || getModel().getResult().getComments() == null
                            || getModel().getResult().getComments().size() <= 0) {
                        // 如果返回的数据为空,显示"空页面状态图"
                        errorViewContainer.setVisibility(View.VISIBLE);
                    }

                    break;
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                case LoadFromCache:
                    break;
                default:
                    break;
                }

                if (getModel().getResult() != null && getModel().getResult().getComments() != null
                        && getModel().getResult().getComments().size() > 0) {

                    commentAdapter.setComments(getModel().getResult().getComments());

                    // 判断是否有更多评论
                    if (getModel().getResult().getTotalCount() > getModel().getResult()
                            .getCurrentSize()) {
                        footerMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        footerMoreLayout.setVisibility(View.GONE);
                    }

                    // 有数据时,移除提示图
                    errorViewContainer.setVisibility(View.GONE);

                    if (commentBar != null) {
                        // All four tab counts come from the same result, whichever tab is
                        // selected, and updateCountTexts redraws the labels after all four are
                        // set.
                        commentBar.setAllCount(getModel().getResult().allCount);
                        commentBar.setGoodCount(getModel().getResult().goodCount);
                        commentBar.setMidCount(getModel().getResult().midCount);
                        commentBar.setBadCount(getModel().getResult().badCount);

                        commentBar.updateCountTexts();
                    }
                }else{
                    //设置没有更多评论
                    footerMoreLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && event.getEventKey().equals(getEventKey())) {
            if (listView != null) {
                switch (event.getType()) {
                case Refresh:
                    // A failed refresh only restores the list's load-more hint and leaves the
                    // current rows in place.
                    listView.showLoadMoreHint();
                    break;
                case LoadMore:
                    // A failed page load updates the has-more flag and shows the no-internet toast
                    // only when the device reports no connection.
                    listView.setHas(getModel().hasMore() ? 1 : 0);

                    // 判断是否有网络连接
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
                case LoadFromCache:
                    // A failed cache load clears the base class's loadedFromCache flag and falls
                    // back to a network refresh, which also resets the list.
                    loadedFromCache = false;
                    refreshData();
                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        // The tab code reaches the shared model before super.refreshData, so the reload it
        // requests uses the current filter.
        setCommentType(commentTypeCode);

        // 重置列表状态
        if (listView != null) {
            listView.setSelection(0);
        }

        // 清空当前已经存在的数据
        commentAdapter.clearComments();

        if (footerMoreLayout != null) {
            footerMoreLayout.setVisibility(View.GONE);
        }

        super.refreshData();
    }

    public void setCommentType(String commenttype) {
        // The filter is stored on the shared singleton model, not on this fragment.
        GoodsCommentModel.getInstance().setCommentType(commenttype);
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is disabled; reloads in this class come from resume, tab changes and the
        // cache-error path.
        return false;
    }
}
