/*
 * Holds the client's HTTP endpoint addresses as string constants, most of them java.util.Formatter
 * templates whose %s and %d placeholders a caller fills with String.format, in left-to-right
 * order. Nearly all are built by joining a relative path to one of the ServerConfig host fields
 * (apiHost, apiSecureHost, postHost, admHost). The first five instead carry a complete absolute
 * address of their own. The class has no methods and no state beyond these constants, so the
 * argument count, order and types a caller passes must match the template it picks.
 */
package com.lorrorex.courser.api;

import com.lorrorex.courser.config.ServerConfig;

/**
 * Has only public static final String fields and declares no constructor, so it is used only
 * through its static members; each field is fixed once the class is initialized.
 */
public class ApiUrls {

	/**
	 * Complete absolute address on a fixed host and port, not built from ServerConfig, so changing
	 * the configured hosts does not move this endpoint; the single %s takes the session id.
	 */
	public static final String checkAuthUrl = "http://active.lessons.example:80/activity/v1/checkAuth?sid=%s";
	public static final String uploadFileUrl = "http://active.lessons.example:80/activity/v1/uploadFile?sid=%s";
	/**
	 * Four %s slots filled in order sid, stk, ftp, dfls, extending the uploadFileUrl path with
	 * three more query parameters; %s accepts any object through toString, and a null argument
	 * becomes the text "null".
	 */
	public static final String uploadFileFtpUrl = "http://active.lessons.example:80/activity/v1/uploadFile?sid=%s&stk=%s&ftp=%s&dfls=%s";
	public static final String submitActivityUrl = "http://active.lessons.example:80/activity/v1/submit?sid=%s";
	/**
	 * Mixes types: score and subject are %d and need integral arguments (int, long, Integer and
	 * similar), while province is %s; String.format(suggestSummaryUrl, 600, "X", 1) ends in
	 * "?score=600&province=X&subject=1", and passing the score as a String makes String.format
	 * throw IllegalFormatConversionException.
	 */
	public static final String suggestSummaryUrl = "http://apizhiyuan.lessons.example/college/suggest_summary?score=%d&province=%s&subject=%d";

	/**
	 * Each constant from here on is a host prefix joined directly to a relative path with no
	 * separator, so the ServerConfig host value must end with "/" for a well-formed URL; the
	 * concatenation is evaluated once at class initialization, so later changes to the host fields
	 * are not reflected.
	 */
	public static final String pushIdUrl = ServerConfig.apiHost + "user/pushid?did=%s&pushid=%s";
	/**
	 * Built on apiSecureHost rather than apiHost, as are most registration, login and password
	 * templates here; arguments go telnum first, then did.
	 */
	public static final String registerTelnumUrl = ServerConfig.apiSecureHost + "user/register/telnum?telnum=%s&did=%s";
	public static final String registerVerifyUrl = ServerConfig.apiSecureHost + "user/register/verify?verify_code=%s&did=%s";
	/**
	 * Only did is a placeholder, so this template carries nothing else in its query string.
	 */
	public static final String registerPswdUrl = ServerConfig.apiSecureHost + "user/register/pswd?did=%s";
	public static final String loginUrl = ServerConfig.apiSecureHost + "user/login?did=%s&telnum=%s";
	public static final String thirdPartyLoginUrl = ServerConfig.apiSecureHost + "user/third_party/login?did=%s";
	public static final String logoutUrl = ServerConfig.apiHost + "user/logout?sid=%s";
	/**
	 * Order is sid then telnum, the reverse of the registration and reset templates, which put
	 * telnum before did.
	 */
	public static final String updatePswdUrl = ServerConfig.apiSecureHost + "user/update_pswd?sid=%s&telnum=%s";
	public static final String resetPswdTelnumUrl = ServerConfig.apiSecureHost + "user/reset_pswd/telnum?telnum=%s&did=%s";
	public static final String resetPswdVerifyUrl = ServerConfig.apiSecureHost + "user/reset_pswd/verify?verify_code=%s&did=%s";
	public static final String resetPswdPswdUrl = ServerConfig.apiSecureHost + "user/reset_pswd/pswd?did=%s";
	public static final String bindTelnumUrl = ServerConfig.apiSecureHost + "user/bind/telnum?telnum=%s&sid=%s";
	/**
	 * Unlike bindTelnumUrl and bindPswdUrl on either side, this template is built on apiHost;
	 * arguments are verify_code then sid.
	 */
	public static final String bindVerifyUrl = ServerConfig.apiHost + "user/bind/verify?verify_code=%s&sid=%s";
	public static final String bindPswdUrl = ServerConfig.apiSecureHost + "user/bind/pswd?sid=%s";
	/**
	 * type comes before sid in the argument list, the opposite of most templates, where sid is the
	 * first slot.
	 */
	public static final String uploadUserIconUrl = ServerConfig.apiHost + "user/upload/usericon?type=%s&sid=%s";
	public static final String setProfileUrl = ServerConfig.apiSecureHost + "user/setprofile?sid=%s";
	public static final String profileUrl = ServerConfig.apiSecureHost + "user/profile?sid=%s";
	public static final String balanceUrl = ServerConfig.apiHost + "user/balance?sid=%s";
	public static final String renewUrl = ServerConfig.apiHost + "user/renew?sid=%s";

