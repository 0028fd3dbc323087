/*
 * Holds the event ids and the reporting contract for usage analytics. Callers pass one of the
 * string constants to onEvent or recordEvent, optionally with a label. init, resume and pause
 * follow the app and Activity lifecycle, and pageStart and pageEnd mark a named page.
 * AnalyticsImpl forwards these calls to the TCAgent and MobclickAgent SDKs. A constant's value,
 * not its field name, is the id that reaches the SDKs, and some fields share one value, so they
 * report as the same event.
 */
package com.lorrorex.courser.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Fields declared in an interface are implicitly public static final, and these String fields are
 * compile-time constants. Their values are therefore copied into calling classes when those
 * classes compile, so after changing a value, recompile every caller.
 */
public interface Analytics {

    /**
     * The trailing comments give, in Chinese, the UI action each id marks. Fields without such a
     * comment have no description here.
     */
    String abandonTest = "AbandonTest"; //放弃通关挑战
    /**
     * The value's letters are in a different order from the field name. Only the value reaches the
     * SDKs, so the field can be renamed freely, but changing the string reports the action under a
     * new, separate id.
     */
    String submitTest = "SumbitTest"; //提交评测通关
    String myVideo = "MyVideo"; //我的视频 进入我的视频
    String purchased = "Purchased"; //已购买
    String download = "Download"; //下载
    String myVideoFinish = "MyVideoFinish"; //已完成
    String myVideoFilter = "MyVideoFilter"; //筛选视频
    String accountRegist = "AccountRegist"; //注册账号
    String abandonRegist = "AbandonRegist"; //放弃注册
    String verifyMobile = "VerifyMobile"; //注册获取验证码
    String resentVCode = "ResentVCode"; //重新发送验证码
    String abandonVcode = "AbandonVcode"; //放弃输入验证码
    String recoveryPassword = "RecoveryPassword"; //找回密码
    /**
     * The value is spelled differently from the field name. Keep the string as it is, because
     * editing it moves the action to a new id.
     */
    String myAccount = "MyAccnout"; //我的账号
    String clearAllCache = "ClearAllCatch"; //清除缓存
    String confirmClear = "ConfirmClear"; //确认清除
    String abandonClear = "AbandonClear"; //放弃清除
    String pushStatus = "PushStatus"; //消息推送
    String pushOn = "PushOn"; //开
    String pushOff = "PushOff"; //关
    String pushNight = "PushNight"; //接收夜间推送
    String aboutApp = "AboutLorrorex"; //关于应用
    String versionUpdate = "VersionUpdate"; //检查升级
    String rankApp = "RankApp"; //给应用评分
    String logOff = "LogOff"; //注销
    String myInfo = "MyInfo"; //我的资料
    String home = "Home"; //Home 主页
    /**
     * myTaskTwo holds exactly this value, so both fields emit one id and their events cannot be
     * told apart by id.
     */
    String myTask = "MyTask"; //进入任务中心
    String chattingVideo = "ChattingVideo"; //老师公告中的视频缩略图
    String teacherList = "TeacherList"; //老师列表
    String followTeacher = "FollowTeacher"; //关注老师
    String chattingTeacher = "ChattingTeacher"; //老师
    String backTeacher = "BackTeacher"; //返回
    String avatarChatting = "AvatarChatting"; //更新头像
    String chattingRoom = "ChattingRoom"; //聊天界面
    String textChatting = "TextChatting"; //文字聊天
    /**
     * picChattingAlt repeats this value, so image-chat events from either field carry the same id.
     */
    String picChatting = "PicChatting"; //修改图片
    String onlineList = "OnlineList"; //上麦列表
    String userDetails = "UserDetails"; //用户详情页
    String videoList = "VideoList"; //视频列表
    String teacherVideo = "TeacherVideo"; //老师视频缩略图
    String fansList = "FansList"; //我的粉丝
    String fansDetails = "FansDetails"; //我的粉丝内部
    String fansTeacher = "FansTeacher"; //老师名字进去用户详情页
    String cancelFollow = "CancelFollow"; //取消关注
    String inviteFriend = "InviteFriend";
    String myCoupon = "MyCoupon"; //我的优惠
    String inviteButton = "InviteButton"; //我的邀请码
    String myLeDiamond = "MyLeDiamond"; //乐钻冲值明细
    String rechargeOne = "RechargeOne"; //各档充值页面名
    String rechargeHistory = "RechargeHistory"; //点击充值历史
    String rechargeTwo = "RechargeTwo"; //各档充值页面名
    String rechargeThree = "RechargeThree"; //各档充值页面名
    String avatar = "Avatar"; //点击不同的头像修改
    String nickName = "NickName"; //昵称修改
    String sex = "Sex"; //性别选择
    String province = "Province"; //地区选择
    String shareAppWechat = "ShareAppWechat"; //分享应用微信好友
    String shareAppWefriend = "ShareAppWefriend"; //分享应用微信朋友圈
    String shareAppQq = "ShareAppQQ"; //分享应用QQ好友
    String shareAppQzone = "ShareAppQzone"; //分享应用QQ空间
    String shareAppWeibo = "ShareAppWeibo"; //分享应用微博
    String shareAppRenren = "ShareAppRenren"; //分享应用人人
    String shareAppAbandon = "ShareAppAbandon"; //分享应用取消
    String appCoin = "LorrorexCoin";
    /**
     * This differs from myTask by a leading letter, so it is a distinct id, not an alias.
     */
    String myTaskAlt = "iMyTask";
    String myWallet = "MyWallet"; //回到我的钱包
    String myWalletRechargeHistory = "MyWalletRechargeHistory"; //乐钻充值历史记录明细
    String myWalletRecharge = "MyWalletRecharge"; //乐钻充值
    String myGrade = "MyGrade"; //我的资料入口
    String mySubject = "MySubject"; //我的专注学科
    String mySchool = "MySchool"; //我的学校
    String appAssistant = "LorrorexAssistant"; //小助手
    String mySafety = "MySafty"; //进入我的安全
    String bindMobile = "BindMobile"; //我的安全下的入口
    String qqAccount = "QQAcoount"; //我的安全下的入口
    String weixinAccount = "WeixinAccount"; //我的安全下的入口
    String weiboAccount = "WeiboAccount"; //我的安全下的入口
    String myPassword = "MyPassword"; //修改密码入口
    String subjectAll = "SubjectAll"; //双击获取所有
    String pictureTake = "PictureTake"; //拍照
    String pictureStorage = "PictureStorage"; //相册存储权限
    String pictureAlbumTwo = "PictureAlbumtwo"; //打开相册
    String picturePreview = "PicturePreview"; //预览
    String pictureDone = "PictureDone"; //完成
    String keyboardExpression = "KeyboardExpression"; //点击表情
    String keyboardVoice = "KeyboardVoice"; //点击语音
    String contentEmpty = "ContentEmpty"; //无文字
    String releaseTwo = "ReleaseTwo"; //发表
    String postDetail = "PostDetail"; //进入帖子详情
    String picture = "Picture"; //图片列表
    String voice = "Voice"; //语音
    String commentPublish = "CommentPublish";
    String pictureAddTwo = "PictureAddTwo"; //图片添加
    String commentReply = "CommentReply"; //评论回复
    String replyReply = "ReplyReply"; //回复回复
    String vote = "Vote"; //投票中
    String voteResult = "VoteResult"; //投票结果
    String myCoffeeHouse = "MyCoffeeHouse"; //我的咖啡馆
    String myPost = "MyPost";
    String myMessage = "MyMessage"; //我的消息
    String messageDelete = "MessageDelete"; //删除消息
    String messageEmpty = "MessageEmpty"; //清空消息
    String sharePost = "SharePost"; //分享帖子
    String shareContentWechat = "ShareContentWechat"; //分享微信
    String shareContentWefriend = "ShareContentWefriend"; //分享朋友圈
    String rechargeFour = "RechargeFour"; //充值界面
    String coffeeHouse = "CoffeeHouse"; //时间段的咖啡馆
    String chattingVideoOne = "ChattingVideoone"; //聊天视频
    /**
     * This has the same value as myTask, so counts from the navigator entry merge with those from
     * the task-center entry.
     */
    String myTaskTwo = "MyTask"; //navigator
    String anchor = "Anchor";
    String abandonVideoCollect = "AbandonVideoCollect"; //放弃视频通关挑战
    String specialLession = "SpecialLession"; //特色课程
    String startingTest = "StartingTest"; //开始评测
    String chattingTeacherTwo = "ChattingTeacherTwo"; //点击屏幕取消标签栏
    String chattingTeacherThree = "ChattingTeacherThree"; //点击屏幕弹出标签栏
    String teacherHome = "TeacherHome"; //我的老师Home
    String teacherFile = "TeacherFile"; //老师档案
    String teacherData = "TeacherData"; //老师数据
    String pictureAlbumOne = "PictureAlbumone"; //图库授权
    String giftOne = "GiftOne"; //选择礼物
    String abandonFollowTeacher = "AbandonFollowTeacher"; //取消关注
    String addMenu = "AddMenu"; //几个菜单
    /**
     * This has the same value as picChatting, so the two fields are interchangeable as event ids.
     */
    String picChattingAlt = "PicChatting"; //图片
    String cameraChatting = "CameraChatting"; //拍照
    String userCard = "UserCard";
    String giftTwo = "GiftTwo"; //礼物增加
    String teacherCache = "TeacherCatch"; //老师缓存
    String fansVideo = "FansVideo"; //粉丝视频
    String discover = "Discover"; //Navigator的首页
    String release = "Release"; //Navigator的发布
    String pictureAdd = "PictureAdd"; //图片添加
    String subjectMath = "SubjectMath";
    String retention = "Retention"; //课程挽留入口
    String firstSpecialLession = "FirstSpecialLession"; //首页特色课tab
    String courseRecommendation = "CourseRecommendation"; //找一找弹窗
    String replay = "Replay"; //课程条目回看
    String goCourseRecommendation = "GoCourseRecommendation"; //学习中心推荐列表
    String studyCenter = "StudyCenter"; //学习中心
    String liveRecommend = "LiveRecommend"; //学习中心-直播的推荐列表
    String addCourse = "AddCourse"; //弹窗-去看看列表
    String centerAddCourse = "CenterAddCourse"; //弹窗-添加课程订单
    String signIn = "SignIn"; //弹窗-直播报名
    String myCourse = "MyCourse"; //我的课程tab
    String courseStudy = "CourseStudy"; //编辑按钮进入编辑模式
    String courseFinish = "CourseFinish"; //我的课程-未完成列表
    String finishedCourse = "FinishedCourse"; //我的课程-已完成列表
    String courseStudyTwo = "CourseStudyTwo"; //编辑框
    String dailyMission = "DailyMission"; //日常任务
    String missionFinish = "MissionFinish"; //学业任务完成的时间走向
    String operationMission = "OperationMission"; //运营任务
    /**
     * This repeats missionFinish's value, so both fields record one event id.
     */
    String missionFinishAlt = "MissionFinish";
    /**
     * The value ends in an underscore, as do teacherNav, homeModular, homeModularList, auto,
     * banner, quick, homeNavCard and filter. The underscore is part of the string, so sending one
     * of these fields unchanged yields an id that ends in it.
     */
    String homeNav = "HomeNav_";
    String teacherNav = "TeacherNav_";
    String liveOne = "LiveOne"; //查看直播项目
    String liveTwo = "LiveTwo";
    String liveList = "LiveList";
    String liveBuy = "LiveBuy"; //点击立即购买或者续费
    String my = "My"; //我的界面
    String shareContentQq = "ShareContentQQ"; //分享QQ
    String shareContentQzone = "ShareContentQzone"; //分享空间
    String shareContentWeibo = "ShareContentWeibo"; //分享微博
    String shareWapWechat = "ShareWapWechat"; //网页分享微信
    String shareWapWefriend = "ShareWapWefriend"; //网页分享朋友圈
    String shareWapQq = "ShareWapQQ"; //网页分享QQ
    String shareWapQzone = "ShareWapQzone"; //网页分享QQ空间
    String shareWapWeibo = "ShareWapWeibo"; //网页微博
    String shareWapAbandon = "ShareWapAbandon"; //网页放弃
    String rule = "Rule"; //规范
    String screen = "Screen"; //筛选课程
    String moreMenu = "MoreMenu"; //更多菜单
    String reportContent = "ReportContent"; //举报该内容
    String deleteContent = "DeleteContent"; //删除该内容
    String backToTop = "BacktoTop"; //回到顶部
    String nightTalk = "NightTalk"; //我的主页-夜谈
    String onlineListTwo = "OnlineListtwo"; //主页-不同课程的
    /**
     * This has the same value as chattingRoom, so events from the chat screen and from courses
     * inside the night talk share one id.
     */
    String chattingRoomAlt = "ChattingRoom"; //夜谈内课程
    String avatarChattingOne = "AvatarChattingOne"; //打开头像选择菜单
    String picChattingOne = "PicChattingOne"; //打开图片选择菜单
    String cameraChattingOne = "CameraChattingOne"; //打开相机
    String endingGuide = "EndingGuide"; //课程引导
    String goGuide = "GoGuide"; //推荐弹窗
    String closeGuide = "CloseGuide"; //关闭自动报名弹窗
    String exitRetention = "ExitRetention"; //课程挽留
    String exit = "Exit";
    String subjectChem = "SubjectChem";
    String manageSubject = "ManageSubject";
    String clickSubject = "ClickSubject";
    String tabDone = "TabDone"; //导航编辑done
    String bonusOffer = "BonusOffer"; //领取优惠
    String videoExperience = "VideoExperience"; //体验链接
    String myOrder = "MyOrder"; //我的订单
    /**
     * This repeats myCoupon's value, so both fields emit the same id.
     */
    String myCouponAlt = "MyCoupon"; //我的优惠券
    String mall = "Mall"; //商城按钮
    String crossAnswerBox = "CrossAnswerBox"; //横版视频答案框策略
    String crossSubmit = "CrossSubmit"; //横版提交通关
    String verticalAnswerBox = "VerticalAnswerBox"; //竖版视频答案框
    String verticalSubmit = "VerticalSubmit"; //竖版提交通关
    String pay = "Pay"; //支付
    String alipay = "Alipay";
    String filePayDone = "FilePayDone"; //支付成功
    String liveAttendClass = "LiveAttendClass"; //进入直播间
    String test = "Test"; //测试
    String studentUploadImage = "StudentUploadImage"; //作业上传UI：作业通关上传图片 图片形式学生上传
    String teacherUploadImage = "TeacherUploadImage"; //作业上传UI作业批改上传图片 图片形式老师上传
    String studentPreviewUpload = "StudentPreviewUpload"; //作业上传UI：点击预览后上传 图片形式学生上传
    String teacherPreviewUpload = "TeacherPreviewUpload"; //作业上传UI：点击预览后上传 图片形式老师上传
    String viewOriginalImage = "ViewOriginalImage"; //作业上传 浏览原图
    String imageDownload = "ImageDownload"; //作业上传 图片下载
    String registDone = "RegistDone"; //注册

