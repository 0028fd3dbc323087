/*
 * Results reach this fragment as EventBus events matched by the class's simple name, which is the
 * same key used to start the load and to read back the ProductInfo. Values set by the host are
 * held in fields and copied into SendGiftView on each onResume, so the view picks them up only
 * when the fragment resumes. Registration with EventBus made in onCreateView is undone in
 * onDestroy.
 */
package com.lorrorex.courser.fragment.gift;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadGiftFailedEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GiftInfoModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.ProductInfoModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.ProductInfo;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;
import com.lorrorex.courser.view.teacher.SendGiftView;

import de.greenrobot.event.EventBus;

/**
 * Shows the gift list for the current chat room, loaded through GiftInfoModel. giftErrorView shows
 * loading, no-data and error states until a list arrives.
 */
public class SendGiftFragment extends BaseFragment {
    public static final int GIFT_TYPE = 3;

    /**
     * The handler, orientation, live teacher and live id are only stored here and forwarded to
     * giftView in onResume.
     */
    private Handler handler;
    private SendGiftView giftView;
    // 是否显示赠送礼物提示
    private boolean showGiftTip;
    private DefaultErrorView giftErrorView;

    private Teacher teacher;
    private boolean landscape;
    private int chatRoomId;
    //直播礼物界面
    private Teacher liveTeacher;
    private int liveId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gift_sendgiftfragment, container, false);
        giftView = (SendGiftView) rootView.findViewById(R.id.dialog_sendgift_view);
        // The gift view stays hidden until onEvent receives a ProductInfo with gifts and makes it
        // visible.
        giftView.setVisibility(View.GONE);
        giftErrorView = (DefaultErrorView) rootView.findViewById(R.id.sendgiftview_error_view);
        // The chat room id is read once here from GlobalData and handed to GiftInfoModel before
        // the load starts.
        chatRoomId = GlobalData.getInstance().getChatRoomId();
        loadGiftData();
        // This registration lasts until onDestroy, where the matching unregister is done.
        EventBus.getDefault().register(this);
        System.currentTimeMillis();
        System.currentTimeMillis();
        return rootView;
    }

    //加载ductinfo内的礼物list
    private void loadGiftData() {
        // The shared GiftInfoModel singleton gets the room id before loadData. The load is keyed
        // by the simple class name, so its events can be told apart from other loads.
        giftErrorView.setErrorType(BaseErrorView.ErrorViewState.Loading);
        GiftInfoModel.getInstance().setChatRoomId(chatRoomId);
        GiftInfoModel.getInstance().loadData(SendGiftFragment.class.getSimpleName());
    }

    public void onEvent(LoadDataCompletedEvent event) {
        // A compareTo result of 0 is a plain string match with getEventKey. Events with a null key
        // or a different key are ignored.
        if (event == null || event.getEventKey() == null || event.getEventKey().compareTo(getEventKey()) != 0)
            return;

        ProductInfo productInfo = getProductInfo(SendGiftFragment.class.getSimpleName());

        // When handleStatus handles the status, ProductInfoModel is reset and the error view is
        // left as it is. A ProductInfo with gifts is shown and stored in GlobalData. Anything
        // else, including a null ProductInfo or null gifts, shows the no-data state.
        if(productInfo != null && ResponseHandler.handleStatus(getHostActivity(), productInfo.getStatus(), productInfo.getErrorInfo())){
            ProductInfoModel.reset();
        }else if (productInfo != null && productInfo.getGifts() != null) {
            giftView.setProductInfoData(productInfo);
            giftErrorView.setVisibility(View.GONE);
            GlobalData.getInstance().setProductInfo(productInfo);
            giftView.setVisibility(View.VISIBLE);
        } else {
            giftErrorView.setErrorType(BaseErrorView.ErrorViewState.NoData);
        }
    }

    public void onEvent(LoadDataErrorEvent event) {
        // Calling equals on getEventKey() returns false for a null event key, so such events are
        // ignored.
        if (event != null && getEventKey().equals(event.getEventKey())) {
            // Both branches post LoadGiftFailedEvent. Connectivity only decides whether the error
            // view shows the network state or the general error state.
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                giftErrorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                EventBus.getDefault().post(new LoadGiftFailedEvent());

            } else {
                giftErrorView.setErrorType(BaseErrorView.ErrorViewState.Error);
                EventBus.getDefault().post(new LoadGiftFailedEvent());

            }
        }
    }

    public void setShowGiftTip(boolean showGiftTip) {
        this.showGiftTip = showGiftTip;
    }

    public void setLiveTeacher(Teacher liveTeacher) {
        this.liveTeacher = liveTeacher;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fields the host never set keep their Java defaults of false, null and 0.
        giftView.setShowSendGiftTip(showGiftTip);
        giftView.setHandler(handler);
        giftView.setOrientation(landscape);
        giftView.setLiveTeacher(liveTeacher);
        giftView.setLiveId(this.liveId);
    }

    public String getEventKey() {
        return SendGiftFragment.class.getSimpleName();
    }

    private ProductInfo getProductInfo(String key){
        return GiftInfoModel.getInstance().getProductInfo(key);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }


    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }
}
