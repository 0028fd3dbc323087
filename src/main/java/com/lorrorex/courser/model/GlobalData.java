/*
 * Holds one shared, in-memory set of values that different screens hand to one another: selected
 * items such as teacher, course, post, order and address; share payloads (bitmaps, Weibo message,
 * share media type); one-shot UI flags; and a few small caches. Callers reach it through
 * getInstance(), which returns the single eagerly built instance. Nearly every member is a
 * getter/setter pair with no checks, locking or copying, so a value set by one caller is what the
 * next reader sees until someone overwrites it. The only members with logic are the video progress
 * cache, the image cache key builder and the collection state reset.
 */
package com.lorrorex.courser.model;

import com.lorrorex.courser.model.contact.FeedBackTypeTagBean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.business.home.bean.SubjectFilterData;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.ExitForwardData;
import com.lorrorex.courser.model.contact.FeedBackTypeTagData;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.Invitation;
import com.lorrorex.courser.model.contact.MessageWrapper;
import com.lorrorex.courser.model.contact.MyAddressInfo;
import com.lorrorex.courser.model.contact.MyMessagesData;
import com.lorrorex.courser.model.contact.MyOrder;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.model.contact.ProductDetailData;
import com.lorrorex.courser.model.contact.ProductInfo;
import com.lorrorex.courser.model.contact.SendFreeGiftInfo;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.model.contact.Task;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherDetailPageLayoutData;
import com.lorrorex.courser.model.contact.TestStatus;
import com.lorrorex.courser.view.shared.CustomDrawerLayout;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Getters hand back the stored reference itself, so a caller that changes a returned list or map
 * changes the one copy every other caller reads; nothing here resets fields, so values live as
 * long as the class stays loaded.
 */
public class GlobalData {
    /**
     * Built when the class loads, so getInstance needs no lock and never returns null; the private
     * constructor keeps outside code from making a second instance.
     */
    private static GlobalData sInstance = new GlobalData();

    /**
     * Starts at 0 until setStartType is called; no range is enforced, so whatever int a caller
     * stores is returned unchanged.
     */
    private int startType;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    private String teacherName;
    /**
     * Reference fields below start null and number fields start at 0, so a reader that runs before
     * the matching setter gets those defaults.
     */
    private TestStatus currentStatus;
    private boolean isFirstStart;
    private boolean isRestartTest;
    /**
     * The general, live and download non-Wi-Fi tip flags are three separate booleans, so showing
     * one prompt does not mark the others shown; all start false.
     */
    private boolean isShowedNonWifiTip;
    private boolean isShowedNonWifiTipForLive;
    private boolean isShowedNonWifiTipForDownload;
    private Teacher selectedTeacher;
    private Task selectedTask;
    private ChatRoomModel chatRoomModel;
    private String modifySchool;
    private String modifyNikeName;
    private DownloadInfo downloadInfo;
    private String registerPhoneNumber;
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;
    private String selectedSchool;
    private Subject selectedSubject;
    /**
     * These Bitmap references stay reachable from the static instance until a caller replaces them
     * or sets them to null, so large images stored here are not reclaimed on their own.
     */
    private Bitmap sharedBitmap;
    private Bitmap sharedContentBitmap;
    private Banner sharedBanner;
    private SHARE_MEDIA sharedType;
    private String selectedVideoId;
    private String imageUrl;
    private int currentPostion;
    private int duration;
    /**
     * Unlike the other list fields this one starts as an empty list, so getSendFreeGiftInfo
     * returns a non-null list until a caller passes null to the setter.
     */
    private List<SendFreeGiftInfo> sendFreeGiftInfo = new ArrayList<>();
    private MyMessagesData myMessagesDataPre;
    /**
     * Starts null; getCachedMessages returns null until setCachedMessages is called, so readers
     * must handle the null case.
     */
    private List<MessageWrapper> cachedMessages;
    private int currentSelectType;
    private boolean isCanQuitChatroom;
    private List<Teacher> chatroomTeacherList;
    private List<String> photoList; // 图片URL列表
    private List<ImageInfo> previewList;
    /**
     * Stored independently of photoList; nothing here checks that the index lies inside that
     * list's bounds, so callers must keep the two in step.
     */
    private int photoPosition;
    private String photoTitle;
    private Course selectedCourse;
    private Course downloadCourse;
    private String storyShareUrl;
    private MessageWrapper selectedMessageWrapper;