    String logIn = "LogIn"; //登录
    String studyPlan = "LorroRexPlan"; //课程安排
    String videoDetail = "VideoDetail"; //点击列表中的视频统计
    String videoView = "VideoView"; //点击视频详情中的视频统计
    String liveDetail = "LiveDetail";
    /**
     * This differs from feedBack only in the case of one letter, as feedbackSubmit does from
     * feedBackSubmit. As Java strings they are distinct, so the fields are not interchangeable.
     */
    String feedback = "Feedback";
    String feedbackSubmit = "FeedbackSubmit"; //反馈提交
    String filePayBack = "FilePayBack"; //支付界面返回
    String filePayNow = "FilePayNow"; //点击支付
    String bindConfirm = "BindConfirm"; //绑定对话框确认

    String unbind = "Unbind"; //解绑
    String fileDownload = "FileDownload"; //点击下载
    String viewFile = "ViewFile"; //点击查看文件按钮
    String fileQqTransfer = "FileQQTransfer"; //点击qq转换下载
    String fileMailTransfer = "FileMailTransfer"; //点击邮件转换下载按钮
    String qqPay = "QQpay";
    String parentPay = "ParentPay";
    String alipayPay = "AlipayPay";
    String sendWeixin = "SendWeixin";
    String payDone = "PayDone";
    String guide = "Guide";
    String head = "Head";
    String grade = "Grade";
    String subject = "Subject";
    String guideDone = "GuideDone";
    String skip = "Skip";
    String insistSkip = "InsistSkip";
    String cancelSkip = "CancelSkip";
    String subjectPhysics = "SubjectPhysics";
    String subjectSort = "SubjectSort";

