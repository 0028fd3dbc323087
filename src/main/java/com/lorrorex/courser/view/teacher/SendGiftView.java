/*
 * A panel for sending a gift to a teacher: the user picks a gift from paged grids, sets a count,
 * and picks a teacher from an avatar strip unless a live-room teacher is fixed. setProductInfoData
 * selects the first gift, builds the pages and either hides the teacher strip or fills it. The
 * send button goes through sendGift, which opens a pay page for price type 1 and otherwise posts a
 * purchase request through buyGift. Results come back through onGiftSent and the EventBus
 * handlers, which are registered only while the view is attached to a window. The canSendGift flag
 * blocks a second send while one is in progress.
 */
package com.lorrorex.courser.view.teacher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayFailedEvent;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.adapter.imageadapter.RecyclingPagerAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.GiftTeacherEvent;
import com.lorrorex.courser.bean.RefreshGiftEvent;
import com.lorrorex.courser.bean.SendGiftFailedEvent;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.model.contact.PayBuyData;
import com.lorrorex.courser.model.contact.PayFinishData;
import com.lorrorex.courser.model.contact.ProductInfo;
import com.lorrorex.courser.model.contact.SendFreeGiftInfo;
import com.lorrorex.courser.model.contact.SendGiftData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.chat.GiftItemView;
import com.lorrorex.courser.view.gift.TeacherAvatarItemView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;