	public static final String registerV2TelnumUrl = ServerConfig.apiSecureHost + "user/register_v2/telnum?telnum=%s&did=%s";
	/**
	 * Three %s slots in order verify_code, did, telnum; the register_v2 group around it puts
	 * telnum in a different position in each template, so each needs its own argument order.
	 */
	public static final String registerV2LoginUrl = ServerConfig.apiSecureHost + "user/register_v2/login?verify_code=%s&did=%s&telnum=%s";
	public static final String registerV2BindUrl = ServerConfig.apiSecureHost + "user/register_v2/bind?sid=%s&telnum=%s";
	public static final String registerV2ResetPswdUrl = ServerConfig.apiSecureHost + "user/register_v2/reset_pswd?did=%s&telnum=%s";

	/**
	 * Three %s slots: province, city, area; String.format inserts the text exactly as given, so
	 * names with spaces, "&" or non-ASCII characters reach the query unencoded unless the caller
	 * encodes them first.
	 */
	public static final String schoolsUrl = ServerConfig.apiHost + "user/schools?province=%s&city=%s&area=%s";

	public static final String followUrl = ServerConfig.apiHost + "user/follow?teacher_id=%s&sid=%s";
	public static final String unfollowUrl = ServerConfig.apiHost + "user/unfollow?teacher_id=%s&sid=%s";
	/**
	 * pagesize is %d here, while teachersPagedUrl below takes both pagesize and lasttid as %s, so
	 * the paged form accepts strings or numbers alike.
	 */
	public static final String teachersUrl = ServerConfig.apiHost + "user/teachers?sid=%s&pagesize=%d";
	public static final String teachersPagedUrl = ServerConfig.apiHost + "user/teachers?sid=%s&pagesize=%s&lasttid=%s";

	/**
	 * Has no placeholders; passing it through String.format returns it unchanged because it
	 * contains no percent sign.
	 */
	public static final String layoutEntryUrl = ServerConfig.apiHost + "layout/entry";

	//相册接口
	public static final String albumUploadUrl = ServerConfig.apiHost + "user/album/upload?sid=%s";
	/**
	 * Same path as albumUploadUrl plus a photo_id, which must be integral because it is %d.
	 */
	public static final String albumUploadPhotoUrl = ServerConfig.apiHost + "user/album/upload?sid=%s&photo_id=%d";
	/**
	 * Arguments are sid, page_size, page in that order; the last two are %d.
	 */
	public static final String albumListUrl = ServerConfig.apiHost + "user/album/list?sid=%s&page_size=%d&&page=%d";
	public static final String albumDeleteUrl = ServerConfig.apiHost + "user/album/delete?sid=%s&photo_id=%d";

	/**
	 * Built on postHost, not apiHost; the host field chosen decides which server receives the
	 * request.
	 */
	public static final String suggestionFeedbackUrl = ServerConfig.postHost + "user/suggestion_feedback?sid=%s";
	public static final String roleUrl = ServerConfig.apiHost + "user/role?sid=%s";

	/**
	 * The WithSid and plain forms differ only by the trailing sid parameter; picking one decides
	 * whether the request carries a session id.
	 */
	public static final String videoDetailWithSidUrl = ServerConfig.apiHost + "video/detail?vid=%s&sid=%s";
	public static final String videoDetailUrl = ServerConfig.apiHost + "video/detail?vid=%s";
	public static final String videoListUrl = ServerConfig.apiHost + "video/list?pagesize=%d";
	public static final String videoListSidUrl = ServerConfig.apiHost + "video/list?pagesize=%d&sid=%s";
	/**
	 * Six %d slots in order pagesize, point_id, sub_point_id, phase, video_type, sort;
	 * String.format(videoListV3Url, 20, 5, 0, 1, 2, 0) yields
	 * "...video/list_v3?pagesize=20&point_id=5&sub_point_id=0&phase=1&video_type=2&sort=0". Fewer
	 * than six arguments makes String.format throw MissingFormatArgumentException.
	 */
	public static final String videoListV3Url = ServerConfig.apiHost + "video/list_v3?pagesize=%d&point_id=%d&sub_point_id=%d&phase=%d&video_type=%d&sort=%d";
	/**
	 * The sid slot is second, between pagesize and point_id, so an argument list built for
	 * videoListV3Url cannot be reused by appending the session id at the end.
	 */
	public static final String videoListV3SidUrl = ServerConfig.apiHost + "video/list_v3?pagesize=%d&sid=%s&point_id=%d&sub_point_id=%d&phase=%d&video_type=%d&sort=%d";

	public static final String queryTicketUrl = ServerConfig.apiHost + "pay/query_ticket?page_size=%d";
	/**
	 * last_pid is %d, so the value carried over from a previous page must be integral.
	 */
	public static final String queryTicketLastPidUrl = ServerConfig.apiHost + "pay/query_ticket?page_size=%d&last_pid=%d";