    String teacherCourseFree = "TeacherCourseFree"; //老师自制课程-免费
    String teacherCourseCharge = "TeacherCourseCharge"; //老师自制课程-付费
    String teacherCourseSort = "TeacherCourseSort"; //老师自制课程-排序
    String homeModular = "HomeModular_";
    String homeModularList = "HomeModularList_";

    String subjectDetail = "SubjectDetail";
    String autoEnrollmentHome = "AutoEnrollmentHome"; //首页自动报名按钮
    String auto = "Auto_";
    String voiceReplyEntrance = "VoiceReplyEntrance"; //语音回复接口统计
    String voiceReplyFinish = "VoiceReplyFinish"; //语音回复完成统计
    String banner = "Banner_";
    String quick = "Quick_";
    String commodityEvaluate = "CommodityEvaluate"; //课程评价
    String commodityDetail = "CommodityDetail";
    String comDetailTab = "ComDetailTab";
    String comTeacherTab = "ComTeacherTab";
    String comEvaluateTab = "ComEvaluateTab";
    String comTeacherMore = "ComTeacherMore";
    String comEvaluateMore = "ComEvaluatMore";
    String comDetailShare = "ComDetailShare";
    String commodityBuy = "CommodityBuy";

    String orderConfirm = "OrderConfirm";
    String submitOrder = "SubmitOrder";
    String paymentPage = "Paymentpage";
    String immediatePayment = "Immediatepayment"; //立即支付统计
    String receiveReward = "ReceiveReward"; //领取任务奖励统计
    String set = "Set";
    String birthday = "Birthday"; //生日选择
    String myTaskGet = "MyTaskGet"; //我的任务
    String blockWarn = "BlockWarn"; //缓慢网络切换按钮提示按钮
    String blockComplain = "BlockComplain"; //卡顿投诉
    String switchWarn = "SwitchWarn"; //切换弹窗
    /**
     * speedUp is a separate id from videoRateUp, which has a similar description, so the SDKs
     * count the two separately.
     */
    String speedUp = "SpeedUp"; //播放速度>
    String speedDown = "SpeedDown"; //播放速度<
    String lbWatchFreeWarn = "LBWatchFreeWarn"; //进入直播-开通vip弹窗
    String lbWatchingBuy = "LBWatchingBuy"; //观看直播-开通vip按钮
    String lbFreeEnd = "LBFreeEnd"; //有报名权观看完体验直播-开通vip弹窗按钮
    String lbWatchedBuy = "LBWatchedBuy"; //观看完直播-点击软按钮
    String lbNotEnoughWarn = "LBNotEnoughWarn"; //进入直播-乐钻弹窗
    String lbEnoughWarn = "LBEnoughWarn"; //乐钻充足-进入直播
    String lbEnoughPlay = "LBEnoughPlay"; //有体验权限-乐钻不足观看完体验直播
    String lzWatchFreeWarn = "LZWatchFreeWarn"; //观看路演弹窗
    String lzWatchingBuy = "LZWatchingBuy"; //观看路演-开通vip
    String lzFreeEnd = "LZFreeEnd"; //观看路演完体验直播-开通vip
    String lzFreeEndBuy = "LZFreeEndBuy"; //体验直播结束-开通vip按钮
    String lzFreeEndBuyCard = "LZFreeEndBuyCard"; //体验结束-点击卡片