    private Invitation invitation;
    private WeiboMultiMessage sharedMessage;

    private CustomDrawerLayout drawerLayout;
    private CustomSharedView.ShareType customSharedType;
    private String vid;
    /**
     * Read and written through getLiveid and setLiveid, whose names differ from the field's.
     */
    private String lid;
    private  boolean  isLXPlanPage;
    private ProductInfo productInfo;
    private Post selectedPost;
    private PostCommentInfo selectedCommentInfo;
    private boolean showInput;
    /**
     * Defaults to 0 until setTeacherDetailContentHeight is called; no unit or range is checked
     * here.
     */
    private int teacherDetailContentHeight;
    private TeacherDetailPageLayoutData teacherDetailPageLayoutInfo;
    private Post sharedPost;
    private PostReplyInfo selectedReplyInfo;
    private int fromFlag;
    private boolean toDownload;

    private boolean clickMe;
    /**
     * 升级乐豆个数
     */
    private int levelUpCoin;
    private MyOrder selectedOrder;

    private ProductDetailData productDetailData;

    private MyAddressInfo selectedAddressInfo;
    /**
     * isSelectedAddress and selectedAddressId are set separately from selectedAddressInfo; nothing
     * here keeps the three consistent, so a caller changing one must update the others itself.
     */
    private boolean isSelectedAddress;
    private int selectedAddressId;

    private ChatRoomInfo chatRoomInfo;

    private boolean signInOtherDevice;


    private int chatRoomId;

    /**
     * Created eagerly so removeColletionStateMap can clear it; if a caller passes null to
     * setCollectionStateMap, that later clear throws NullPointerException.
     */
    private Map<Integer,Boolean >  collectionStateMap=new HashMap<>();

    /**
     * Maps tid to a stored time; created eagerly, and the null checks in cacheVideoWatchProgress
     * and getVideoWatchProgress rebuild or skip it if it is ever null.
     */
    private Map< Integer,Integer > videoWatchProgressMap = new HashMap<>();

    /**
     * Built with the default constructor, so iteration follows insertion order rather than access
     * order; re-putting an existing key does not move it.
     */
    private LinkedHashMap<String, Boolean> imgCacheMap =  new LinkedHashMap<String, Boolean>();
    /**
     * Public as well as reachable through isLiving() and setLiving(), so both paths read and write
     * the same field.
     */
    public boolean  isLiving;

    /**
     * Public as well as behind isExtSDcard and setExtSDcard; both routes touch this one field.
     */
    public boolean extSDcard;

    /**
     * Kept only in memory on the shared instance; null until setToken is called.
     */
    private String  token;

    public SubjectFilterData getmSubjectFilterData() {
        return mSubjectFilterData;
    }

    public void setmSubjectFilterData(SubjectFilterData mSubjectFilterData) {
        this.mSubjectFilterData = mSubjectFilterData;
    }

    private SubjectFilterData mSubjectFilterData;

    private int previewUploadOriginalImg;
    private int albumUploadOriginalImg;

    //记录是否是选择拍照还是选择相册上传
    public boolean isSelectUploadTypeBool() {
        return selectUploadTypeBool;
    }

    public void setSelectUploadTypeBool(boolean selectUploadTypeBool) {
        this.selectUploadTypeBool = selectUploadTypeBool;
    }

    private boolean selectUploadTypeBool;

    public boolean isSkipFromPush() {
        return skipFromPush;
    }

    public void setSkipFromPush(boolean skipFromPush) {
        this.skipFromPush = skipFromPush;
    }

    /**
     * 记录推送跳转标志
     */
    private  boolean  skipFromPush;


    private ExitForwardData exitForwardData;

    public ExitForwardData getExitForwardData() {
        return exitForwardData;
    }

    public void setExitForwardData(ExitForwardData exitForwardData) {
        this.exitForwardData = exitForwardData;
    }

    private  FeedBackTypeTagData  feedBackTypeTagData;

    public FeedBackTypeTagData getFeedBackTypeTagData() {
        return feedBackTypeTagData;
    }

    public void setFeedBackTypeTagData(FeedBackTypeTagData feedBackTypeTagData) {
        this.feedBackTypeTagData = feedBackTypeTagData;
    }

    /**
     * Returns the live map rather than a copy, so entries added or removed by a caller are seen by
     * every later reader.
     */
    public LinkedHashMap<String, Boolean> getImgCacheMap() {
        return imgCacheMap;
    }

