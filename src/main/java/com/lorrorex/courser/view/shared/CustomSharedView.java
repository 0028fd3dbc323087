/*
 * A share panel that shows a grid of share targets and sends a configured link through the Umeng
 * share SDK. The caller fills it with setShareData or setShareDataWithType, which store the title,
 * text, url, image and type, read the current vid and rebuild the grid, marking each target
 * enabled through shareApi.isInstall. A tap on an enabled cell builds a UMWeb with one of three
 * builder methods and starts a ShareAction with shareListener. The same tap logs an analytics
 * event chosen by position, isProduct, isLive and shareType, stores platformCode for recordShare
 * and dismisses the parent dialog. A package broadcast receiver stays registered while the view is
 * attached.
 */
package com.lorrorex.courser.view.shared;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.SharedPlatInfo;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.MyLogger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CustomSharedView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	@SuppressWarnings("unused")
	static final String TAG = CustomSharedView.class.getSimpleName();
	Activity activity;
	UMShareAPI shareApi;

	/**
	 * Rebuilt on every share tap by prepareWeixinShare, prepareQzoneShare or getShareMessage, and
	 * read by the ShareAction right after.
	 */
	UMWeb webMedia;
	/**
	 * Set after each share tap (WEIXIN 2, WEIXIN_CIRCLE 1, SINA 3, QQ 5, QZONE 4) and sent by
	 * recordShare. It is 0 before the first tap.
	 */
	private int platformCode;
	private GridView gridView;
	private String[] platformTitles;
	private List<SharedPlatInfo> platforms;
	private int[] selectedIcons;
	private String shareTitle;
	private String shareContent = "";
	private String shareUrl;
	private UMImage shareImage;
	// 具体分享类型，如 wap、video 等
	private ShareType shareType;
	// 当前的vid
	private String vid;
	/**
	 * Optional host dialog. It is dismissed on cancel and after every share tap that passes the
	 * guard in onItemClick.
	 */
	Dialog parentDialog;
	private boolean isLive;

	/**
	 * recordShare sends the constant's name as text through String.valueOf, so renaming a constant
	 * changes that request.
	 */
	public static enum ShareType {
		wap, video, app, post, live,
	}

	public CustomSharedView(Context context) {
		super(context);
		this.initView();
	}

	public CustomSharedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public CustomSharedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}

	/**
	 * The layout is chosen once, from the orientation at construction time. activity stays null
	 * when the context is not an Activity, and that null is what UMShareAPI.get and ShareAction
	 * then receive.
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			inflater.inflate(R.layout.view_custom_sharedview_land, this);
		} else {
			inflater.inflate(R.layout.view_custom_sharedview, this);
		}
		if (getContext() instanceof Activity) {
			activity = (Activity) getContext();
		}
		shareApi = UMShareAPI.get(activity);
		this.gridView = (GridView) this.findViewById(R.id.view_custom_shared_gridview);
		this.gridView.setOnItemClickListener(this);
		this.findViewById(R.id.view_custom_shared_container).setOnClickListener(this);
		this.findViewById(R.id.view_custom_shared_cancle_text).setOnClickListener(this);
		this.findViewById(R.id.view_custom_shared_cancle_btn).setOnClickListener(this);
	}

	public void setShareData(String title, String content, String url, UMImage bitmap) {
		setShareDataWithType(title, content, url, bitmap, null);
	}

	/**
	 * shareType may be null, as setShareData passes. Then no type-specific analytics event fires,
	 * and the builder methods use their default description. Each call creates a new platforms
	 * list and adapter, so install checks are redone.
	 */
	public void setShareDataWithType(String title, String content, String url, UMImage imageBitmap,
			@Nullable ShareType shareType) {
		this.shareTitle = title;
		this.shareContent = content;
		this.shareUrl = url;
		this.shareImage = imageBitmap;
		this.shareType = shareType;
		this.vid = GlobalData.getInstance().getVid();
		loadPlatforms();
	}

	/**
	 * The backdrop, the cancel text and the cancel button all close the dialog. An abandon event
	 * is logged only for the video, app and wap types.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_custom_shared_container:
		case R.id.view_custom_shared_cancle_btn:
		case R.id.view_custom_shared_cancle_text:
			if (parentDialog != null && parentDialog.isShowing()) {
				parentDialog.dismiss();
			}
			if (shareType != null) switch (shareType) {
			case video:
				CourserApplication.getAnalytics().onEvent("ShareAbandon");
				break;
			case app:
				CourserApplication.getAnalytics().onEvent("ShareAppAbandon");
				break;
			case wap:
				CourserApplication.getAnalytics().onEvent("ShareWapAbandon");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	boolean dismissFlag = false;
	private final long TIMEOUT_MS = 15000;
	/**
	 * When true, each share tap also logs a Product* event, in addition to the type or live event.
	 */
	private boolean isProduct = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on targets whose install check failed, or with no url set, do nothing at all, not
		// even a dismissal. Positions follow the icon order in loadPlatforms: 0 WEIXIN, 1
		// WEIXIN_CIRCLE, 2 SINA, 3 QQ, 4 QZONE.
		if (!this.platforms.get(position).enable || TextUtils.isEmpty(shareUrl)) {
			return;
		}
		switch (position) {
		case 0:
			// The builder must run before the ShareAction, because withMedia reads webMedia;
			// otherwise the previous tap's link would be shared.
			prepareWeixinShare();
			if (isProduct) {
				CourserApplication.getAnalytics().onEvent("ProductShareWeFriend");
			}
			new ShareAction(activity).withText(shareTitle).withMedia(webMedia).setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(shareListener).share();
			// Live shares log a Live* event whatever the shareType is. For other shares the event
			// depends on shareType, and nothing is logged when it is null or live.
			if (!isLive) {
				if (shareType != null) switch (shareType) {
				case video:
					CourserApplication.getAnalytics().onEvent("ShareWeFriend");
					break;
				case app:
					CourserApplication.getAnalytics().onEvent("ShareAppWefriend");
					break;
				case wap:
					CourserApplication.getAnalytics().onEvent("ShareWapWefriend");
					break;
				case post:
					CourserApplication.getAnalytics().onEvent("ShareContentWefriend");
					break;
				default:
					break;
				}
			} else {
				CourserApplication.getAnalytics().onEvent("LiveShareWeFriend");
			}
			platformCode = 2;
			break;
		case 1:
			prepareWeixinShare();
			if (isProduct) {
				CourserApplication.getAnalytics().onEvent("ProductShareWeZone");
			}
			new ShareAction(activity).withText(shareTitle).withMedia(webMedia).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(shareListener).share();
			if (!isLive) {
				if (shareType != null) switch (shareType) {
				case video:
					CourserApplication.getAnalytics().onEvent("ShareWeZone");
					break;
				case app:
					CourserApplication.getAnalytics().onEvent("ShareAppWechat");
					break;
				case wap:
					CourserApplication.getAnalytics().onEvent("ShareWapWechat");
					break;
				case post:
					CourserApplication.getAnalytics().onEvent("ShareContentWechat");
					break;
				default:
					break;
				}
			} else {
				CourserApplication.getAnalytics().onEvent("LiveShareWeZone");
			}
			platformCode = 1;
			break;
		case 2:
			// SINA uses getShareMessage, which also replaces shareImage with a bitmap from
			// GlobalData, and later taps on other targets then use that image.
			getShareMessage();
			if (isProduct) {
				CourserApplication.getAnalytics().onEvent("ProductShareWeibo");
			}
			new ShareAction(activity).withText(shareTitle).withMedia(webMedia).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(shareListener).share();
			if (!isLive) {
				if (shareType != null) switch (shareType) {
				case video:
					CourserApplication.getAnalytics().onEvent("ShareWeibo");
					break;
				case app:
					CourserApplication.getAnalytics().onEvent("ShareAppWeibo");
					break;
				case wap:
					CourserApplication.getAnalytics().onEvent("ShareWapWeibo");
					break;
				case post:
					CourserApplication.getAnalytics().onEvent("ShareContentWeibo");
					break;
				default:
					break;
				}
			} else {
				CourserApplication.getAnalytics().onEvent("LiveShareWeibo");
			}
			platformCode = 3;
			break;
		case 3:
			prepareQzoneShare();
			if (isProduct) {
				CourserApplication.getAnalytics().onEvent("ProductShareQQ");
			}
			new ShareAction(activity).withText(shareTitle).withMedia(webMedia).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(shareListener).share();
			if (!isLive) {
				if (shareType != null) switch (shareType) {
				case video:
					CourserApplication.getAnalytics().onEvent("ShareQQ");
					break;
				case app:
					CourserApplication.getAnalytics().onEvent("ShareAppQQ");
					break;
				case wap:
					CourserApplication.getAnalytics().onEvent("ShareWapQQ");
					break;
				case post:
					CourserApplication.getAnalytics().onEvent("ShareContentQQ");
					break;
				default:
					break;
				}
			} else {
				CourserApplication.getAnalytics().onEvent("LiveShareQQ");
			}
			platformCode = 5;
			break;
		case 4:
			prepareQzoneShare();
			if (isProduct) {
				CourserApplication.getAnalytics().onEvent("ProductShareQzone");
			}
			new ShareAction(activity).withText(shareTitle).withMedia(webMedia).setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(shareListener).share();
			if (!isLive) {
				if (shareType != null) switch (shareType) {
				case video:
					CourserApplication.getAnalytics().onEvent("ShareQzone");
					break;
				case app:
					CourserApplication.getAnalytics().onEvent("ShareAppQzone");
					break;
				case wap:
					CourserApplication.getAnalytics().onEvent("ShareWapQzone");
					break;
				case post:
					CourserApplication.getAnalytics().onEvent("ShareContentQzone");
					break;
				default:
					break;
				}
			} else {
				CourserApplication.getAnalytics().onEvent("LiveShareQzone");
			}
			platformCode = 4;
			break;
		default:
			break;
		}

		if (parentDialog != null && parentDialog.isShowing()) {
			parentDialog.dismiss();
		}
	}

	public UMShareListener shareListener = new ShareResultListener(this);

	/**
	 * Only signed-in users are recorded. ApiUrls.sharedUrl is formatted with six values in order:
	 * the vid for video shares or "-1"; the session id, or "-1" when it is empty; platformCode;
	 * the shareType name ("null" when unset); the UTF-8 url-encoded shareUrl ("null" when absent,
	 * because of the "" + concatenation); and the live id when isLive, or "-1".
	 */
	final void recordShare() {
		if (SignInUser.getInstance().isSignIn()) {
			ShareRecordSuccessCallback successCallback = new ShareRecordSuccessCallback(this);
			ShareRecordErrorCallback errorCallback = new ShareRecordErrorCallback(this);
			String sessionId = SignInUser.getInstance().getSessionId();
			String url = null;

			try {
				if (isLive) {
					url = String.format(ApiUrls.sharedUrl, shareType == ShareType.video ? vid : "-1",
							TextUtils.isEmpty(sessionId) ? "-1" : sessionId, String.valueOf(platformCode),
							String.valueOf(shareType), URLEncoder.encode("" + shareUrl, "UTF-8"),
							"" + GlobalData.getInstance().getLiveid());
				} else {
					url = String.format(ApiUrls.sharedUrl, shareType == ShareType.video ? vid : "-1",
							TextUtils.isEmpty(sessionId) ? "-1" : sessionId, String.valueOf(platformCode),
							String.valueOf(shareType), URLEncoder.encode("" + shareUrl, "UTF-8"), "-1");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Class<ContractBase> clazz = ContractBase.class;
			GsonRequest<ContractBase> gsonRequest = new GsonRequest<ContractBase>(Request.Method.GET, url, clazz, null,
					successCallback, errorCallback);
			RequestManager.addRequest(gsonRequest, this);
		}
	}

	/**
	 * Creates one SharedPlatInfo per title in R.array.shared_item_title, paired by index with the
	 * two five-entry icon arrays. A title array longer than five would index past them and throw.
	 * Enablement comes from isInstall for indices 0 to 4. If the check throws, enable keeps the
	 * value SharedPlatInfo starts with.
	 */
	final void loadPlatforms() {
		this.platforms = new ArrayList<SharedPlatInfo>();
		this.platformTitles = getResources().getStringArray(R.array.shared_item_title);
		this.selectedIcons = new int[] { R.drawable.shared_btn_weixin_selector,
				R.drawable.shared_btn_pengyouquan_selector, R.drawable.shared_btn_sina_selector,
				R.drawable.shared_btn_qq_selector, R.drawable.shared_btn_qzone_selector };
		this.normalIcons = new int[] { R.drawable.share_btn_weixin_normal, R.drawable.share_btn_pengyouquan_normal,
				R.drawable.share_btn_sina_normal, R.drawable.share_btn_qq_normal, R.drawable.share_btn_qzone_normal };
		for (int i = 0; i < this.platformTitles.length; i++) {
			SharedPlatInfo info = new SharedPlatInfo();
			info.sharedTitle = this.platformTitles[i];
			info.sharedImage = this.selectedIcons[i];
			info.disenableImage = normalIcons[i];
			switch (i) {
			case 0:
				try {
					info.enable = shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN);
				} catch (Exception ex) {
					if (MyLogger.isDebug) {
						ex.printStackTrace();
					}
				}
				break;
			case 1:
				try {
					info.enable = shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
				} catch (Exception ex) {
					if (MyLogger.isDebug) {
						ex.printStackTrace();
					}
				}
				break;
			case 2:
				try {
					info.enable = shareApi.isInstall(activity, SHARE_MEDIA.SINA);
				} catch (Exception ex) {
					if (MyLogger.isDebug) {
						ex.printStackTrace();
					}
				}
				break;
			case 3:
				try {
					info.enable = shareApi.isInstall(activity, SHARE_MEDIA.QQ);
				} catch (Exception ex) {
					if (MyLogger.isDebug) {
						ex.printStackTrace();
					}
				}
				break;
			case 4:
				try {
					info.enable = shareApi.isInstall(activity, SHARE_MEDIA.QZONE);
				} catch (Exception ex) {
					if (MyLogger.isDebug) {
						ex.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
			MyLogger.d("PackageChangedMonitor", "name=" + info.sharedTitle + "; enabled" + info.enable);
			this.platforms.add(info);
		}
		this.gridView.setAdapter(new PlatformAdapter());
	}

	/**
	 * A given convertView is cast to SharedItemView, so the grid must hold only cells made here.
	 * getItem returns the position, not the SharedPlatInfo.
	 */
	private class PlatformAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return platforms.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SharedPlatInfo info = platforms.get(position);

			SharedItemView itemView;
			if (convertView == null) {
				itemView = new SharedItemView(getContext());
			} else {
				itemView = (SharedItemView) convertView;
			}
			itemView.setData(info);
			return itemView;
		}
	}

	private int[] normalIcons;

	// QQ、QQ空间
	private void prepareQzoneShare() {
		webMedia = new UMWeb(shareUrl);
		// 校验分享的标题，微信，qq等
		if (TextUtils.isEmpty(shareTitle)) {
			shareTitle = activity.getResources().getString(com.sobot.chat.R.string.app_name);
		}

		// 分享的文字内容
		if (TextUtils.isEmpty(shareContent)) {
			shareContent = "";
		}
		webMedia.setTitle(shareTitle);
		if (shareImage != null) {
			webMedia.setThumb(shareImage);
		}
		switch (shareType != null ? shareType : ShareType.live) {
		case video:
			webMedia.setDescription(
					getContext().getResources().getString(com.sobot.chat.R.string.app_name) + " - " + shareContent);
			break;
		case app:
			webMedia.setDescription(
					getContext().getResources().getString(com.sobot.chat.R.string.app_name) + " - " + shareContent);
			break;
		default:
			webMedia.setDescription(TextUtils.isEmpty(shareContent) ? shareTitle : shareContent);
		}
	}

	// 微信
	private void prepareWeixinShare() {
		webMedia = new UMWeb(shareUrl);
		// 校验分享的标题，微信，qq等
		if (TextUtils.isEmpty(shareTitle)) {
			shareTitle = activity.getResources().getString(com.sobot.chat.R.string.app_name);
		}

		// 分享的文字内容
		if (TextUtils.isEmpty(shareContent)) {
			shareContent = "";
		}
		webMedia.setTitle(shareTitle);
		if (shareImage != null) {
			webMedia.setThumb(shareImage);
		}
		switch (shareType != null ? shareType : ShareType.live) {
		case video:
			webMedia.setDescription(
					getContext().getResources().getString(com.sobot.chat.R.string.app_name) + " - " + shareContent);
			break;
		case app:
			webMedia.setDescription(
					getContext().getResources().getString(com.sobot.chat.R.string.app_name) + " - " + shareContent);
			break;
		default:
			webMedia.setDescription(TextUtils.isEmpty(shareContent) ? shareTitle : shareContent);
		}
	}

	/**
	 * Unlike the other two builders, this one puts the link into the description text for the wap,
	 * post and null or live types, and takes the thumbnail from GlobalData. Example for a null
	 * type: title "A", content "", url "u" gives "A-u".
	 */
	private void getShareMessage() {
		Bitmap bitmap = GlobalData.getInstance().getSharedBitmap();
		Bitmap contentBitmap = GlobalData.getInstance().getSharedContentBitmap();

		webMedia = new UMWeb(shareUrl);
		// 校验分享的标题，微信，qq等
		if (TextUtils.isEmpty(shareTitle)) {
			shareTitle = activity.getResources().getString(com.sobot.chat.R.string.app_name);
		}

		// 分享的文字内容
		if (TextUtils.isEmpty(shareContent)) {
			shareContent = "";
		}
		webMedia.setTitle(shareTitle);

		switch (shareType != null ? shareType : ShareType.live) {
		case video:
			webMedia.setDescription(shareTitle);
			break;
		case app:
			webMedia.setDescription(getContext().getResources().getString(com.sobot.chat.R.string.app_name) + " - "
					+ getContext().getString(R.string.mylexueactivity_share_slogan));
			break;
		case wap:// 网页分享
			webMedia.setDescription(String.format(getContext().getString(R.string.wap_share_weibo), shareTitle,
					shareContent, shareUrl));
			break;
		case post:
			if (GlobalData.getInstance().isLXPlanPage()) {
				webMedia.setDescription(
						String.format(getContext().getString(R.string.plan_share_weibo_slogan), shareUrl));
			} else {
				webMedia.setDescription(
						String.format(getContext().getString(R.string.post_card_shared_weibo_slogan), shareUrl));
			}

			break;
		default:
			webMedia.setDescription(shareTitle + "-" + shareContent + shareUrl);
			break;
		}
		// The content bitmap wins when present. If both are null, compressBitmap catches the
		// exception from getWidth and returns null.
		if (contentBitmap != null) {
			shareImage = new UMImage(activity, compressBitmap(contentBitmap));
		} else {
			shareImage = new UMImage(activity, compressBitmap(bitmap));
		}
		if (shareImage != null) {
			webMedia.setThumb(shareImage);
		}
	}

	// 超过 2MB 的图片缩成 750x350 的缩略图
	private Bitmap compressBitmap(Bitmap bitmap) {
		Bitmap decodeBitmap = null;
		try {
			int size = bitmap.getWidth() * bitmap.getHeight() * 4;
			if (size / (1024 * 1024) > 2) {
				decodeBitmap = ThumbnailUtils.extractThumbnail(bitmap, 750, 350);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decodeBitmap != null ? decodeBitmap : bitmap;
	}

	public void setParentDialog(Dialog dialog) {
		this.parentDialog = dialog;
	}

	/**
	 * Registered on attach and unregistered on detach. This pairing matters because
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 */
	private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerPackageReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		unregisterPackageReceiver();
		super.onDetachedFromWindow();
	}

	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		this.getContext().registerReceiver(packageReceiver, filter);
	}

	private void unregisterPackageReceiver() {
		this.getContext().unregisterReceiver(packageReceiver);
	}

	/**
	 * Switches analytics to the Live* events and makes recordShare send the live id.
	 */
	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public boolean isProduct() {
		return isProduct;
	}

	public void setProduct(boolean isProduct) {
		this.isProduct = isProduct;
	}

	Runnable recordShareTask = new RecordShareTask(this);

}