    String crossVidioAnchor = "CrossVidioAnchor"; //横版视频结束开通vip
    String verticalVidioAnchor = "VerticalVidioAnchor"; //竖版视频结束开通vip

    String subjectChapter = "SubjectChapter";
    String subjectStage = "SubjectStage";
    String subjectType ="SubjectType";
    String search = "Search";
    String storySub = "StorySub";

    /**
     * These four values are lower-case and underscore-separated, unlike most ids here. The strings
     * are sent exactly as written, so keep their form unchanged.
     */
    String vdExpBtn = "vd_exp_btn"; //人工服务
    String vdExpTxt = "vd_exp_txt"; //服务内容
    String vdTxtBox = "vd_txt_box"; //文本框
    String vdSendBar = "vd_send_bar"; //整个分享模块

    String productShareWeZone = "ProductShareWeZone"; //产品分享统计
    String productShareWeFriend = "ProductShareWeFriend"; //分享到朋友圈
    String productShareQq = "ProductShareQQ"; //分享到QQ好友
    String productShareQzone = "ProductShareQzone";   //分享到QQ空间
    String productShareWeibo = "ProductShareWeibo";   //分享到微博
    /**
     * These are the vd_ values with a fu_ prefix, so each is its own id, apart from its vd_
     * counterpart.
     */
    String fuVdExpBtn = "fu_vd_exp_btn";   //服务按钮
    String fuVdExpTxt = "fu_vd_exp_txt";   //服务文本框
    String fuVdTxtBox = "fu_vd_txt_box";   //文本框
    String fuVdSendBar = "fu_vd_send_bar";   //直播分享统计
    String closeBarBtn = "close_bar_btn";   //折叠按钮
    String storyShare = "StoryShare";