public class SendGiftView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    View handleContainer;
    RadioGroup pageIndicator;

    private Dialog parentDialog;
    private ViewPager giftPager;
    private Button giveGiftButton;
    List<View> giftViews;
    View countView;
    TextView giftNumText;
    GiftItemView firstGiftItemView;
    ImageView addGiftButton;
    ImageView minusGiftButton;
    private String numText;
    private Handler handler;
    private SendGiftData sendGiftData;
    /**
     * When true, onGiftSent shows a centered toast built from the sent count and the gift name.
     */
    private boolean showSendGiftTip;

    // 消息处理类型 ： 礼物发送了
    public static final int MSG_GIFT_SENT = 10;

    /**
     * Chooses the page size (8 when true, 7 when false) and the pager height, and is read inside
     * setProductInfoData, so setOrientation must be called before it.
     */
    private boolean vertical = true; // 是否竖屏显示
    /**
     * Null until setProductInfoData sets it to the first gift; while null, the send button only
     * shows a prompt and the count buttons do nothing.
     */
    GiftData currentGift;
    /**
     * -1 means no live lesson; live_id is added to a request only when this is zero or more.
     */
    private int liveId = -1;
    private Teacher currentTeacher; // 当前老师
    /**
     * Handed to every GiftView page built in addGiftViews.
     */
    private Handler giftMessageHandler = new SendGiftHandler(this);
    private boolean hasFreeGiftUpdated;
    private List<SendFreeGiftInfo> freeGiftInfos;
    /**
     * When set, it takes priority over any teacher picked from the avatars, and the avatar strip
     * stays hidden.
     */
    private Teacher liveTeacher;
    private LinearLayout teacherContainer;
    private HorizontalScrollView teacherScrollView;
    private ProductInfo productInfo;

    public static final int TYPE_DIAMOND = 0x01; // 钻石
    public static final int PAGE_SIZE_LARGE = 8;
    public static final int PAGE_SIZE_SMALL = 7;
    /**
     * The count read at send time, kept so the ProductPaidEvent handler can report it after the
     * pay page returns.
     */
    private int giftCount;
    /**
     * Cleared before a send starts, so repeated taps on the send button are ignored. It is set
     * back to true in onGiftSent, once the pay page is opened, or when no send can start.
     */
    boolean canSendGift = true; //当前是否可以送礼物

    public SendGiftView(Context context) {
        super(context);
        initViews();
    }

    public SendGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SendGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflates the layout into this view, so the findViewById calls below resolve against its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_teacher_sendgiftview, this);
        handleContainer = findViewById(R.id.sendgiftview_handle_container);
        countView = findViewById(R.id.sendgiftview_count);

        giveGiftButton = (Button) findViewById(R.id.sendgiftview_givegift);
        giftNumText = (TextView) findViewById(R.id.sendgiftview_giftnum);
        addGiftButton = (ImageView) findViewById(R.id.sendgiftview_add_gift);
        minusGiftButton = (ImageView) findViewById(R.id.sendgiftview_minus_gift);
        minusGiftButton.setOnClickListener(this);
        giveGiftButton.setOnClickListener(this);
        addGiftButton.setOnClickListener(this);
        giftPager = (ViewPager) findViewById(R.id.viewpager_gift);
        pageIndicator = (RadioGroup) findViewById(R.id.radioGroup_gift);
        // Both count buttons start with their disabled images and switch to the selector images
        // only after an add or minus click changes the count.
        addGiftButton.setImageResource(R.drawable.gift_number_add_disabled);
        minusGiftButton.setImageResource(R.drawable.gift_number_cut_disabled);
        sendGiftData = new SendGiftData();

        giveGiftButton.setBackgroundResource(R.drawable.send_gift_selector);
        teacherContainer = (LinearLayout) findViewById(R.id.sendgiftview_teacher_container);
        teacherScrollView = (HorizontalScrollView) findViewById(R.id.sendgiftview_teacher_scorllview);
    }

    /**
     * 是否需要弹出发送礼物提示框
     *
     * @param showSendGiftTip
     */
    public void setShowSendGiftTip(boolean showSendGiftTip) {
        this.showSendGiftTip = showSendGiftTip;
    }

    @Override
    public void onClick(View v) {
        // The current count text is read once, before the switch; the add and minus branches both
        // use it.
        numText = giftNumText.getText().toString();
        switch (v.getId()) {
            case R.id.sendgiftview_givegift: // 赠送礼物
                // The flag defaults to true, so sending is blocked only when the online config
                // explicitly holds false for this key.
                if (!OnlineConfig
                        .getInstance()
                        .getBooleanOnlineValue(
                                getContext(),
                                OnlineConfig.getInstance().DEV
                                        + OnlineConfig.getInstance().UPDATESYSTEM,
                                true)) {
                    ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
                } else {
                    // The flag is cleared before sendGift, so further taps are ignored until a
                    // path in sendGift or onGiftSent sets it back to true.
                    if (canSendGift) { //防止重复发送礼物
                        if (currentGift != null) {
                            canSendGift = false;
                            sendGift(currentGift);
                        } else {
                            ToastManager.getInstance().showToastCenter(getContext(), "请选择送给老师的礼物", ToastManager.TOAST_TYPE.ATTENTION);
                        }
                    }
                }

                break;
            case R.id.sendgiftview_minus_gift: // 减礼物
                // Example: "3" becomes "2" and the add button gets its enabled image again; going
                // from "2" to "1" also gives minus its disabled image, so the count never drops
                // below 1.
                if (currentGift != null && !TextUtils.isEmpty(numText) && Integer.parseInt(numText) > 1) {
                    giftNumText.setText(String.valueOf(Integer.parseInt(numText) - 1));
                    addGiftButton.setImageResource(R.drawable.gift_number_add_selector);
                    if (Integer.parseInt(giftNumText.getText().toString()) == 1) {
                        minusGiftButton.setImageResource(R.drawable.gift_number_cut_disabled);
                    }
                }
                break;
            case R.id.sendgiftview_add_gift: // 加号
                // The count grows only for gifts with real_gift_price above zero, so a free gift
                // stays at its count. Example with max_buy_count 5: "4" becomes "5", and add then
                // shows its disabled image.
                if (currentGift != null && !TextUtils.isEmpty(numText)
                        && Integer.parseInt(numText) < currentGift.max_buy_count) {
                    if (currentGift.real_gift_price > 0) {
                        giftNumText.setText(String.valueOf(Integer.parseInt(numText) + 1));
                        minusGiftButton.setImageResource(R.drawable.gift_number_cut_selector);
                        if (Integer.parseInt(giftNumText.getText().toString()) == currentGift.max_buy_count) {
                            addGiftButton.setImageResource(R.drawable.gift_number_add_disabled);
                        }
                    }
                }
                break;

        }
        // An open parent dialog is dismissed after every click handled here, including the add and
        // minus clicks.
        if (parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }
    }

    /**
     * 购买礼物
     *
     * @param giftData
     */
    private void sendGift(GiftData giftData) {
        // 购买礼物数量
        giftCount = Integer.parseInt(giftNumText.getText().toString());
        // The count comes from the text field. With a positive count and a teacher, price type 1
        // opens the product pay page and re-enables sending at once, because the result arrives
        // later as a ProductPaidEvent or PayFailedEvent. Other types go to buyGift, and
        // canSendGift stays false until onGiftSent.
        if (giftCount > 0) {
            // A live-room teacher replaces whatever teacher was picked from the avatars.
            if (liveTeacher != null) {
                currentTeacher = liveTeacher;
            }
            if (currentTeacher != null) {
                if (giftData.price_type == 1) {
                    PageNavigator.openGiftProductPay(getContext(), String.valueOf(giftData.product_id),
                            giftData.gift_name, giftCount, giftData.gift_icon == null ? null : giftData.gift_icon.url,
                            currentTeacher.teacher_id);
                    canSendGift = true;
                } else {
                    buyGift(giftData.product_id, currentTeacher.teacher_id, giftCount);
                }
            } else {
                canSendGift = true;
                ToastManager.getInstance().showToastCenter(getContext(), "请选择老师", ToastManager.TOAST_TYPE.ATTENTION);
            }
        } else if (giftCount <= 0) {
            canSendGift = true;
            ToastManager.getInstance().showToastCenter(getContext(), "请选择礼物", ToastManager.TOAST_TYPE.ATTENTION);
        } else {
            canSendGift = true;
            ToastManager.getInstance().showToastCenter(getContext(), "请选择老师", ToastManager.TOAST_TYPE.ATTENTION);
        }

    }

    private void buyGift(int productId, int teacherId, int num) {
        if (!OnlineConfig
                .getInstance()
                .getBooleanOnlineValue(
                        getContext(),
                        OnlineConfig.getInstance().DEV
                                + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
        } else {
            // The listener gets this view and the count, so the response handling can call back
            // into it; failures go to BuyGiftErrorListener.
            PayBuyListener listener = new PayBuyListener(this, num);
            BuyGiftErrorListener errorListener = new BuyGiftErrorListener(this);
            HashMap<String, String> map = new HashMap<String, String>();
            // The form carries the session id, product, count, teacher, an optional live_id and
            // the app channel tag.
            map.put("sid", "" + SignInUser.getInstance().getSessionId());
            map.put("product_id", String.valueOf(productId));
            map.put("num", String.valueOf(num));
            map.put("teacher_id", String.valueOf(teacherId));
            if (liveId >= 0) {
                map.put("live_id", String.valueOf(liveId));
            }
            map.put("OEMTag", "" + AppUtils.getChannel(CourserApplication.getAppContext()));
            String url = ApiUrls.payBuyUrl;
            GsonRequest<PayBuyData> request = new GsonRequest<PayBuyData>(Request.Method.POST, url, PayBuyData.class, map,
                    listener, errorListener);
            RequestManager.addRequest(request, this);
        }
    }

    /**
     * 弹出对话框提示用户并告知去充值/做任务
     *
     * @param type
     * @param productId
     * @param productPrice
     */
    final void showLackBalanceDialog(int type, int productId, int productPrice) {
        // TYPE_DIAMOND gets the recharge button and the diamond-shortage text; any other type gets
        // the task button and the coin-shortage text. The type is passed on to
        // SendGiftDialogListener.
        String abandonText = getResources().getString(R.string.sendgiftview_dialog_next_time);
        String tipText = "";
        String btnText = "";
        if (type == SendGiftView.TYPE_DIAMOND) {
            btnText = getResources().getString(R.string.sendgiftview_dialog_recharge_money);
            tipText = getResources().getString(R.string.sendgiftview_dialog_not_have_more_diamond);
        } else {
            btnText = getResources().getString(R.string.sendgiftview_dialog_do_task);
            tipText = getResources().getString(R.string.sendgiftview_dialog_not_have_more_coin);
        }
        String title = getResources().getString(R.string.sendgiftview_you_lack_of_balance);

        DialogUtils.dialogMessage(getContext(), title, tipText, btnText, abandonText, new SendGiftDialogListener(this,
                type));
    }

    /**
     * 根据用户选择跳转对应的充值或者做任务页面
     *
     * @param type
     */
    void openRechargeOrTask(int type) {
        // The loading dialog is dismissed before leaving the page. Diamonds lead to the recharge
        // page; any other type leads to the task page.
        LoadingDialogManager.getInstance(getContext()).dismissLoading();
        if (type == TYPE_DIAMOND) {
            PageNavigator.openRechargePay(getContext());
        } else {
            PageNavigator.openMyTaskRegister(getContext());
        }
    }

    /**
     * 向服务器发送第二次请求确定支付完成并更新余额（课币或者钻石）
     *
     * @param server_trade_no
     * @param giftCounts
     */
    void finishPayment(String server_trade_no, int giftCounts) {
        // A second request that confirms a trade by its server trade number; the count is passed
        // on to PayFinishListener for when it succeeds.
        PayFinishListener listener = new PayFinishListener(this, giftCounts);
        PayFinishErrorListener errorListener = new PayFinishErrorListener(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sid", "" + SignInUser.getInstance().getSessionId());
        map.put("server_trade_no", server_trade_no);
        if (liveId >= 0) {
            map.put("live_id", String.valueOf(liveId));
        }
        // 带device_id
        String url = ApiUrls.payFinishUrl;
        // The finish URL is a format pattern that is filled in with the device id.
        url = String.format(url, CourserApplication.getAppDeviceId());
        GsonRequest<PayFinishData> request = new GsonRequest<PayFinishData>(Request.Method.POST, url, PayFinishData.class, map,
                listener, errorListener);
        RequestManager.addRequest(request, this);
    }

    final void onGiftSent(int diamondBalance, int coinGold, int giftCounts) {
        // currentGift must be non-null here because it is read at once. Price type 1 stores the
        // new diamond balance; any other type stores the coin balance.
        LoadingDialogManager.getInstance(getContext()).dismissLoading();
        if (currentGift.price_type == 1) {
            SignInUser.getInstance().setUserDiamondBalance(diamondBalance);
        } else {
            SignInUser.getInstance().setUserCoinGold(coinGold);
        }
        // The same sendGiftData object is filled again for every send before it is handed to the
        // handler as the message object.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_GIFT_SENT;// 消息(一个整型值)
            sendGiftData.setGiftData(currentGift);
            sendGiftData.setSendGiftNum(giftCounts);
            if (currentTeacher != null) {
                sendGiftData.setTeacherName(currentTeacher.teacher_name);
            }
            msg.obj = sendGiftData;// 消息(一个对象)
            handler.sendMessage(msg);
        }
        // Asks subscribers to refresh the user profile and the gift list.
        EventBus.getDefault().post(new UserProfileEvent());
        EventBus.getDefault().post(new RefreshGiftEvent());
        // 如果用户送的是免费礼物，在本地存一个记录
        if (firstGiftItemView == null && giftViews != null && giftViews.size() > 0) {
            firstGiftItemView = (GiftItemView) ((GiftView) giftViews.get(0)).getFirstItemView();
        }
        // A record is kept for a free gift, one with real_gift_price 0. An entry with the same
        // product and teacher gets its time replaced; otherwise a new entry is appended. Example:
        // entries (product 5, teacher 2) and (5, 3), then sending product 5 to teacher 3 replaces
        // the second entry.
        if (currentGift != null && currentGift.real_gift_price == 0 && firstGiftItemView != null) {
            // 判断是否已经给该老师送过该免费礼物
            SendFreeGiftInfo info = new SendFreeGiftInfo();
            info.setSendFreeGiftTime(System.currentTimeMillis());
            if (currentTeacher != null) {
                info.setTeacherId(currentTeacher.teacher_id);
            }
            info.setProductId(currentGift.product_id);
            // Changes are made on the list returned by GlobalData and nothing is written back, so
            // when that list is null no record is stored.
            freeGiftInfos = GlobalData.getInstance().getSendFreeGiftInfo();
            if (freeGiftInfos != null) {
                if (freeGiftInfos.size() > 0) {
                    hasFreeGiftUpdated = false;
                    for (int i = 0; i < freeGiftInfos.size(); i++) {
                        if (freeGiftInfos.get(i).getProductId() == info.getProductId()
                                && freeGiftInfos.get(i).getTeacherId() == info.getTeacherId()) {
                            freeGiftInfos.set(i, info);
                            hasFreeGiftUpdated = true;
                            break;
                        }
                    }
                    if (!hasFreeGiftUpdated) {
                        freeGiftInfos.add(info);
                    }

                } else {
                    freeGiftInfos.add(info);

                }
            }
        }
        if (showSendGiftTip) {
            ToastManager.getInstance().showToastCenter(
                    getContext(),
                    String.format(getResources().getString(R.string.show_send_gift_tip), giftCounts,
                            currentGift.gift_name), ToastManager.TOAST_TYPE.DONE);
        }
        // Sending is enabled again only after the balance, the handler and the records have been
        // updated.
        canSendGift = true; //礼物已发送，设置可发送礼物
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    /**
     * The dialog set here is dismissed at the end of every click in onClick.
     */
    public void setParentDialog(Dialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    /**
     * 创建礼物视图ui集合 :用于gridview布局
     *
     * @param productInfo
     */
    private List<View> buildGiftViews(ProductInfo productInfo) {
        // Builds a new list of pages each time. The indicator gets one button per page, and the
        // first item of the first page is preselected. The caller must provide at least one gift,
        // since the first page is read unconditionally.
        giftViews = new ArrayList<View>();
        if (productInfo != null) {
            List<GiftData> gifts = productInfo.getGifts();
            if (vertical) {
                addGiftViews(gifts, PAGE_SIZE_LARGE);
            } else {
                addGiftViews(gifts, PAGE_SIZE_SMALL);
            }
        }
        setupPageIndicator(giftViews.size());
        ((GiftView) giftViews.get(0)).setFirstClick(0);
        return giftViews;
    }

    /**
     * 按每页数量把礼物分页填充到礼物视图中
     */
    private void addGiftViews(List<GiftData> gifts, int pageSize) {
        // Example with page size 8: 17 gifts give pages 0–8, 8–16 and 16–17, so 3 pages; 16 gifts
        // give 0–8 and then 8–16 through the else branch, so 2 pages. Pages are subList views of
        // the original list.
        if (gifts.size() > 0 && gifts.size() <= pageSize) {
            GiftView giftView = new GiftView(getContext());
            // Exactly six gifts on a single page get a six-column grid; other counts keep the
            // GiftView's own column count.
            if (gifts.size() == 6) {
                giftView.setGridViewNumColumns(6);
            }
            giftView.setHandler(giftMessageHandler);
            giftView.setGifts(gifts, vertical);
            if (liveTeacher != null) {
                giftView.setTeacher(liveTeacher);
            }
            giftViews.add(giftView);
        } else if (gifts.size() > pageSize) {
            for (int i = 0; i < gifts.size(); i = i + pageSize) {
                if (i + pageSize < gifts.size()) {
                    List<GiftData> pageGifts = gifts.subList(i, i + pageSize);
                    GiftView giftView = new GiftView(getContext());
                    giftView.setHandler(giftMessageHandler);
                    giftView.setGifts(pageGifts, vertical);
                    if (liveTeacher != null) {
                        giftView.setTeacher(liveTeacher);
                    }
                    giftViews.add(giftView);
                } else {
                    List<GiftData> pageGifts = gifts.subList(i, gifts.size());
                    GiftView giftView = new GiftView(getContext());
                    giftView.setHandler(giftMessageHandler);
                    giftView.setGifts(pageGifts, vertical);
                    if (liveTeacher != null) {
                        giftView.setTeacher(liveTeacher);
                    }
                    giftViews.add(giftView);
                }
            }

        }
    }

    /**
     * One page hides the indicator; a count of zero does nothing. Larger counts rebuild one radio
     * button per page, with only the first drawn as selected.
     */
    private void setupPageIndicator(int count) {
        if (count == 1) {
            pageIndicator.setVisibility(View.GONE);
        } else if (count > 1) {
            pageIndicator.removeAllViews();
            for (int i = 0; i < count; i++) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setTextColor(Color.BLACK);
                if (i == 0) {
                    radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.test_pagecontrol_selected));
                } else {
                    radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.test_pagecontrol_normal));
                }
                radioButton.setPadding(25, 0, 25, 0);
                pageIndicator.addView(radioButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * 设置处理线程
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 设置是否是竖屏显示
     *
     * @param vertical
     */
    public void setOrientation(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * 设置当前直播间老师,作为全局的老师可以发送礼物
     *
     * @param teacher
     */
    public void setLiveTeacher(Teacher teacher) {
        // Sets both fields, so the live teacher counts as current before any avatar event. Call it
        // before setProductInfoData so that the strip is hidden and the pages get the teacher.
        currentTeacher = teacher;
        this.liveTeacher = teacher;
    }

    /**
     * 设置当前直播课ID
     *
     * @param liveId
     */
    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    /**
     * 设置产品信息
     */
    public void setProductInfoData(ProductInfo data) {
        // Nothing changes when the gift list is null or empty; in that case currentGift and the
        // pages keep their earlier values.
        this.productInfo = data;
        if (productInfo != null && productInfo.getGifts() != null && productInfo.getGifts().size() > 0) {
            currentGift = productInfo.getGifts().get(0); // 默认选择第一个礼物
            setupPager(productInfo);
            // With a live teacher the strip is hidden and the pager height follows the
            // orientation. Without one the strip is shown and the pager always uses the vertical
            // height.
            if (liveTeacher != null) {
                teacherScrollView.setVisibility(View.GONE);
                if (vertical) {
                    LinearLayout.LayoutParams giftViewPager = new LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                            .getDimensionPixelOffset(R.dimen.gift_viewpager_vertical_height));
                    giftPager.setLayoutParams(giftViewPager);
                } else {
                    LinearLayout.LayoutParams giftViewPager = new LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                            .getDimensionPixelOffset(R.dimen.gift_viewpager_landscape_height));
                    giftPager.setLayoutParams(giftViewPager);
                }
            } else {
                teacherScrollView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams giftViewPager = new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelOffset(R.dimen.gift_viewpager_vertical_height));
                giftPager.setLayoutParams(giftViewPager);
                setupTeacherAvatars(productInfo);
            }
        }

    }

    /*** 填充老师 */
    private void setupTeacherAvatars(ProductInfo data) {
        if (data.teachers != null && data.teachers.size() > 0) {
            // Rebuilds the avatar strip and selects the first teacher. It then posts a
            // GiftTeacherEvent so that subscribers, this view among them if it is attached, take
            // that teacher as the current one.
            teacherContainer.removeAllViews();
            for (int i = 0; i < data.teachers.size(); i++) {
                TeacherAvatarItemView item = new TeacherAvatarItemView(getContext());
                item.setData(data.teachers.get(i));
                teacherContainer.addView(item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    item.select();
                }
            }
            EventBus.getDefault().post(new GiftTeacherEvent(data.teachers.get(0)));
        }

    }

    /**
     * 填充礼物
     *
     * @param data
     */
    private void setupPager(ProductInfo data) {
        GiftViewPagerAdapter giftViewPagerAdapter = new GiftViewPagerAdapter(buildGiftViews(data));
        giftPager.setAdapter(giftViewPagerAdapter);
        // The pager jumps to the first page with no scroll animation.
        giftPager.setCurrentItem(0, false);
        giftPager.setOnPageChangeListener(new GiftPageChangeListener(this));
    }

    public void onEvent(GiftTeacherEvent event) {
        // Avatars whose teacher id differs from the chosen one lose their selection mark. Each
        // gift page is then given null first and then the new teacher.
        currentTeacher = event.getTeacher();
        for (int i = 0; i < teacherContainer.getChildCount(); i++) {
            TeacherAvatarItemView item = (TeacherAvatarItemView) teacherContainer.getChildAt(i);
            Teacher temp = item.getTeacher();
            if (temp != null && temp.teacher_id != event.getTeacher().teacher_id) {
                item.setSelectSignView(View.GONE);
            }
        }
        if (giftViews != null && giftViews.size() > 0) {
            for (View v : giftViews) {
                GiftView giftView = (GiftView) v;
                giftView.setTeacher(null);
                giftView.setTeacher(currentTeacher);
            }
        }

    }

    public void onEvent(ProductPaidEvent event) {
        // Only the "productGift" pay type is handled. The message uses the gift and count saved at
        // send time. Unlike onGiftSent, this handler stores no balance or free-gift record and
        // shows no tip.
        if (event != null && event.getPayType().equals("productGift")) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_GIFT_SENT;// 消息(一个整型值)
                sendGiftData.setGiftData(currentGift);
                sendGiftData.setSendGiftNum(giftCount);
                if (currentTeacher != null) {
                    sendGiftData.setTeacherName(currentTeacher.teacher_name);
                }
                msg.obj = sendGiftData;// 消息(一个对象)
                handler.sendMessage(msg);
            }
            EventBus.getDefault().post(new UserProfileEvent());
            EventBus.getDefault().post(new RefreshGiftEvent());
        }
    }

    public void onEvent(PayFailedEvent event) {
        if (event != null && "productGift".equals(event.payType)) {
            // The failure is reported only when the event's product id, parsed as an integer,
            // matches the selected gift.
            if (currentGift != null && currentGift.product_id == Integer.parseInt(event.productId)) {
                ToastManager.getInstance().showToastCenter(getContext(), "送礼物失败，请稍后重试", ToastManager.TOAST_TYPE.ERROR);
                EventBus.getDefault().post(new SendGiftFailedEvent());
            }

        }
    }

    /**
     * 礼物数据适配器
     */
    public class GiftViewPagerAdapter extends RecyclingPagerAdapter {
        /**
         * The pages are built beforehand; getView ignores convertView and returns the same page
         * object for a position every time.
         */
        private List<View> pages;

        public GiftViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return pages.get(position);
        }
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    @Override
    protected void onAttachedToWindow() {
        // Registering on attach and unregistering on detach means the onEvent handlers run only
        // while the view is in a window.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

}