    /**
     * 默认缓存图片的宽和高为720 * 1240
     */
    private static final String CacheHeightAndWidth = "720*1240";

    /**
     * 返回图片的缓存key，以url + CacheHeightAndWidth 作为key
     * @param url
     * @return 图片缓存的key
     */
    public String getImgCacheKey(String url) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either input yields
        // null instead of a key made of the suffix alone.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The suffix is appended with no separator, so each non-empty URL maps to exactly one key;
        // for example "img/a.png" becomes "img/a.png720*1240".
        return url + CacheHeightAndWidth;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    private String cardName;

    /**
     * 标记是否启动后直接进入首页
     */
    private boolean goToHome;

    /**
     * 回复评论id
     */
    private int repliedCommentId;

    /**
     * 删除留言id
     */
    private int deleteMsgId;

    /**
     * Private so the only instance is the one sInstance creates at class load.
     */
    private GlobalData() {

    }

    public int getAlbumUploadOriginalImg() {
        return albumUploadOriginalImg;
    }

    public void setAlbumUploadOriginalImg(int albumUploadOriginalImg) {
        this.albumUploadOriginalImg = albumUploadOriginalImg;
    }

    public int getPreviewUploadOriginalImg() {
        return previewUploadOriginalImg;
    }

    public void setPreviewUploadOriginalImg(int previewUploadOriginalImg) {
        this.previewUploadOriginalImg = previewUploadOriginalImg;
    }

    public  boolean  isLXPlanPage(){
        return  isLXPlanPage;
    }

    public   void  setIsLXPlanPage( boolean isLXPlanPage  ){
        this.isLXPlanPage = isLXPlanPage;
    }
    /**
     *  存储视频播放进度
     * @param tid
     * @param time
     */
    public  void  cacheVideoWatchProgress(  int tid , int time ){
        // Rebuilds the map if it was ever null so the put below cannot throw; this replaces any
        // earlier entries only in that null case.
        if(videoWatchProgressMap==null){
            videoWatchProgressMap=new HashMap();
        }
        // put overwrites any earlier value for the same tid, so the last write wins: calling with
        // (7, 1200) then (7, 1500) makes getVideoWatchProgress(7) return 1500.
        videoWatchProgressMap.put(new Integer(tid), new  Integer(time) );
    }

    /**
     *   查找当前tid 所对应的  视频播放进度
     *   -1  : 不存在
     *   >=0  : 存在，并得到播放进度
     * @param tid
     * @return
     */
    public int getVideoWatchProgress( int tid  ){
        // -1 marks "no entry"; it is returned both when the map is null and when the tid was never
        // cached, so a stored time of -1 cannot be told apart from a missing one.
        int  time  = -1  ;
        if(videoWatchProgressMap!=null){
            // Integer keys compare by value, so a freshly boxed tid finds the entry stored under
            // the same number; for example tid 8 never cached gives null here and -1 is returned.
            Integer   value  =  videoWatchProgressMap.get( new  Integer(tid) );
           time  = value == null ? -1  : value.intValue() ;
        }
        return time;
    }

    public boolean isFirstStart() {
        return isFirstStart;
    }