    String qa = "QA"; //常见问题列表
    String video = "Video"; //视频模块
    String live = "Live"; //直播模块
    String goods = "Goods"; //商品模块
    String other = "Other"; //其他模块
    String feedBack = "FeedBack"; //问题反馈
    String feedBackSubmit = "FeedBackSubmit"; //问题反馈提交

    String qqService = "QQService"; //QQ服务
    String callService = "CallService"; //电话服务
    String videoConsult = "VideoConsult"; //视频模块咨询(彩蛋)
    /**
     * The value is all lower-case and spelled differently from the field name. As with every id
     * here, editing it starts a new event id.
     */
    String paymentSuccess = "paymentsucess"; //支付成功页面停留时间
    String checkOrder = "CheckOrder"; //查看我的订单
    String orderCancel = "OrderCancel"; //取消订单
    String toPay = "Topay"; //去支付
    String comDetailVideo = "ComDetailVideo"; //商品详情页的视频播放
    String comCourseTab = "ComCourseTab"; //商品详情页
    String liveSwitch = "LiveSwitch"; //切线路
    String liveReload = "LiveReload"; //直播重试
    String liveShareWeZone = "LiveShareWeZone"; //直播分享统计
    String liveShareWeFriend = "LiveShareWeFriend"; //分享到朋友圈
    String liveShareQq = "LiveShareQQ"; //分享到QQ好友
    String liveShareQzone = "LiveShareQzone";   //分享到QQ空间
    String liveShareWeibo = "LiveShareWeibo";   //分享到微博
    String postFavorite = "PostFavorite"; //点赞帖子
    String coffeeFollow = "CoffeeFollow"; //关注咖啡馆
    String myFavorite = "MyFavorite"; //我的收藏
    String moments = "Moments";
    String hotSearch = "Hotsearch"; //点击热搜
    String historySearch = "Historysearch"; //点击历史搜索
    /**
     * The value begins with homeNav's full value, so any match on the homeNav prefix also matches
     * ids that start with this one.
     */
    String homeNavCard = "HomeNav_Card_"; //点击导航卡片
    String subjectCard = "SubjectCard"; //主页学科入口
    String coffeeNews = "CoffeeNews"; //我的资讯-Tab
    String likeNews = "LikeNews"; //我的资讯-点赞
    String commentNews = "CommentNews"; //我的资讯-跳转评论
    String filter = "Filter_"; //我的资讯-筛选
    String myNews = "MyNews"; //我的想学
    String searchEmpty = "SearchEmpty"; //搜索不到兴趣标签统计

