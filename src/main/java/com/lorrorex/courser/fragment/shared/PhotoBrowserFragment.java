/*
 * Full-screen pager of photos whose URLs, title, start position, source flag and preview info come
 * from the GlobalData singleton, not from fragment arguments. initViews builds one
 * ImageBrowserView per URL, choosing how each loads from the matching preview entry, and then
 * selects the stored position. After that, PhotoPageChangeListener keeps the position, title and
 * photoUri in step as pages change. The fragment is registered on EventBus from onCreateView to
 * onDestroyView and hands DownLoadImgFileEvent to the main thread. Its package-private fields are
 * shared with the listener classes in this package.
 */
package com.lorrorex.courser.fragment.shared;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.ViewPagerAdapter;
import com.lorrorex.courser.bean.DownLoadImgFileEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.ImageBrowserView;
import com.lorrorex.courser.view.widget.InterceptedEventRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowserFragment extends BaseFragment {
    private static final String TAG = PhotoBrowserFragment.class.getSimpleName();
    private HeadBar headBar;
    View headBarView;
    ViewPager viewPager;
    private View titleContainer;
    private TextView indexText;
    private InterceptedEventRelativeLayout rootContainer;
    List<View> imageViews;
    ViewPagerAdapter pagerAdapter;
    int currentPosition;
    private String photoTitle;
    private List<String> photoUrls;
    int fromFlag; //标识从哪个界面传来的
    private Bitmap bitmap;
    private Teacher teacher;
    Uri photoUri;
    List<ImageInfo> previewList;

    ImageBrowserView.OnImageClickListener imageBrowserListener = new OriginalImageClickListener(this);
    private HeadBar.HeadBarClickListener headBarListener = new PhotoHeadBarClickListener(this);
    /**
     * Source flag value that shows the title container holding the index text; any other value
     * hides it.
     */
    public static final int FROM_FLAG_TITLE_CONTAINER = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        teacher = GlobalData.getInstance().getSelectedTeacher();
        previewList = new ArrayList<>();
        View contentView = inflater.inflate(R.layout.fragment_shared_photobrowserfragment, null);
        initViews(contentView);
        updateTitle();
        EventBus.getDefault().register(this);

        return contentView;
    }

    private void initViews(View contentView) {
        headBar = (HeadBar) contentView.findViewById(R.id.photo_browser_headbar);
        headBarView = headBar;
        viewPager = (ViewPager) contentView.findViewById(R.id.photo_browser_pager);
        titleContainer = contentView.findViewById(R.id.post_photo_title_container);
        indexText = (TextView) contentView.findViewById(R.id.photo_index_of_size);
        rootContainer = (InterceptedEventRelativeLayout) contentView.findViewById(R.id.root_container);
        rootContainer.setInterceptEvent(false);
        headBar.setOnHeadBarClickListener(headBarListener);

        photoTitle = GlobalData.getInstance().getPhotoTitle();
        photoUrls = GlobalData.getInstance().getPhotoList();
        fromFlag = GlobalData.getInstance().getFromFlag();
        previewList = GlobalData.getInstance().getPreviewList();
        // The head bar is hidden in both branches; only the title container depends on the flag.
        if (fromFlag == FROM_FLAG_TITLE_CONTAINER) {
            headBarView.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            headBarView.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
        }

        if (photoUrls != null) {
            imageViews = new ArrayList<>();
            int number = 0;

            for (String photoUrl : photoUrls) {
                ImageBrowserView imageBrowserView;
                // previewList is indexed in step with photoUrls through number, so when it is
                // non-null it needs an entry for every URL. A cached preview URL is loaded
                // directly at the preview's size. An uncached one uses the constructor taking the
                // photo URL, true and the size. With no usable preview, only the photo URL is
                // passed.
                if (previewList != null && previewList.get(number) != null && !TextUtils.isEmpty(previewList.get(number).url) && isImageCached(previewList.get(number).url)) {
                    //已有缓存直接显示
                    imageBrowserView = new ImageBrowserView(getActivity(), previewList.get(number).size);
                    imageBrowserView.loadOriginalImage(previewList.get(number).url);
                    imageBrowserView.setOnclickListener(imageBrowserListener);
                    imageBrowserView.setmOnTouchListener(touchListener);
                } else if (previewList != null && previewList.get(number) != null && !TextUtils.isEmpty(previewList.get(number).url) && !isImageCached(previewList.get(number).url)) {
                    //先显示已有缓存，下载后刷新  这里有预览图存在 （有缓存用缓存否则显示预览图，下载原图）
                    imageBrowserView = new ImageBrowserView(getActivity(), photoUrl, true, previewList.get(number).size);
                    imageBrowserView.setOnclickListener(imageBrowserListener);
                    imageBrowserView.setmOnTouchListener(touchListener);
                } else {
                    //下载原图，（需要处理图片被撑大的问题）
                    imageBrowserView = new ImageBrowserView(getActivity(), photoUrl);
                    imageBrowserView.setOnclickListener(imageBrowserListener);
                    imageBrowserView.setmOnTouchListener(touchListener);
                }
                imageViews.add(imageBrowserView);
                number++;
            }

            pagerAdapter = new ViewPagerAdapter(imageViews);
            viewPager.setAdapter(pagerAdapter);

            currentPosition = GlobalData.getInstance().getPhotoPosition();
            viewPager.setCurrentItem(currentPosition, false);

            if (photoUrls != null && photoUrls.get(currentPosition) != null) {
                // photoUri is set by hand because the page listener is attached only after
                // setCurrentItem, so no onPageSelected call happens for the first page; a cached
                // preview URL is preferred over the photo URL.
                if (previewList != null && previewList.get(currentPosition) != null && !TextUtils.isEmpty(previewList.get(currentPosition).url) && isImageCached(previewList.get(currentPosition).url)) {
                    photoUri = Uri.parse(previewList.get(currentPosition).url);
                } else {
                    photoUri = Uri.parse(photoUrls.get(currentPosition));
                }
            }
        }

        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
    }

    /**
     * The URL is first mapped to a cache key; a key missing from the map counts as not cached,
     * otherwise the stored Boolean is returned.
     */
    public boolean isImageCached(String photoUrl) {
        String url = GlobalData.getInstance().getImgCacheKey(photoUrl);
        if (GlobalData.getInstance().getImgCacheMap().get(url) == null) {
            return false;
        }
        return GlobalData.getInstance().getImgCacheMap().get(url);
    }

    final void updateTitle() {
        // With no title the text is the 1-based position over the count, e.g. position 2 of 5
        // views gives 3/5, shown on both the head bar and the index text; a title goes only to the
        // head bar.
        if (photoTitle == null || photoTitle.equals("")) {
            int size = imageViews == null ? 0 : imageViews.size();
            String title = (currentPosition + 1) + "/" + size;
            headBar.setTitle(title);
            indexText.setText(title);
        } else {
            headBar.setTitle(photoTitle);
        }
    }

    public void onEvent(DownLoadImgFileEvent event) {
        // Events with a null bool are ignored; onEvent runs on whichever thread posted the event,
        // so the work is posted to the main looper before touching the UI.
        if (event != null && event.bool != null) {
            new Handler(getActivity().getMainLooper()).post(new SaveResultToastRunnable(this, event));
        }
    }

    View.OnTouchListener touchListener = new PhotoTouchListener(this);

    float touchStartX, touchStartY, lastTouchDistance;
    boolean touchIntercepted = false;
    boolean touchMoved = false;

    /**
     * True when the pointer moved at most 25 px on each axis and the press lasted at least
     * timeExpected. For example, (100,100) to (110,120) after 300 ms with 200 expected gives true,
     * while a move to (130,100) gives false.
     */
    final boolean isClick(float startX, float startY, float endX, float endY, long timeStart, long timeEnd, long timeExpected) {
        float dx = Math.abs(endX - startX);
        float dy = Math.abs(endY - startY);
        return (dx <= 25 && dy <= 25 && (timeEnd - timeStart) >= timeExpected);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Resets the shared flag so the next opening shows no title container unless its caller
        // sets the flag again.
        GlobalData.getInstance().setFromFlag(0);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (getActivity() != null) {
            // Back closes the whole host Activity with a zoom_in exit animation, and reports the
            // press as handled only when an Activity was attached.
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.zoom_in);
            handled = true;
        }
        return handled;
    }

}
