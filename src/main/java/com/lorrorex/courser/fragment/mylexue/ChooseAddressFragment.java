/*
 * Lists the user's saved addresses in a pull-to-refresh list backed by the ChooseAddressModel
 * singleton, and tapping an item posts a SelectedAddressEvent and finishes the activity. Load
 * results arrive as LoadDataCompletedEvent and LoadDataErrorEvent, filtered by this class's simple
 * name as the event key. They toggle the empty view, the error view and the list's load-more
 * state. Add/edit and delete events change the adapter in place without reloading. initViews
 * resets the model and sets its key, and getModel sets the key again on every call.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.mylexue.AddressListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.AddOrUpgradAddressEvent;
import com.lorrorex.courser.bean.DeleteAddressEvent;
import com.lorrorex.courser.bean.SelectedAddressEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.ChooseAddressModel;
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

import de.greenrobot.event.EventBus;

public class ChooseAddressFragment extends RefreshLoadMoreListFragment<MyAddressData> implements View.OnClickListener {

    private AddressListAdapter addressAdapter;
    Button addAddressButton;
    LinearLayout emptyView;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_order_myaddress, container,false);
        // Clicks on the back area, the header button and the add button all go to onClick, which
        // tells them apart by view id.
        view.findViewById(R.id.header_back_container).setOnClickListener(this);
        view.findViewById(R.id.header_add_address_btn).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.header_title)).setText("选择收货地址");
        ((TextView)view.findViewById(R.id.tvHeadRight)).setText("地址管理");
        addAddressButton = (Button) view.findViewById(R.id.btAddAdress);
        addAddressButton.setOnClickListener(this);
        emptyView = (LinearLayout) view.findViewById(R.id.llNodata);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_container:
                // Back finishes the activity directly through getActivity, not through
                // getHostActivity.
                getActivity().finish();
                break;
            case R.id.header_add_address_btn:
                PageNavigator.openRegisterLoginNoAddress(getHostActivity());
                break;
            case R.id.btAddAdress:
                PageNavigator.openAddressSelection(getHostActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
        // The same text is passed for both states of the pull-to-refresh list.
        listView.setPullAndRefreshTexts("正在刷新...","正在刷新...");
        return view;
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Events whose key differs are ignored; because the key is the class's simple name, every
        // instance of this fragment accepts the same events.
        if (event == null || !getEventKey().equals(event.getEventKey()))
            return;
        // When the model has a result and ResponseHandler.handleStatus returns true for its status
        // and error info, the refresh spinner is stopped, the network error view is shown and the
        // list is not updated.
        if(getModel()!=null&&getModel().getResult() != null&& ResponseHandler.handleStatus(getHostActivity(),getModel().getResult().getStatus(),getModel().getResult().getErrorInfo())){
            if (event.getType() == LoadDataType.Refresh) {
                listView.onRefreshComplete();
            }
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            return;
        }
        switch (event.getType()) {
            case LoadMore:
                // setHas receives 1 when the model reports more pages and 0 otherwise.
                listView.setHas(getModel().hasMore() ? 1 : 0);
                break;
            case Refresh:
                listView.onRefreshComplete();
                // A refresh with at least one item hides the empty view. An empty refresh shows it
                // and still passes the empty result to the adapter, which the block below never
                // does.
                if(getModel().getResult() != null&&getModel().getResult().getCurrentSize()>0){
                    hideErrorView();
                    emptyView.setVisibility(View.GONE);
                }else{
                    hideErrorView();
                    emptyView.setVisibility(View.VISIBLE);
                    if(getModel().getResult() != null){
                        addressAdapter.setData(getModel().getResult());
                    }
                }
                break;
            default:
                break;
        }
        // Apart from an empty refresh, the adapter is only given results that contain at least one item.
        if(getModel().getResult() != null&&getModel().getResult().getCurrentSize()>0){
            addressAdapter.setData(getModel().getResult());
        }

    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // The method also returns when the list view does not exist, since every branch below uses
        // it.
        if (event == null || !event.getEventKey().equals(getEventKey()) || listView == null) {
            return;
        }

        switch (event.getType()) {
            case LoadMore:
                // A failed page load still updates the load-more state; the toast only appears
                // when the device has no connection.
                listView.setHas(getModel().hasMore() ? 1 : 0);
                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    showToastMessage(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                }
                break;
            case Refresh:
                listView.onRefreshComplete();
                // If earlier data is still in the model, it stays visible and the network error
                // view is shown only when offline. With no data, the error view shows either the
                // network state or a general error, depending on connectivity.
                if(getModel()!=null&&getModel().getResult() != null&&!getModel().isEmpty()){
                    hideErrorView();
                    emptyView.setVisibility(View.GONE);
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    }
                }else{
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    }else{
                        showError(BaseErrorView.ErrorViewState.Error);
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * 添加/编辑地址成功
     */
    public void onEvent(AddOrUpgradAddressEvent e){
        // addressAdapter is null until onDataLoaded has run, so events before the first load are
        // dropped.
        if(e!=null&&e.addressInfo!=null&&addressAdapter!=null){
            addressAdapter.addAddress(e.addressInfo);
            if(addressAdapter.getCount()>0){
                hideErrorView();
                emptyView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 删除地址成功
     */
    public void onEvent(DeleteAddressEvent e){
        if(e!=null&&e.addressInfo!=null&&addressAdapter!=null){
            // Removal is by address_id. The empty view is shown once the last address is gone.
            addressAdapter.removeAddress(e.addressInfo.address_id);
            if(addressAdapter.getCount()==0){
                hideErrorView();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the parent's adapter at the clicked position; a null item does
        // nothing.
        MyAddressInfo addressInfo=(MyAddressInfo)parent.getAdapter().getItem(position);
        if(addressInfo!=null){
            // The selection is posted before finish, so subscribers receive it while this activity
            // is closing.
            EventBus.getDefault().post(SelectedAddressEvent.build(addressInfo));
            getHostActivity().finish();
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.order_myaddress_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return addressAdapter;
    }

    @Override
    protected void onDataLoaded() {
        // The adapter is created once, on the first data load, and attached to the list then.
        // getAdapter returns null before that.
        if(addressAdapter==null){
            addressAdapter=new AddressListAdapter(getHostActivity());
            listView.setAdapter(addressAdapter);
        }
    }

    @Override
    protected ModelBase<MyAddressData> getModel() {
        // The event key is written on every call, so any caller of getModel leaves the shared
        // model tagged with this fragment's key.
        ChooseAddressModel.getInstance().setEventKey(getEventKey());
        return ChooseAddressModel.getInstance();
    }


    @Override
    protected void initViews() {
        // The reset comes first, so the key is set on whatever instance getInstance returns after
        // the reset.
        ChooseAddressModel.reset();
        ChooseAddressModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        // Returns false as this fragment's answer to the base class's cache check.
        return false;
    }

    @Override
    protected String getEventKey() {
        // The key is the class's simple name, so it is the same for every instance of this
        // fragment.
        return ChooseAddressFragment.class.getSimpleName();
    }


}