    String videoFeedBack = "VideoFeedBack";//视频通关反馈打点
    String liveConsult = "LiveConsult";//直播模块咨询（彩蛋）打点
    String liveFeedBack = "LiveFeedBack";//直播通关反馈打点
    String goodsConsult = "GoodsConsult";//商品模块资讯（彩蛋）打点

    String adLink = "AdLink";//商业化投放广告
    String adDetail = "AdDetail";

    String view = "View";//打开弹窗、查看广告详情
    String buy = "Buy";//立即购买
    String guideDapian = "guide_dapian";//打点引导
    String knowDapian = "know_dapian";//知道了
    String closeDapian = "close_dapian";//关闭
    String guideMall = "guide_mall";//打点引导
    String knowMall = "know_mall";//知道了
    String closeMall = "close_mall";//关闭
    String guideCoffee = "guide_coffee";//打点引导
    String knowCoffee = "know_coffee";//知道了
    /**
     * This is not the same id as banner: the value has an extra letter and no trailing underscore.
     */
    String bannerMain = "Bannner";//首页banner趋势
    String purchaseVideo = "PurchaseVideo"; //分次购买
    String play = "Play";
    String backHome = "BackHome";
    String videoSmall = "VideoSmall";
    String videoAnchor = "VideoAnchor";
    String videoCollect = "VideoCollect";
    /**
     * This value and the next end in a plus or minus sign rather than a word. They are distinct
     * from speedUp and speedDown.
     */
    String videoRateUp = "VideoRate+"; //播放速度增加
    String videoRateDown = "VideoRate-"; //播放速度减少

