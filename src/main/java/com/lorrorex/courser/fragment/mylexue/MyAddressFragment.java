/*
 * Lists shipping addresses in a pull-to-refresh list fed by the shared MyAddressModel singleton.
 * Load events reach this fragment only when their event key equals this class's simple name, which
 * getModel and initViews stamp on the model. Refresh and load-more outcomes switch between the
 * list, an empty-data panel and the base class's error views. Adding and editing open other pages
 * through PageNavigator; the AddOrUpgradAddressEvent and DeleteAddressEvent handlers then patch
 * the adapter in place without reloading.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.mylexue.SimpleAddressListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.AddOrUpgradAddressEvent;
import com.lorrorex.courser.bean.DeleteAddressEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyAddressModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.MyAddressData;
import com.lorrorex.courser.model.contact.MyAddressInfo;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * 个人中心收货地址管理
 */
public class MyAddressFragment extends RefreshLoadMoreListFragment<MyAddressData> implements View.OnClickListener{

    /**
     * Created in onDataLoaded; null before the first load, which is why the address event handlers
     * check it.
     */
    private SimpleAddressListAdapter adapter;

    /**
     * Panel shown when there are no addresses, and hidden again whenever rows exist.
     */
    LinearLayout emptyView;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup retView = (ViewGroup) inflater.inflate(R.layout.fragment_order_myaddress, container, false);

        TextView title = (TextView) retView.findViewById(R.id.header_title);
        title.setText("收货地址管理");
        retView.findViewById(R.id.header_back_container).setOnClickListener(this);
        retView.findViewById(R.id.btAddAdress).setOnClickListener(this);

        emptyView = (LinearLayout) retView.findViewById(R.id.llNodata);

        return retView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back_container:
                getActivity().finish();
                break;

            case R.id.btAddAdress:
                //添加地址信息
                PageNavigator.openAddressSelection(getHostActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The same text is used for both pull and refresh states.
        listView.setPullAndRefreshTexts("正在刷新...", "正在刷新...");
        return view;
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Events carrying another key are ignored, since other fragments may share these event
        // types.
        if (event != null && getEventKey().equals(event.getEventKey())) {
            // When ResponseHandler.handleStatus returns true for the result's status and error
            // info, a refresh is ended and the network-unavailable error view is shown instead of
            // updating the list.
            if (null != getModel() && null != getModel().getResult() &&
                    ResponseHandler.handleStatus(getHostActivity(),
                            getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                if (event.getType() == LoadDataType.Refresh) {
                    listView.onRefreshComplete();
                }
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            } else {
                switch (event.getType()) {
                    case LoadMore:
                        // setHas receives 1 or 0 depending on whether the model reports more
                        // pages.
                        listView.setHas(getModel().hasMore() ? 1 : 0);
                        break;
                    case Refresh:
                        listView.onRefreshComplete();
                        // An empty refresh, with a null result or a current size of 0, shows the
                        // empty panel. A non-null empty result is still handed to the adapter, so
                        // rows from an earlier load are replaced.
                        if(getModel().getResult() == null || getModel().getResult().getCurrentSize() <= 0) {
                            hideErrorView();
                            emptyView.setVisibility(View.VISIBLE);
                            if(getModel().getResult() != null){
                                adapter.setData(getModel().getResult());
                            }
                        }else{
                            hideErrorView();
                            emptyView.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

                //刷新页面数据
                if(getModel().getResult() != null && getModel().getResult().getCurrentSize() > 0) {
                    adapter.setData(getModel().getResult());
                }
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // A null listView means the view is not set up yet, so the event is dropped.
        if (event != null && event.getEventKey().equals(getEventKey()) && null != listView) {
            switch (event.getType()) {
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
                case Refresh:
                    listView.onRefreshComplete();
                    // With nothing loaded, the error view depends on connectivity:
                    // network-unavailable when offline, and the generic error otherwise. With data
                    // already present, the list stays and the network error is shown only when
                    // offline.
                    if ((null == getModel() || null == getModel().getResult() || getModel().isEmpty())) {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        } else {
                            showError(BaseErrorView.ErrorViewState.Error);
                        }
                    }else{
                        hideErrorView();
                        emptyView.setVisibility(View.GONE);
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 地址成功添加或者更新
     */
    public void onEvent(AddOrUpgradAddressEvent event){
        // The handler adds the row through addAddress and hides the empty panel once the adapter
        // holds any rows.
        if(event != null && event.addressInfo != null && adapter != null){
            adapter.addAddress(event.addressInfo);
            if(adapter.getCount() > 0){
                hideErrorView();
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void onEvent(DeleteAddressEvent event){
        if(event != null && event.addressInfo != null && adapter != null){
            // Removal is by address_id; once the last row is gone, the empty panel is shown again.
            adapter.removeAddress(event.addressInfo.address_id);
            if(adapter.getCount() == 0){
                hideErrorView();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the clicked view's own adapter, not from the adapter field.
        Adapter adapter = parent.getAdapter();
        final MyAddressInfo item = (MyAddressInfo)adapter.getItem(position);
        if(item != null){
            //进入编辑页面
            PageNavigator.openAddressEdit(getHostActivity(), item);
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.order_myaddress_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        // Built once; later loads reuse the same adapter and only change its data.
        if (adapter == null) {
            adapter = new SimpleAddressListAdapter(getHostActivity());
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected ModelBase<MyAddressData> getModel() {
        // Each call re-stamps the shared model with this fragment's key before returning it.
        MyAddressModel.getInstance().setEventKey(getEventKey());
        return MyAddressModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Resets the singleton so data and keys from an earlier screen do not carry over, then
        // sets this fragment's key.
        MyAddressModel.reset();
        MyAddressModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        // No cache, so the list always comes from a fresh load.
        return false;
    }

    @Override
    protected String getEventKey() {
        // The key is the string "MyAddressFragment", the same for every instance.
        return MyAddressFragment.class.getSimpleName();
    }

}
