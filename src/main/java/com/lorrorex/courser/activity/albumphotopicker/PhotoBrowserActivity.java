/*
 * Shows the photos passed in the start intent as a swipeable pager, in one of three modes: browse
 * (0), select (1) or delete (2). In select mode, taps toggle each photo's selected flag up to a
 * limit, and Finish posts the selected paths on the EventBus. Back, Finish and deleting the last
 * photo store the current list and the upload-original flag as RESULT_OK. Taps on the root layout
 * slide the header and footer out and back in, and a 500 ms Timer hides them again after they are
 * shown.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.AlbumPhotoSelectEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.InterceptedEventRelativeLayout;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoBrowserChildFragment;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoImageLoader;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoItem;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoPickerConfig;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 图片浏览
 */
public class PhotoBrowserActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Left package-visible. The pager shows one PhotoBrowserChildFragment per photo and reports
     * page changes to pageChangeListener.
     */
    ViewPager viewPager;

    private View backButton;

    private TextView pageIndicator;

    private View footerContainer;

    private TextView finishButton;

    /**
     * Root layout whose touch listener drives the header and footer show/hide logic.
     */
    private InterceptedEventRelativeLayout rootContainer;

    /**
     * Check mark for the current page in select mode. toggleSelection and updatePageIndicator
     * switch it between the selected and unselected drawables.
     */
    private ImageView selectedImage;
    //选择按钮容器
    private View selectionContainer;
    //上传类型布局
    private View uploadTypeLayout;
    //上传类型文本
    private TextView uploadOriginalText;
    //删除按钮
    private View deleteButton;
    //上传类型标识
    private ImageView uploadTypeIcon;
    //用户选择的模式 0浏览 1选择	2删除
    private int browserMode = 0;
    //选择的图片数目
    private int selectedCount = 0;
    //拿图数量
    private int maxSelectNum = 0;
    //总的图片数量
    private int totalCount = 0;
    //当前位置
    int currentPosition;
    //列表
    List<PhotoItem> photoList;
    //选择的资源标识
    private int selectedDrawableRes;
    //未选中的资源标识
    private int unselectedDrawableRes;
    //图片加载辅助
    private PhotoImageLoader photoSelector;
    //pager适配器
    PhotoPagerAdapter pagerAdapter;
    //顶部和尾部
    View headerContainer, footerView;
    //是否隐藏状态
    boolean actionBarHidden = false;
    //是否正在动画
    boolean isAnimating = false;
    //上次是否隐藏
    boolean hideScheduled = false;
    //是否使用原型
    private boolean uploadOriginal = false;
    //是否显示上传类型
    private boolean showUploadType = true;
    //定时隐藏
    private Timer hideTimer;
    //类名
    final String tag = getClass().getSimpleName();

    /**
     * Reads the extras "photolist", "browsermode", "maxselectphotonum" (defaults to the list
     * size), "photoindex" and "photo_show_type", then binds the views and sets the pager to the
     * start index.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();
        //数据
        photoList = (List<PhotoItem>) startIntent.getSerializableExtra("photolist");
        // A missing or empty list closes the screen after an error toast. No views are bound in
        // that case, so no other method may run against them.
        if (photoList == null || photoList.size() == 0) {
            ToastManager.getInstance().showToastCenter(this,
                    getString(R.string.album_photo_picker_list_data_empty_error), ToastManager.TOAST_TYPE.ERROR);
            finish();
        } else {
            //浏览图片:删除、选择

            //图片使用状态
            browserMode = startIntent.getIntExtra("browsermode", 0);
            //可选最大的图片数量
            maxSelectNum = startIntent.getIntExtra("maxselectphotonum", photoList.size());
            //图片位置
            currentPosition = startIntent.getIntExtra("photoindex", 0);
            //上传图片原型类型
            showUploadType = startIntent.getBooleanExtra("photo_show_type", true);

            // The upload-original flag comes from shared GlobalData, and setUploadOriginal writes
            // it back there. A change made here is therefore seen by later readers of that flag.
            uploadOriginal = GlobalData.getInstance().isSelectUploadTypeBool();
            //图片加载
            photoSelector = PhotoImageLoader.getInstance();

            // The count must be taken from the incoming selected flags, because toggleSelection
            // only adjusts it by plus or minus one from here on.
            selectedCount = countSelected();

            totalCount = photoList.size();

            selectedDrawableRes = R.drawable.photo_album_picker_picture_checkbox_selector;

            unselectedDrawableRes = R.drawable.checkbox_round_black_nonhook;

            setContentView(R.layout.activity_photo_browser);

            // Cancelled is the default; back, finish and deleting the last photo replace it with
            // RESULT_OK.
            this.setResult(RESULT_CANCELED);

            // footerView and footerContainer end up as the same view. footerView is assigned from
            // the same id again further down.
            footerView = footerContainer = findViewById(R.id.footer_container);

            backButton = findViewById(R.id.back_btn);

            pageIndicator = (TextView) findViewById(R.id.page_indicator_text);

            selectionContainer = findViewById(R.id.selectionContainer);

            selectedImage = (ImageView) findViewById(R.id.selectedImage);

            finishButton = (TextView) findViewById(R.id.finish_btn);

            deleteButton = findViewById(R.id.delete_photo_btn);

            uploadTypeLayout = findViewById(R.id.select_upload_type_ll);
            // This visible state is only provisional; showUploadType decides the final visibility
            // just below.
            uploadTypeLayout.setVisibility(View.VISIBLE);
            //类型
            uploadOriginalText = (TextView) findViewById(R.id.upload_original_drawing);
            //显示类型
            if (showUploadType) {
                uploadTypeLayout.setVisibility(View.VISIBLE);
            } else {
                uploadTypeLayout.setVisibility(View.GONE);
            }
            //图标
            uploadTypeIcon = (ImageView) findViewById(R.id.selected_upload_type_iv);
            //是否使用原始类型
            uploadTypeIcon.setImageResource(this.uploadOriginal ? R.drawable.post_originalimage_selected : R.drawable.post_originalimage_normal);
            //颜色
            updateUploadTextColor(uploadOriginal);
            //上下
            headerContainer = findViewById(R.id.header_container);
            footerView = findViewById(R.id.footer_container);
            //根部
            rootContainer = (InterceptedEventRelativeLayout) findViewById(R.id.root_container);
            //监听事件
            rootContainer.setOnTouchListener(this.touchListener);

            rootContainer.setInterceptEvent(false);
            //点击事件
            backButton.setOnClickListener(this);
            finishButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            uploadTypeLayout.setOnClickListener(this);
            selectionContainer.setOnClickListener(this);
            //浏览
            if (browserMode == 0) {
                // Mode 0 shows no checkbox, delete button or footer; mode 1 shows the checkbox and
                // the footer; mode 2 shows only the delete button. Any other mode value leaves the
                // layout's own visibilities in place.
                selectionContainer.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                footerContainer.setVisibility(View.GONE);
                //选择
            } else if (browserMode == 1) {
                selectionContainer.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                footerContainer.setVisibility(View.VISIBLE);
                //删除
            } else if (browserMode == 2) {
                selectionContainer.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                footerContainer.setVisibility(View.GONE);
            }
            //加载内容
            viewPager = (ViewPager) findViewById(R.id.viewpager);

            // Keeps up to six pages on each side of the current one alive, so short swipes don't
            // recreate them.
            viewPager.setOffscreenPageLimit(6);
            //图片切换
            viewPager.setOnPageChangeListener(pageChangeListener);
            //数据适配

            pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager(), photoList);

            // The adapter holds the same list object, so a removal in deleteCurrentPhoto changes
            // the adapter's count as well.
            viewPager.setAdapter(pagerAdapter);
            //当前图片显示的位置
            viewPager.setCurrentItem(currentPosition);

            //更新图片

            this.updatePageIndicator();

            this.updateFinishButton();
        }
    }

    /*获取图片选择的数量*/
    private int countSelected() {
        // Returns 0 for a null list; otherwise it counts the items whose selected flag is set.
        int selectedCount = 0;
        if (photoList != null) {
            int size = photoList.size();
            for (int i = 0; i < size; i++) {
                if (photoList.get(i).selected) {
                    selectedCount++;
                }
            }
        }
        return selectedCount;
    }

    /*更具类型*/
    public void updateUploadTextColor(boolean uploadOriginal) {
        // Black text marks the upload-original option as on; the other color marks it as off.
        if (uploadOriginal) {
            this.uploadOriginalText.setTextColor(this.getResources().getColor(R.color.black));
        } else {
            this.uploadOriginalText.setTextColor(this.getResources().getColor(R.color.upload_original_img_text));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                //返回
                exitWithResult();

                break;
            case R.id.finish_btn:
                //完成
                CourserApplication.getAnalytics().onEvent("PictureDone");

                // finish() does not end this method, so the GlobalData update below still runs
                // after the event and the result are set.
                sendSelectionAndFinish();

                // Copies the shared upload-original flag into the preview setting as 1 or 0.
                if (GlobalData.getInstance().isSelectUploadTypeBool()) {
                    GlobalData.getInstance().setPreviewUploadOriginalImg(1);
                } else {
                    GlobalData.getInstance().setPreviewUploadOriginalImg(0);
                }

                break;
            case R.id.selectionContainer:
                //选择
                toggleSelection();

                break;

            case R.id.delete_photo_btn:
                //删除
                deleteCurrentPhoto();

                break;
            case R.id.select_upload_type_ll:
                //是否使用原型

                setUploadOriginal(!uploadOriginal);

                // The text color follows the new flag; setUploadOriginal has already switched the
                // icon.
                updateUploadTextColor(uploadOriginal);

                break;
        }
    }

    /*使用原型*/
    public void setUploadOriginal(boolean uploadOriginal) {
        // Updates the field, the shared GlobalData flag and the icon together, so all three stay
        // in step.
        this.uploadOriginal = uploadOriginal;
        GlobalData.getInstance().setSelectUploadTypeBool(uploadOriginal);
        uploadTypeIcon.setImageResource(uploadOriginal ? R.drawable.post_originalimage_selected : R.drawable.post_originalimage_normal);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stores RESULT_OK with the current list and flag before the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.exitWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @desc 选择完成图片
     */
    private void sendSelectionAndFinish() {

        // Collects the paths of the selected photos in list order. With no selection, the event
        // still goes out, carrying an empty list.
        if (photoList != null) {
            List<String> selectList = new ArrayList<>();
            int size = photoList.size();
            for (int i = 0; i < size; i++) {
                if (photoList.get(i).selected) {
                    selectList.add(photoList.get(i).path);
                }
            }
            //完成选择
            EventBus.getDefault().post(
                    AlbumPhotoSelectEvent.build(PhotoPickerConfig.eventKey, selectList, uploadOriginal));
        }
        //存储结果
        this.setActivityResult();

        finish();
    }

    /*退出*/
    private void exitWithResult() {
        this.setActivityResult();

        finish();
    }

    /**
     * @desc 删除当前图片
     */
    private void deleteCurrentPhoto() {

        // The dialog can't be cancelled by Back or an outside tap. Only the Ok button deletes the
        // photo.
        CustomDialog confirmDialog = DialogUtils.dialogMessage(
                this,
                getString(R.string.album_photo_picker_delete_photo_confirm),
                null,
                new CustomDialog.CustomDialogListener() {
                    @Override
                    public void onButtonClick(CustomDialog.DialogButton btn) {
                        if (btn == CustomDialog.DialogButton.Ok) {
                            ok();
                        }
                    }

                    public void ok() {
                        // Removes the photo from the list that the adapter shares.
                        photoList.remove(currentPosition);
                        if (photoList.size() == 0) {
                            // Deleting the last remaining photo stores the now empty list and
                            // closes the screen.
                            setActivityResult();
                            finish();
                        } else {
                            // Because getItemPosition returns POSITION_NONE, this rebuilds the
                            // pages, so the deleted photo's page disappears.
                            pagerAdapter.notifyDataSetChanged();
                            // Clamps the index when the last page was deleted. For example, with 3
                            // photos at index 2, the size drops to 2 and the index becomes 1,
                            // keeping the indicator in range.
                            if (currentPosition >= photoList.size()) {
                                currentPosition = photoList.size() - 1;
                            }
                            updatePageIndicator();
                        }
                    }

                    public void cancel() {
                    }
                });
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
    }

    /*切换选择*/
    private void toggleSelection() {
        // Selecting is refused once selectedCount reaches maxSelectNum minus preSelectedNum, with
        // no message shown. For example, with 9 and 3, a seventh selection does nothing, but
        // unselecting is still allowed.
        PhotoItem photo = photoList.get(currentPosition);
        if (!photo.selected && selectedCount >= maxSelectNum - PhotoPickerConfig.preSelectedNum) {
            return;
        }
        photo.selected = !photo.selected;
        if (photo.selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        selectedImage.setImageResource(photo.selected ? selectedDrawableRes : unselectedDrawableRes);

        updateFinishButton();
    }

    /*更新图片指示*/
    final void updatePageIndicator() {
        // Shows the page as 1-based: index 0 of 5 photos reads "1/5".
        int photoCount = photoList == null ? 0 : photoList.size();

        String sIndicatorText = (currentPosition + 1) + "/" + photoCount;

        pageIndicator.setText(sIndicatorText);

        if (browserMode == 1) {

            // In select mode, the check mark is refreshed for the new page.
            selectedImage.setImageResource(photoList.get(currentPosition).selected ? selectedDrawableRes : unselectedDrawableRes);
        }
    }

    /*更新完成按钮*/
    private void updateFinishButton() {
        if (browserMode == 1) {
            // The format gets the selected count and the remaining limit, for example 2 and 6. The
            // button is disabled while nothing is selected.
            String sText = String.format(getString(R.string.album_photo_picker_finish_text_format),
                    selectedCount, maxSelectNum - PhotoPickerConfig.preSelectedNum);
            finishButton.setText(sText);
            if (selectedCount == 0) {
                finishButton.setEnabled(false);
            } else {
                finishButton.setEnabled(true);
            }
        } else {
            // Other modes get the plain finish text, and the button's enabled state is left
            // unchanged.
            finishButton.setText(getString(R.string.album_photo_picker_finish_text));
        }
    }

    /*设置结果返回*/
    final void setActivityResult() {
        // Callers read the possibly shortened list from "photolist" and the upload choice from
        // "photo_upload_type".
        Intent intent = new Intent();
        intent.putExtra("photolist", (Serializable) photoList);
        intent.putExtra("photo_upload_type", uploadOriginal);
        this.setResult(RESULT_OK, intent);
    }

    /*隐藏actionBar*/
    final void hideActionBar() {
        // fillAfter keeps the header and footer at the end of their slide-out instead of snapping
        // back. The footer animates only when it is visible, and onAnimationEnd clears
        // isAnimating.
        actionBarHidden = true;
        //切换上方动画
        Animation topMotionAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_browser_actionbar_top_out);
        //不还原
        topMotionAnimation.setFillAfter(true);

        topMotionAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }
        });
        //开启头部动画
        headerContainer.startAnimation(topMotionAnimation);
        //显示尾部
        if (footerView.getVisibility() == View.VISIBLE) {
            //切换下方动画
            Animation bottomMotionAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_browser_actionbar_bottom_out);
            bottomMotionAnimation.setFillAfter(true);
            footerView.startAnimation(bottomMotionAnimation);
        }
    }

    /*显示上方*/
    final void showActionBar() {
        // Mirror of hideActionBar: clears the hidden flag and slides the header, plus the footer
        // if it is visible, back in.
        actionBarHidden = false;
        //动画
        //切换上方动画
        Animation topMotionAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_browser_actionbar_top_in);
        topMotionAnimation.setFillAfter(true);
        topMotionAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }
        });
        //头部显示
        headerContainer.startAnimation(topMotionAnimation);
        //显示尾部
        if (footerView.getVisibility() == View.VISIBLE) {
            //切换下方动画
            Animation bottomMotionAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_browser_actionbar_bottom_in);

            bottomMotionAnimation.setFillAfter(true);

            footerView.startAnimation(bottomMotionAnimation);
        }
    }

    /*开始隐藏动画*/
    final void startHideTimer() {
        // Cancels any pending timer before scheduling a new one, so only the latest 500 ms
        // countdown can hide the bars.
        hideScheduled = false;
        //定时器
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        //重启定时器
        hideTimer = new Timer();

        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on the Timer's own thread, so the view work is posted to the main
                // handler. The bars are hidden only if they are still shown when the post runs.
                CourserApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //如果是显示
                        if (!actionBarHidden) {
                            hideScheduled = true;
                            //隐藏
                            hideActionBar();
                        }
                    }
                });
            }
        }, 500L);
    }

    /*取消隐藏*/
    final void cancelHideTimer() {
        // Clears hideScheduled and drops any pending hide. A task the timer has already posted
        // still runs, but it does nothing while the bars are hidden.
        hideScheduled = false;
        //停止定时器
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /*图片加载回调*/
    PhotoImageLoader.ImageLoadListener imageLoadListener = new PhotoImageLoader.ImageLoadListener() {

        // Same check as ImageFadeInCallback: the bitmap is shown only if params[0] equals the
        // view's tag, and it then fades in with center-crop scaling.
        @Override
        public void onImageLoaded(ImageView view, Bitmap bitmap, Object... params) {
            if (view != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals(view.getTag())) {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageBitmap(bitmap);
                    view.clearAnimation();
                    Animation anim = AnimationUtils.loadAnimation(PhotoBrowserActivity.this, R.anim.fade_in);

                    view.startAnimation(anim);
                }
            }
        }
    };
    /*监听滑动事件*/
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps currentPosition in step with the pager, because the selection, delete and
        // indicator code all read it.
        @Override
        public void onPageSelected(int position) {
            //设置位置
            currentPosition = position;
            //更新图片
            updatePageIndicator();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /*pager适配器*/
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        //图片列表
        private List<PhotoItem> photos;

        /**
         * Stores the list itself rather than a copy, so removals made by the activity show up in
         * getCount.
         */
        public PhotoPagerAdapter(FragmentManager fragmentManager, List<PhotoItem> photos) {
            super(fragmentManager);
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return (photos == null ? 0 : photos.size());
        }

        /**
         * Builds a new fragment for the photo at this position each time the pager asks.
         */
        @Override
        public Fragment getItem(int position) {
            //图片显示
            PhotoBrowserChildFragment photoBrowserChildFragment = new PhotoBrowserChildFragment();
            //加载内容
            photoBrowserChildFragment.setPhoto(photos.get(position));

            return photoBrowserChildFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged recreates all of
            // them.
            return POSITION_NONE;
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // On a touch down when isAnimating is false: shown bars are hidden, with
                    // hideScheduled set; hidden bars are shown and the 500 ms hide timer starts.
                    // When isAnimating is set, hideScheduled decides: hidden bars cancel the
                    // timer, and shown bars restart it.
                    if (!isAnimating) {
                        if (!actionBarHidden) {
                            hideScheduled = true;
                            hideActionBar();
                        } else {
                            showActionBar();
                            startHideTimer();
                        }
                    } else {
                        if (hideScheduled) {
                            if (actionBarHidden) {
                                cancelHideTimer();
                            } else {
                                startHideTimer();
                            }
                        }
                    }
                    break;
            }
            // Returns false, so the touch is not consumed and still reaches the other views.
            return false;
        }
    };

}