	/**
	 * lastvid is the first slot here and pagesize the second, while videoListUrl has pagesize
	 * alone.
	 */
	public static final String videoListLastVidUrl = ServerConfig.apiHost + "video/list?lastvid=%d&pagesize=%d";
	public static final String videoListLastVidSidUrl = ServerConfig.apiHost + "video/list?lastvid=%d&pagesize=%d&sid=%s";
	/**
	 * Unlike videoListV3Url, phase and video_type are %s here, so they take any object; an Integer
	 * 1 formats as "1" under either specifier, but a String given to the %d form throws.
	 */
	public static final String videoListV3LastVidUrl = ServerConfig.apiHost + "video/list_v3?lastvid=%d&pagesize=%d&point_id=%d&sub_point_id=%d&phase=%s&video_type=%s&sort=%d";
	public static final String videoListV3LastVidSidUrl = ServerConfig.apiHost + "video/list_v3?lastvid=%d&pagesize=%d&sid=%s&point_id=%d&sub_point_id=%d&phase=%s&video_type=%s&sort=%d";

	/**
	 * The keyword goes into the query verbatim; String.format does no URL encoding, so spaces or
	 * reserved characters must be encoded before formatting.
	 */
	public static final String videoSearchUrl = ServerConfig.apiHost + "video/search?keyword=%s";
	/**
	 * sid precedes keyword here, the reverse of most templates, where sid is the last slot.
	 */
	public static final String videoSearchSidUrl = ServerConfig.apiHost + "video/search?sid=%s&keyword=%s";
	public static final String hotSearchsUrl = ServerConfig.apiHost + "video/hotSearchs";
	public static final String praiseUrl = ServerConfig.apiHost + "video/praise?vid=%d&sid=%s";
	public static final String criticalUrl = ServerConfig.apiHost + "video/critical?vid=%d&sid=%s";
	/**
	 * Three slots: vid as %d, collect as %s, then sid.
	 */
	public static final String collectUrl = ServerConfig.apiHost + "video/collect?vid=%d&collect=%s&sid=%s";
	public static final String buyVideoUrl = ServerConfig.apiSecureHost + "video/buy?vid=%d&sid=%s";
	public static final String playVideoUrl = ServerConfig.apiSecureHost + "video/playVideo?vid=%d&sid=%s";
	/**
	 * Five slots: vid, sid, progress, timer, max_progress; all but sid are %d. progressNoSidUrl
	 * drops the second slot, leaving four integral arguments.
	 */
	public static final String progressUrl = ServerConfig.apiHost + "video/progress?vid=%d&sid=%s&progress=%d&timer=%d&max_progress=%d";
	public static final String progressNoSidUrl = ServerConfig.apiHost + "video/progress?vid=%d&progress=%d&timer=%d&max_progress=%d";

	public static final String buyChatUrl = ServerConfig.apiHost + "video/buychat?vid=%d&sid=%s";
	public static final String myListUrl = ServerConfig.apiHost + "video/mylist?sid=%s&pagesize=%d";
	public static final String myListLastVidUrl = ServerConfig.apiHost + "video/mylist?sid=%s&lastvid=%d&pagesize=%d";
	/**
	 * Six %s slots; the url value in particular lands inside the query as given, so any "&" or "?"
	 * it contains would split it into extra parameters unless it is percent-encoded first.
	 */
	public static final String sharedUrl = ServerConfig.apiHost + "video/shared?vid=%s&sid=%s&plat=%s&type=%s&url=%s&lid=%s";

	public static final String subjectsUrl = ServerConfig.apiHost + "video/subjects";
	public static final String subjectsSidUrl = ServerConfig.apiHost + "video/subjects?sid=%s";
	public static final String queryConditionsUrl = ServerConfig.apiHost + "video/query_conditions";
	public static final String queryConditionsSidUrl = ServerConfig.apiHost + "video/query_conditions?sid=%s";
	public static final String buyListUrl = ServerConfig.apiHost + "video/buy_list?sid=%s&pagesize=%d";
	/**
	 * lastvid sits between sid and pagesize, the same placement as in myListLastVidUrl and
	 * collectListLastVidUrl.
	 */
	public static final String buyListLastVidUrl = ServerConfig.apiHost + "video/buy_list?sid=%s&lastvid=%d&pagesize=%d";
	public static final String collectListUrl = ServerConfig.apiHost + "video/collect_list?sid=%s&pagesize=%d";
	public static final String collectListLastVidUrl = ServerConfig.apiHost + "video/collect_list?sid=%s&lastvid=%d&pagesize=%d";
	public static final String filtersUrl = ServerConfig.apiHost + "video/filters";

	public static final String allVideosUrl = ServerConfig.apiHost + "video/all";
	/**
	 * subject_id is %d and is the only argument.
	 */
	public static final String listReadUrl = ServerConfig.apiHost + "video/list_read?subject_id=%d";
	public static final String commentSaveUrl = ServerConfig.apiHost + "video/comment_save";
	public static final String replySaveUrl = ServerConfig.apiHost + "video/reply_save";
	/**
	 * Five slots: sid, vid, type, page, page_size; type is %s while vid, page and page_size are
	 * %d. commentListUrl below is the same template without the leading sid.
	 */
	public static final String commentListSidUrl = ServerConfig.apiHost + "video/comment_list?sid=%s&vid=%d&type=%s&page=%d&page_size=%d";
	public static final String commentListUrl = ServerConfig.apiHost + "video/comment_list?vid=%d&type=%s&page=%d&page_size=%d";