    String videoDownload = "VideoDownload"; //视频下载
    String shareWeZone = "ShareWeZone"; //分享统计
    String shareWeFriend = "ShareWeFriend"; //分享到朋友圈
    String shareQq = "ShareQQ";//分享到QQ好友
    String shareQzone = "ShareQzone"; //分享到QQ空间
    String shareWeibo = "ShareWeibo"; //分享到微博
    String shareRenren = "ShareRenren"; //分享到人人
    String shareAbandon = "ShareAbandon";

    String videoTest = "VideoTest"; //点击通关
    String uploadAnswer = "UploadAnswer"; //点击上传作业页面


    /**
     * AnalyticsImpl stores this context and configures both SDKs. Call it before any event, since
     * onEvent and recordEvent drop events while no context is stored.
     */
    void init(Context context);

    /**
     * Call this from each Activity's onResume. AnalyticsImpl also makes that Activity the context
     * for later events.
     */
    void resume(Activity activity);

    /**
     * Pair this with resume for the same Activity. AnalyticsImpl keeps the stored context here, so
     * events sent after pause still use that Activity.
     */
    void pause(Activity activity);

    /**
     * This records an id with no label. AnalyticsImpl sends it to both SDKs, or drops it silently
     * if no context has been stored.
     */
    void onEvent(String event_id);

    /**
     * This works like onEvent, with a label that splits one id into sub-cases, so a variant needs
     * no new constant.
     */
    void recordEvent(String event, String label);

    /**
     * AnalyticsImpl turns off automatic Activity duration tracking in MobclickAgent, so pages are
     * timed only through this call and pageEnd with the same name.
     */
    void pageStart(String pageName);

    void pageEnd(String pageName);

    /**
     * This has no effect in AnalyticsImpl.
     */
    void flush();

    /**
     * AnalyticsImpl sends the extra attributes map only to TCAgent, not MobclickAgent.
     */
    void recordEventWithParams(String id, String label, Map<?, ?> params);

    /**
     * This goes only to TCAgent. After init, uncaught exceptions are reported there as well,
     * without this call.
     */
    void reportError(Throwable throwable);

}