    public void setFirstStart(boolean isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    /**
     * Returns the same eagerly created object on every call, so all callers share one set of
     * fields.
     */
    public static GlobalData getInstance() {
        return sInstance;
    }

    public boolean isRestartTest() {
        return isRestartTest;
    }

    public void setRestartTest(boolean isRestartTest) {
        this.isRestartTest = isRestartTest;
    }

    public Course getSelectedCourse() {
        return selectedCourse;
    }

    public void setSelectedCourse(Course selectedCourse) {
        this.selectedCourse = selectedCourse;
    }

    public TestStatus getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(TestStatus currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * Stores the given reference as is; a later call replaces it and passing null clears it.
     */
    public void setSelectedMessageWrapper(MessageWrapper messageWrapper) {
        this.selectedMessageWrapper = messageWrapper;
    }

    public MessageWrapper getSelectedMessageWrapper() {
        return selectedMessageWrapper;
    }



    /**
     * Accessors keep the field's spelling "Postion"; no unit or range is checked for this value or
     * for duration.
     */
    public int getCurrentPostion() {
        return currentPostion;
    }

    public void setCurrentPostion(int currentPostion) {
        this.currentPostion = currentPostion;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSelectedVideoId() {
        return selectedVideoId;
    }

    public void setSelectedVideoId(String selectedVideoId) {
        this.selectedVideoId = selectedVideoId;
    }

    public String getRegisterPhoneNumber() {
        return registerPhoneNumber;
    }

    public void setRegisterPhoneNumber(String registerPhoneNumber) {
        this.registerPhoneNumber = registerPhoneNumber;
    }

    public String getModifyNikeName() {
        return modifyNikeName;
    }

    public void setModifyNikeName(String modifyNikeName) {
        this.modifyNikeName = modifyNikeName;
    }

    public String getModifySchool() {
        return modifySchool;
    }

    public void setModifySchool(String modifySchool) {
        this.modifySchool = modifySchool;
    }

    public Task getSelectedTask() {
        return selectedTask;
    }

    public void setSelectedTask(Task selectedTask) {
        this.selectedTask = selectedTask;
    }

    public Course getDownloadCourse() {
        return downloadCourse;
    }

    public void setDownloadCourse(Course downloadCourse) {
        this.downloadCourse = downloadCourse;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public MyMessagesData getMyMessagesDataPre() {
        return myMessagesDataPre;
    }

    public void setMyMessagesDataPre(MyMessagesData myMessagesDataPre) {
        this.myMessagesDataPre = myMessagesDataPre;
    }

    public List<MessageWrapper> getCachedMessages() {
        return cachedMessages;
    }

    public void setCachedMessages(List<MessageWrapper> cachedMessages) {
        this.cachedMessages = cachedMessages;
    }

    public void setSharedBitmap(Bitmap bitmap) {
        this.sharedBitmap = bitmap;
    }

    public Bitmap getSharedBitmap() {
        return sharedBitmap;
    }

    public SHARE_MEDIA getSharedType() {
        return sharedType;
    }

    public void setSharedType(SHARE_MEDIA type) {
        this.sharedType = type;
    }

    public Subject getSelectedSubject() {
        return selectedSubject;
    }

    public void setSelectedSubject(Subject selectedSubject) {
        this.selectedSubject = selectedSubject;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public boolean isShowedNonWifiTip() {
        return isShowedNonWifiTip;
    }

    public void setShowedNonWifiTip(boolean isShowedNonWifiTip) {
        this.isShowedNonWifiTip = isShowedNonWifiTip;
    }

    /**
     * Reads the live-stream tip flag, whose accessor names differ from the field name.
     */
    public boolean isShowedLiveNonWifiTip() {
        return isShowedNonWifiTipForLive;
    }

    public void setShowedLiveNonWifiTip(boolean isShowedLive) {
        this.isShowedNonWifiTipForLive = isShowedLive;
    }

    public String getSelectedProvince() {
        return selectedProvince;
    }

    public void setSelectedProvince(String selectedProvince) {
        this.selectedProvince = selectedProvince;
    }

    public String getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    public String getSelectedDistrict() {
        return selectedDistrict;
    }

    public void setSelectedDistrict(String selectedDistrict) {
        this.selectedDistrict = selectedDistrict;
    }

    public String getSelectedSchool() {
        return selectedSchool;
    }

    public void setSelectedSchool(String school) {
        this.selectedSchool = school;
    }

    public int getCurrentSelectType() {
        return currentSelectType;
    }

    public void setCurrentSelectType(int currentSelectType) {
        this.currentSelectType = currentSelectType;
    }

    public WeiboMultiMessage getSharedMessage() {
        return sharedMessage;
    }

    public void setSharedMessage(WeiboMultiMessage msg) {
        this.sharedMessage = msg;
    }

    public boolean isShowedNonWifiTipForDownload() {
        return isShowedNonWifiTipForDownload;
    }

    /**
     * Sets only the download tip flag; the general and live tip flags are left as they were.
     */
    public void setShowedNonWifiTipForDownload(
            boolean isShowedNonWifiTipForDownload) {
        this.isShowedNonWifiTipForDownload = isShowedNonWifiTipForDownload;
    }

    public Teacher getSelectedTeacher() {
        return selectedTeacher;
    }

    public void setSelectedTeacher(Teacher selectedTeacher) {
        this.selectedTeacher = selectedTeacher;
    }

    public List<Teacher> getChatroomTeacherList() {
        return chatroomTeacherList;
    }

    public void setChatroomTeacherList(List<Teacher> chatroomTeacherList) {
        this.chatroomTeacherList = chatroomTeacherList;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public ChatRoomModel getChatRoomModel() {
        return chatRoomModel;
    }

    public void setChatRoomModel(ChatRoomModel chatRoomModel) {
        this.chatRoomModel = chatRoomModel;
    }

    public boolean isCanQuitChatroom() {
        return isCanQuitChatroom;
    }

    public void setCanQuitChatroom(boolean isCanQuitChatroom) {
        this.isCanQuitChatroom = isCanQuitChatroom;
    }

    public CustomDrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * A view reference kept on the static instance stays reachable until replaced or set to null,
     * along with whatever that view refers to.
     */
    public void setDrawerLayout(CustomDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public List<ImageInfo> getPreviewList() {
        return previewList;
    }

    public void setPreviewList(List<ImageInfo> previewList) {
        this.previewList = previewList;
    }

    public int getPhotoPosition() {
        return photoPosition;
    }

    public void setPhotoPosition(int photoPosition) {
        this.photoPosition = photoPosition;
    }

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }

    public Invitation getInvitation() {
        return invitation;
    }

    public void setInvitation(Invitation invitation) {
        this.invitation = invitation;
    }
    public Bitmap getSharedContentBitmap() {
        return sharedContentBitmap;
    }

    public void setSharedContentBitmap(Bitmap sharedContentBitmap) {
        this.sharedContentBitmap = sharedContentBitmap;
    }

    public Banner getSharedBanner() {
        return sharedBanner;
    }

    public void setSharedBanner(Banner sharedBanner) {
        this.sharedBanner = sharedBanner;
    }

    public CustomSharedView.ShareType getCustomSharedType() {
        return customSharedType;
    }

    public void setCustomSharedType(CustomSharedView.ShareType customSharedType) {
        this.customSharedType = customSharedType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Returns the value stored in the lid field.
     */
    public String getLiveid() {
        return lid;
    }

    public void setLiveid(String lid) {
        this.lid = lid;
    }
    public String getStoryShareUrl() {
        return storyShareUrl;
    }

    public void setStoryShareUrl(String storyShareUrl) {
        this.storyShareUrl = storyShareUrl;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    /**
     * Returns the live list; if the setter was given null this returns null.
     */
    public List<SendFreeGiftInfo> getSendFreeGiftInfo() {
        return sendFreeGiftInfo;
    }

    public void setSendFreeGiftInfo(List<SendFreeGiftInfo> sendFreeGiftInfo) {
        this.sendFreeGiftInfo = sendFreeGiftInfo;
    }

    public Post getSelectedPost() {
        return selectedPost;
    }

    public void setSelectedPost(Post selectedPost) {
        this.selectedPost = selectedPost;
    }

    public PostCommentInfo getSelectedCommentInfo() {
        return selectedCommentInfo;
    }

    public void setSelectedCommentInfo(PostCommentInfo info) {
        this.selectedCommentInfo = info;
    }
    public boolean isShowInput() {
        return showInput;
    }

    public void setShowInput(boolean showInput) {
        this.showInput = showInput;
    }

    /**
     * Stores into the field teacherDetailPageLayoutInfo, whose name differs from this accessor's.
     */
    public void setTeacherDetailPageLayoutData(TeacherDetailPageLayoutData data){
        this.teacherDetailPageLayoutInfo = data;
    }
    public TeacherDetailPageLayoutData getTeacherDetailPageLayoutData(){
        return this.teacherDetailPageLayoutInfo;
    }
    public Post getSharedPost() {
        return sharedPost;
    }

    public void setSharedPost(Post post) {
        this.sharedPost = post;
    }

    public PostReplyInfo getSelectedReplyInfo() {
        return selectedReplyInfo;
    }

    public void setSelectedReplyInfo(PostReplyInfo info) {
        this.selectedReplyInfo = info;
    }

    public int getTeacherDetailContentHeight() {
        return teacherDetailContentHeight;
    }

    public void setTeacherDetailContentHeight(int teacherDetailContentHeight) {
        this.teacherDetailContentHeight = teacherDetailContentHeight;
    }

    public boolean isToDownload() {
        return toDownload;
    }

    public void setToDownload(boolean toDownload) {
        this.toDownload = toDownload;
    }

    public int getFromFlag() {
        return fromFlag;
    }

    public void setFromFlag(int fromFlag) {
        this.fromFlag = fromFlag;
    }

    public void setClickMe(boolean isClickMe){
        this.clickMe = isClickMe;
    }

    public boolean isClickMe(){
        return clickMe;
    }
    public void setLevelUpCoin(int coin){
        this.levelUpCoin = coin;
    }

    public int getLevelUpCoin(){
        return levelUpCoin;
    }

    /**
     * Reads the selectedOrder field; the accessor names add "My" that the field lacks.
     */
    public MyOrder getSelectedMyOrder() {
        return selectedOrder;
    }

    public void setSelectedMyOrder(MyOrder myOrder) {
        this.selectedOrder = myOrder;
    }

    public void setProductDetailData(ProductDetailData data){
        this.productDetailData = data;
    }

    public ProductDetailData getProductDetailData(){
        return this.productDetailData;
    }

    public MyAddressInfo getSelectedAddressInfo() {
        return selectedAddressInfo;
    }

    public void setSelectedAddressInfo(MyAddressInfo info) {
        this.selectedAddressInfo = info;
    }

    public boolean isSelectedAddress() {
        return isSelectedAddress;
    }

    public void setSelectedAddress(boolean isSelectedAddress) {
        this.isSelectedAddress = isSelectedAddress;
    }

    public int getSelectedAddressId() {
        return selectedAddressId;
    }

    public void setSelectedAddressId(int selectedAddressId) {
        this.selectedAddressId = selectedAddressId;
    }

    public boolean isSignInOtherDevice() {
        return signInOtherDevice;
    }

    public void setSignInOtherDevice(boolean signInOtherDevice) {
        this.signInOtherDevice = signInOtherDevice;
    }

    public void setChatRoomId(int roomId){
        this.chatRoomId = roomId;
    }

    public int getChatRoomId(){
        return  chatRoomId;
    }

    public ChatRoomInfo getChatRoomInfo() {
        return chatRoomInfo;
    }

    public void setChatRoomInfo(ChatRoomInfo info) {
        this.chatRoomInfo = info;
    }
    /**
     * Same field as the public isLiving, so a direct write to the field is seen here too.
     */
    public  boolean  isLiving(){
        return  isLiving;
    }
    public void  setLiving(  boolean living ){
        this.isLiving = living;
    }

    public boolean isExtSDcard() {
        return extSDcard;
    }

    public void setExtSDcard(boolean extSDcard) {
        this.extSDcard = extSDcard;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<Integer, Boolean> getCollectionStateMap() {
        return collectionStateMap;
    }

    /**
     * Replaces the map reference outright; the old map is not cleared, so anyone still holding it
     * keeps its entries.
     */
    public void setCollectionStateMap(Map<Integer, Boolean> collectionStateMap) {
        this.collectionStateMap = collectionStateMap;
    }

    /**
     * Empties the current map in place rather than replacing it, so callers already holding the
     * reference also see it empty.
     */
    public void removeColletionStateMap(){
        collectionStateMap.clear();
    }


    /**
     * 客服反馈的分类标签
     */
    private List<FeedBackTypeTagBean.FeedBackTag> serviceTags;

    /**
     * Defaults to false until setGoToHome is called.
     */
    public boolean isGoToHome() {
        return goToHome;
    }

    public void setGoToHome(boolean goToHome) {
        this.goToHome = goToHome;
    }

    /**
     * Defaults to 0 until setDeleteMsgId is called; 0 is returned both before any set and after
     * setting 0.
     */
    public int getDeleteMsgId() {
        return deleteMsgId;
    }

    public void setDeleteMsgId(int deleteMsgId) {
        this.deleteMsgId = deleteMsgId;
    }

    /**
     * Defaults to 0 until set, so a reader cannot tell "never set" from a stored 0.
     */
    public int getRepliedCommentId() {
        return repliedCommentId;
    }

    public void setRepliedCommentId(int repliedCommentId) {
        this.repliedCommentId = repliedCommentId;
    }

    /**
     * Starts null; returns the stored list itself, so changes a caller makes to it are shared.
     */
    public List<FeedBackTypeTagBean.FeedBackTag> getServiceTags() {
        return serviceTags;
    }

    /**
     * Stores the given list reference without copying; passing null clears it.
     */
    public void setServiceTags(List<FeedBackTypeTagBean.FeedBackTag> serviceTags) {
        this.serviceTags = serviceTags;
    }
}