	//点播聊天室
	public static final String studentSendMsgUrl = ServerConfig.apiHost + "message/student_send_msg";
	/**
	 * msg_size is fixed at 20 in the string, so only three arguments are needed: sid, then vid and
	 * last_msg_id as integral values.
	 */
	public static final String studentLatestMsgsUrl = ServerConfig.apiHost + "message/student_latest_msgs?sid=%s&vid=%d&last_msg_id=%d&msg_size=20";
	/**
	 * Same fixed msg_size of 20 and the same argument types, but the third slot fills prev_msg_id
	 * where studentLatestMsgsUrl fills last_msg_id.
	 */
	public static final String studentHistoryMsgsUrl = ServerConfig.apiHost + "message/student_history_msgs?sid=%s&vid=%d&prev_msg_id=%d&msg_size=20";
	public static final String unreadChatListUrl = ServerConfig.apiHost + "message/unread_chat_list?sid=%s";
	public static final String msgReadUrl = ServerConfig.apiHost + "message/msg_read";

	public static final String versionUrl = ServerConfig.apiHost + "version";
	public static final String welcomeUrl = ServerConfig.apiHost + "user/welcome";
	public static final String logUrl = ServerConfig.apiHost + "log?key=%s";
	/**
	 * key comes first and sid second; logUrl above is the same without the session id.
	 */
	public static final String logSidUrl = ServerConfig.apiHost + "log?key=%s&sid=%s";
	public static final String exitForwardUrl = ServerConfig.apiHost + "exit/forward";

	/**
	 * taskid is %s, so it can be passed as text or as a number.
	 */
	public static final String taskRewardUrl = ServerConfig.apiHost + "task/reward?sid=%s&taskid=%s";
	public static final String taskListUrl = ServerConfig.apiHost + "task/list?sid=%s";

	/**
	 * vid is %d and sid %s; the question templates that take vid all use this order.
	 */
	public static final String questionPaperUrl = ServerConfig.apiHost + "question/paper?vid=%d&sid=%s";
	public static final String questionUploadUrl = ServerConfig.apiHost + "question/upload?type=%s&sid=%s";
	public static final String questionUploadPaperUrl = ServerConfig.apiHost + "question/upload_paper?vid=%d&sid=%s";
	public static final String questionLastPaperUrl = ServerConfig.apiHost + "question/last_paper?vid=%d&sid=%s";

	public static final String bannerListUrl = ServerConfig.apiHost + "banner/list";

	/**
	 * boxid and os are fixed in the string and there are no placeholders; adBoxVideoUrl further
	 * down takes the box id as an argument instead.
	 */
	public static final String adUrl = ServerConfig.admHost + "common/v1/getad?boxid=3&os=Android";

	public static final String teacherListUrl = ServerConfig.apiHost + "teacher/list?pagesize=%d";
	/**
	 * lasttid precedes pagesize, and both are %d.
	 */
	public static final String teacherListLastTidUrl = ServerConfig.apiHost + "teacher/list?lasttid=%d&pagesize=%d";
	public static final String teacherDetailUrl = ServerConfig.apiHost + "teacher/detail?teacher_id=%s&sid=%s";
	public static final String teacherDetailNoSidUrl = ServerConfig.apiHost + "teacher/detail?teacher_id=%s";
	/**
	 * Four %d slots: teacher_id, pagesize, condition, sort; the LastVid and Sid forms insert
	 * lastvid after teacher_id and sid after pagesize, so each of the four forms needs its own
	 * argument order.
	 */
	public static final String teacherVideoListUrl = ServerConfig.apiHost + "teacher/video/list?teacher_id=%d&pagesize=%d&condition=%d&sort=%d";
	public static final String teacherVideoListLastVidUrl = ServerConfig.apiHost + "teacher/video/list?teacher_id=%d&lastvid=%d&pagesize=%d&condition=%d&sort=%d";
	public static final String teacherVideoListSidUrl = ServerConfig.apiHost + "teacher/video/list?teacher_id=%d&pagesize=%d&sid=%s&condition=%d&sort=%d";
	public static final String teacherVideoListLastVidSidUrl = ServerConfig.apiHost + "teacher/video/list?teacher_id=%d&lastvid=%d&pagesize=%d&sid=%s&condition=%d&sort=%d";

	/**
	 * mallId and pagesize are %d; the variants below add lastvid after mallId and sid at the end.
	 */
	public static final String productVideoListUrl = ServerConfig.apiHost + "video/product_video_list?mallId=%d&pagesize=%d";
	public static final String productVideoListLastVidUrl = ServerConfig.apiHost + "video/product_video_list?mallId=%d&lastvid=%d&pagesize=%d";
	public static final String productVideoListSidUrl = ServerConfig.apiHost + "video/product_video_list?mallId=%d&pagesize=%d&sid=%s";
	public static final String productVideoListLastVidSidUrl = ServerConfig.apiHost + "video/product_video_list?mallId=%d&lastvid=%d&pagesize=%d&sid=%s";

	public static final String teacherFansListUrl = ServerConfig.apiHost + "teacher/fans/list?teacher_id=%d&pagesize=%d";
	/**
	 * lastuid is %s while teacher_id and pagesize are %d.
	 */
	public static final String teacherFansListLastUidUrl = ServerConfig.apiHost + "teacher/fans/list?teacher_id=%d&lastuid=%s&pagesize=%d";

	public static final String teacherDetailClientUrl = ServerConfig.apiHost + "teacher/detail_client_teacher?sid=%s";
	/**
	 * page_size is %s but page is %d, so the page number must be integral.
	 */
	public static final String teacherAlbumUrl = ServerConfig.apiHost + "teacher/album?sid=%s&teacher_id=%d&page_size=%s&page=%d";
	/**
	 * Three slots: sid, then photo_id and teacher_id as %d.
	 */
	public static final String teacherAlbumPraiseUrl = ServerConfig.apiHost + "teacher/album/praise?sid=%s&photo_id=%d&teacher_id=%d";
	public static final String teacherCardsUrl = ServerConfig.apiHost + "teacher/cards";

	public static final String teacherListV2Url = ServerConfig.apiHost + "teacher/listV2?pagesize=%d&sid=%s";
	public static final String teacherListV2LastTidUrl = ServerConfig.apiHost + "teacher/listV2?lasttid=%d&pagesize=%d&sid=%s";
	public static final String teacherSubjectListUrl = ServerConfig.apiHost + "teacher/subject_list";

	/**
	 * All three slots are %s, including pagesize; onlineUsersLastTimeUrl appends lasttime after
	 * pagesize.
	 */
	public static final String onlineUsersUrl = ServerConfig.apiHost + "chat/online_users?sid=%s&rid=%s&pagesize=%s";
	public static final String onlineUsersLastTimeUrl = ServerConfig.apiHost + "chat/online_users?sid=%s&rid=%s&pagesize=%s&lasttime=%s";
	public static final String chatPasswordUrl = ServerConfig.apiHost + "chat/password";
	public static final String chatLogoutUrl = ServerConfig.apiHost + "chat/logout?uid=%s&rid=%s&sid=%s&role=%s";
	public static final String chatHistoryUrl = ServerConfig.apiHost + "chat/history?sid=%s&rid=%s&pagesize=%s&filter=%s";
	/**
	 * lasttime is inserted before pagesize, not after it as in onlineUsersLastTimeUrl, so the two
	 * cursor forms take their arguments in different orders.
	 */
	public static final String chatHistoryLastTimeUrl = ServerConfig.apiHost + "chat/history?sid=%s&rid=%s&lasttime=%s&pagesize=%s&filter=%s";
	/**
	 * teacher_id is %d here, between two %s slots for sid and rid.
	 */
	public static final String chatCatchUrl = ServerConfig.apiHost + "chat/catch?sid=%s&teacher_id=%d&rid=%s";
	public static final String chatListUrl = ServerConfig.apiHost + "chat/list";
	public static final String chatListSidUrl = ServerConfig.apiHost + "chat/list?sid=%s";
	/**
	 * role is fixed at 2 in the string; the four slots are sid, teacher_id, grant, uid, all %s.
	 */
	public static final String grantAdminUrl = ServerConfig.apiHost + "chat/grant_admin?sid=%s&teacher_id=%s&role=2&grant=%s&uid=%s";
	public static final String chatListV2Url = ServerConfig.apiHost + "chat/list_v2";
	public static final String chatListV2SidUrl = ServerConfig.apiHost + "chat/list_v2?sid=%s";

	public static final String chatCatchV2Url = ServerConfig.apiHost + "chat/catch_v2?sid=%s&rid=%s";

	/**
	 * sub_vid is %d; the buy and play templates share this argument order.
	 */
	public static final String subVideoBuyUrl = ServerConfig.apiHost + "sub_video/buy?sub_vid=%d&sid=%s";
	public static final String subVideoPlayUrl = ServerConfig.apiHost + "sub_video/playVideo?sub_vid=%d&sid=%s";
	/**
	 * Takes only vid, with no session id.
	 */
	public static final String subVideoPullUrl = ServerConfig.apiHost + "sub_video/pull?vid=%d";

	public static final String activityInviteUrl = ServerConfig.apiHost + "activity/invite?sid=%s";
	public static final String activityInviteCouponUrl = ServerConfig.apiHost + "activity/invite/coupon?sid=%s";


	public static final String discoverCardsUrl = ServerConfig.apiHost + "layout/discover_cards";

	//文件上传的通用接口
	public static final String resourceUploadOriginalUrl = ServerConfig.apiHost + "resource/upload?sid=%s&type=%s&is_original=%d";
	public static final String resourceUploadUrl = ServerConfig.apiHost + "resource/upload?sid=%s&type=%s";
	public static final String resourceUploadFromOriginalUrl = ServerConfig.apiHost + "resource/upload?sid=%s&type=%s&from=%s&is_original=%d";
	public static final String resourceUploadFromUrl = ServerConfig.apiHost + "resource/upload?sid=%s&type=%s&from=%s";

	//上传后结果
	public static final String fileBaseUrl = ServerConfig.apiHost + "file/";

	//Pay Urls
	public static final String payBuyUrl = ServerConfig.apiSecureHost + "pay/buy";
	/**
	 * The pay action templates in this block are all on apiSecureHost and have no placeholders, so
	 * none of them takes arguments through String.format.
	 */
	public static final String payFinishUrl = ServerConfig.apiSecureHost + "pay/finish";
	public static final String payPrepareUrl = ServerConfig.apiSecureHost + "pay/prepare";
	public static final String payConfirmUrl = ServerConfig.apiSecureHost + "pay/confirm";
	public static final String payCancelUrl = ServerConfig.apiSecureHost + "pay/cancel";
	public static final String payFailedUrl = ServerConfig.apiSecureHost + "pay/failed";
	public static final String payPrepareQrCodeUrl = ServerConfig.apiSecureHost + "pay/prepareQrCode";
	public static final String payPrepareQrCodeLinkUrl = ServerConfig.apiSecureHost + "pay/prepareQrCodeUrl";
	public static final String payQueryOrderUrl = ServerConfig.apiSecureHost + "pay/queryOrder";

	public static final String payBalanceUrl = ServerConfig.apiHost + "pay/balance?sid=%s";
	public static final String payBannerUrl = ServerConfig.apiHost + "pay/banner?sid=%s";

	public static final String payEntryUrl = ServerConfig.apiHost + "pay/entry?sid=%s";
	/**
	 * On apiSecureHost, unlike the surrounding pay/ query templates; arguments are sid, then page
	 * and page_size as %d.
	 */
	public static final String rechargeHistoryUrl = ServerConfig.apiSecureHost + "pay/recharge_history?sid=%s&page=%d&page_size=%d";
	public static final String productListUrl = ServerConfig.apiHost + "pay/product_list?sid=%s&type=%d&page=%d&page_size=%d";
	/**
	 * Same path as productListUrl, but chat_room_id replaces page and page_size, and all three
	 * non-sid slots are %d.
	 */
	public static final String productListChatRoomUrl = ServerConfig.apiHost + "pay/product_list?sid=%s&type=%d&chat_room_id=%d";
	public static final String rechargeTipUrl = ServerConfig.apiHost + "pay/recharge_tip?sid=%s";
	public static final String productDetailUrl = ServerConfig.apiHost + "pay/product_detail?sid=%s&product_id=%d";
	public static final String orderListUrl = ServerConfig.apiHost + "pay/order_list?sid=%s&page=%d&page_size=%d";
	public static final String orderDetailUrl = ServerConfig.apiHost + "pay/order_detail?sid=%s&oid=%s";
	public static final String orderAddAddressUrl = ServerConfig.apiHost + "pay/order_add_address?sid=%s";
	/**
	 * aid is %d; orderAddAddressUrl above is the same address without it.
	 */
	public static final String orderAddAddressIdUrl = ServerConfig.apiHost + "pay/order_add_address?sid=%s&aid=%d";
	public static final String orderAddressListUrl = ServerConfig.apiHost + "pay/order_address_list?sid=%s";
	public static final String orderAddressDelUrl = ServerConfig.apiHost + "pay/order_address_del?sid=%s&aid=%d";
	public static final String hasBoughtUrl = ServerConfig.apiHost + "pay/has_bought?sid=%s&product_id=%d";
	public static final String ticketBalanceUrl = ServerConfig.apiHost + "pay/ticket_balance?sid=%s";

	/**
	 * page_size is %d and the template has no sid slot.
	 */
	public static final String postListUrl = ServerConfig.postHost + "post/pub/post_list?page_size=%d";
	public static final String postListAltUrl = ServerConfig.postHost + "post/pub/post_list?page_size=%d";
	public static final String publishPostUrl = ServerConfig.postHost + "post/pub/publish?sid=%s";
	public static final String deletePostUrl = ServerConfig.postHost + "post/pub/delete?sid=%s&post_id=%s";
	public static final String deleteCommentUrl = ServerConfig.postHost + "post/pub/delete?sid=%s&post_id=%s&comment_id=%s";
	/**
	 * The three delete templates share one path and differ only in how many ids follow sid:
	 * post_id, then comment_id, then reply_id, all %s.
	 */
	public static final String deleteReplyUrl = ServerConfig.postHost + "post/pub/delete?sid=%s&post_id=%s&comment_id=%s&reply_id=%s";
	public static final String reportPostUrl = ServerConfig.postHost + "post/pub/report?sid=%s&post_id=%s";
	public static final String reportCommentUrl = ServerConfig.postHost + "post/pub/report?sid=%s&post_id=%s&comment_id=%s";
	public static final String reportReplyUrl = ServerConfig.postHost + "post/pub/report?sid=%s&post_id=%s&comment_id=%s&reply_id=%s";
	/**
	 * post_id is %s but praise is %d, so the praise value must be integral.
	 */
	public static final String praisePostUrl = ServerConfig.postHost + "post/pub/praise?sid=%s&post_id=%s&praise=%d";
	public static final String praiseCommentUrl = ServerConfig.postHost + "post/pub/praise?sid=%s&post_id=%s&comment_id=%s&praise=%d";
	public static final String votePostUrl = ServerConfig.postHost + "post/pub/vote?sid=%s&post_id=%s&vote=%s";
	public static final String msgClearUrl = ServerConfig.postHost + "post/pub/msg_clear?sid=%s";
	public static final String myPostUrl = ServerConfig.postHost + "post/pub/my_post?sid=%s&page_size=%d&page=%d";
	public static final String myMsgUrl = ServerConfig.postHost + "post/pub/my_msg?sid=%s&page=%d&page_size=%d";
	public static final String newMsgUrl = ServerConfig.postHost + "post/pub/new_msg?sid=%s";

	/**
	 * page_size is %s here; postDetailLastCommentUrl inserts last_comment just before it.
	 */
	public static final String postDetailUrl = ServerConfig.postHost + "post/pub/post?sid=%s&post_id=%s&page_size=%s";
	public static final String postDetailLastCommentUrl = ServerConfig.postHost + "post/pub/post?sid=%s&post_id=%s&last_comment=%s&page_size=%s";
	public static final String msgClearByIdUrl = ServerConfig.postHost + "post/pub/msg_clear?sid=%s&msg_id=%d";
	public static final String msgClearAltUrl = ServerConfig.postHost + "post/pub/msg_clear?sid=%s";

	public static final String postCommentDetailUrl = ServerConfig.postHost + "post/pub/post?sid=%s&post_id=%s&comment_id=%s&page_size=%s";
	/**
	 * Five %s slots: sid, post_id, comment_id, last_reply, page_size.
	 */
	public static final String postCommentLastReplyUrl = ServerConfig.postHost + "post/pub/post?sid=%s&post_id=%s&comment_id=%s&last_reply=%s&page_size=%s";
	public static final String postRepliedCommentUrl = ServerConfig.postHost + "post/pub/post?sid=%s&post_id=%s&replied_comment_id=%s";
	public static final String postRepliedReplyUrl = ServerConfig.postHost + "post/pub/post?sid=%s&post_id=%s&comment_id=%s&replied_reply_id=%s";

	public static final String campusDetailUrl = ServerConfig.apiHost + "campus/detail?sid=%s";
	public static final String campusDetailV2Url = ServerConfig.apiHost + "campus/detailV2?sid=%s";
	/**
	 * Three %s slots: sid, type, id.
	 */
	public static final String campusRewardUrl = ServerConfig.apiHost + "campus/reward?sid=%s&type=%s&id=%s";

	public static final String campusMyLessonsUrl = ServerConfig.apiHost + "campus/my_lessons?sid=%s&page_size=%s&page=%s";
	public static final String campusMyLessonsV2Url = ServerConfig.apiHost + "campus/my_lessonsV2?sid=%s&page_size=%s&page=%s";
	/**
	 * ticket_id is the last of four %s slots, after the page_size and page pair.
	 */
	public static final String campusMyTicketLessonsUrl = ServerConfig.apiHost + "campus/my_ticket_lessons?sid=%s&page_size=%s&page=%s&ticket_id=%s";

	public static final String campusMyCompletesUrl = ServerConfig.apiHost + "campus/my_completes?sid=%s&page_size=%s&page=%s";
	public static final String campusOutlineUrl = ServerConfig.apiHost + "campus/outline?sid=%s";

	/**
	 * page_size and page are %d; liveListNoSidUrl is the same without the leading sid.
	 */
	public static final String liveListUrl = ServerConfig.apiHost + "live/list?sid=%s&page_size=%d&page=%d";
	public static final String liveListNoSidUrl = ServerConfig.apiHost + "live/list?page_size=%d&page=%d";
	public static final String liveLoginUrl = ServerConfig.apiSecureHost + "live/login";
	public static final String liveDetailUrl = ServerConfig.apiHost + "live/detail";
	public static final String liveFilterUrl = ServerConfig.apiHost + "live/filter";
	public static final String liveGiftRankLiveUrl = ServerConfig.apiHost + "live/gift_rank?live_id=%s";
	/**
	 * Same path as liveGiftRankLiveUrl, but keyed by vid instead of live_id.
	 */
	public static final String liveGiftRankVideoUrl = ServerConfig.apiHost + "live/gift_rank?vid=%s";
	public static final String liveProgressUrl = ServerConfig.apiHost + "live/progress";

	public static final String rongyunTokenUrl = ServerConfig.apiHost + "chat/rongyun_token?sid=%s";
	public static final String auditConfigUrl = ServerConfig.apiHost + "audit_config";
	public static final String giveDiamondUrl = ServerConfig.apiHost + "user/give_diamon?sid=%s";
	public static final String videoQualityClaimUrl = ServerConfig.postHost + "video_quality_claim";

	/**
	 * subject_id is %d and is the only argument.
	 */
	public static final String videoListV3SubjectUrl = ServerConfig.apiHost + "video/list_v3?subject_id=%d";
	public static final String invitationSubjectsUrl = ServerConfig.apiHost + "video/invitation_subjects";
	public static final String invitationListUrl = ServerConfig.apiHost + "video/invitation_list?pagesize=%d";
	public static final String invitationListLastVidUrl = ServerConfig.apiHost + "video/invitation_list?lastvid=%d&pagesize=%d";

	/**
	 * module_id is %s and page_size %d; the two forms below append lastvid or page after
	 * page_size, both %d.
	 */
	public static final String contentMoreUrl = ServerConfig.apiHost + "video/content_more?module_id=%s&page_size=%d";
	public static final String contentMoreLastVidUrl = ServerConfig.apiHost + "video/content_more?module_id=%s&page_size=%d&lastvid=%d";
	public static final String contentMorePageUrl = ServerConfig.apiHost + "video/content_more?module_id=%s&page_size=%d&page=%d";
	public static final String specialTopicDetailUrl = ServerConfig.apiHost + "video/special_topic_detail?topic_id=%d";

	public static final String subjectFilterUrl = ServerConfig.apiHost + "video/subject/filter";

	public static final String payTeacherListUrl = ServerConfig.apiHost + "pay/teacher_list?product_id=%d&sid=%s&pagesize=%d";
	/**
	 * Unlike payTeacherListUrl, pagesize is %s here, followed by lasttid as %s.
	 */
	public static final String payTeacherListLastTidUrl = ServerConfig.apiHost + "pay/teacher_list?product_id=%d&sid=%s&pagesize=%s&lasttid=%s";

	public static final String payCommentSaveUrl = ServerConfig.apiHost + "pay/comment_save";
	/**
	 * product_id, page and page_size are %d, type is %s; payCommentListNoSidUrl drops the leading
	 * sid.
	 */
	public static final String payCommentListUrl = ServerConfig.apiHost + "pay/comment_list?sid=%s&product_id=%d&type=%s&page=%d&page_size=%d";
	public static final String payCommentListNoSidUrl = ServerConfig.apiHost + "pay/comment_list?product_id=%d&type=%s&page=%d&page_size=%d";

	public static final String payOrderCancelUrl = ServerConfig.apiHost + "pay/order_cancel";

	public static final String availableAgencyCardUrl = ServerConfig.apiHost + "pay/available_agency_card?sid=%s&product_id=%d";

	public static final String postCollectUrl = ServerConfig.apiHost + "post/pub/collect?sid=%s&post_id=%s&collect=%d";
	public static final String videoChatHistoryUrl = ServerConfig.apiHost + "video/chat_history?video_id=%d";
	public static final String myCollectPostUrl = ServerConfig.postHost + "post/pub/my_collect_post?sid=%s&page_size=%d&page=%d";
	public static final String userFollowPostUrl = ServerConfig.postHost + "post/pub/user_follow_post?page_size=%d";
	public static final String teacherPostUrl = ServerConfig.postHost + "post/pub/teacher_post?page_size=%d&teacher_id=%d";
	/**
	 * teacher_id and post_id are both %d here, while the other post templates take post_id as %s.
	 */
	public static final String teacherTopUrl = ServerConfig.postHost + "post/pub/teacher_top?sid=%s&teacher_id=%d&post_id=%d";
	public static final String collectPostIdsUrl = ServerConfig.postHost + "post/pub/collect_post_ids?sid=%s";
	/**
	 * Three %s slots: sid, product_id, order_id.
	 */
	public static final String payResultUrl = ServerConfig.apiHost + "pay/result?sid=%s&product_id=%s&order_id=%s";

	public static final String bulletScreenUrl = ServerConfig.apiHost + "videobullet/v1/bullet_screen";

	public static final String queryConditionsAltUrl = ServerConfig.apiHost + "video/query_conditions?sid=%s";

	/**
	 * Three %s slots in order client, sys_version, data_version.
	 */
	public static final String basisTypeFindUrl = ServerConfig.apiHost + "basistype/v1/find?client=%s&sys_version=%s&data_version=%s";
	public static final String basisBuryUrl = ServerConfig.apiHost + "basis/v1/bury";
	public static final String basisSubmitUrl = ServerConfig.apiHost + "basis/v1/submit";
	/**
	 * Two %d slots, boxid then video_id, with os fixed; boxid 3 and video_id 42 give
	 * "...common/v1/getad?boxid=3&video_id=42&os=Android".
	 */
	public static final String adBoxVideoUrl = ServerConfig.admHost + "common/v1/getad?boxid=%d&video_id=%d&os=Android";
	/**
	 * Two %s slots: did, then cid.
	 */
	public static final String appconfAuthenticateUrl = ServerConfig.apiHost + "appconf/v1/authenticate?did=%s&cid=%s";
	public static final String evaluationOpenUrl = ServerConfig.apiHost + "evaluation/v1/isOpenEva?bt=%s";
	/**
	 * Five %s slots in order vid, anls, dn, bstp, sid, on apiSecureHost.
	 */
	public static final String videoLocationUrl = ServerConfig.apiSecureHost + "video/v1/location?vid=%s&anls=%s&dn=%s&bstp=%s&sid=%s";
	/**
	 * Five %s slots in order vid, ptp, pid, bstp, sid; the order differs from videoLocationUrl
	 * only in the two middle parameters.
	 */
	public static final String videoAuthUrl = ServerConfig.apiSecureHost + "video/v1/auth?vid=%s&ptp=%s&pid=%s&bstp=%s&sid=%s";
	public static final String videoCdnUrl = ServerConfig.apiSecureHost + "video/v1/cdn?bstp=%s";
	/**
	 * Two %s slots: bstp, then dver.
	 */
	public static final String appconfPopupUrl = ServerConfig.apiSecureHost + "appconf/v1/popup?bstp=%s&dver=%s";
}
