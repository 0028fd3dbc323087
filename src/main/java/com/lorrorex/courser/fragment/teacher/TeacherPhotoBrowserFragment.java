/*
 * Shows a full-screen, swipeable pager over a static list of album photos. The viewer can praise a
 * photo and save it to external storage; in teacher role they can also edit its note or delete it.
 * A caller fills photoList and currentIndex before the fragment is created; onCreate clamps the
 * index, and initViews builds the pager, wires the buttons and picks the header for the role. Load
 * callbacks from the pager adapter keep a one-entry bitmap cache and a busy flag, which decide
 * whether saving is possible. Praise and delete go out as GET requests, and touches on the root
 * layout show the header and footer bars or start a 500 ms auto-hide timer.
 */
package com.lorrorex.courser.fragment.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.shared.PhotoPagerAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.PhotoActionSuccessEvent;
import com.lorrorex.courser.bean.TeacherPhotoEmptyEvent;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.AlbumPhotoData;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.ImageBrowserView;
import com.lorrorex.courser.view.widget.InterceptedEventRelativeLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class TeacherPhotoBrowserFragment extends ModelBaseFragment {
    public static final String PHOTO_INDEX_KEY = "teacherphotoindex";
    public static final String JUMP_FROM_TEACHER_ROLE_KEY = "jumpfromteacherrole";
    public static final String PHOTO_INFO_KEY = "teacherphotoinfo";

    /**
     * Static, so the caller sets it before opening this screen and it outlives the fragment;
     * onDeleteSuccess removes photos from it directly, and a null or empty list makes onCreate
     * close the activity.
     */
    public static List<AlbumPhotoData> photoList;

    /**
     * Static index of the photo shown; onCreate and onDeleteSuccess clamp it into 0..size-1 before
     * reading photoList.
     */
    public static int currentIndex = 0;

    View headbarContainer;
    View footerContainer;

    private InterceptedEventRelativeLayout rootContainer;
    private HeadBar headBar;
    private TextView descriptionText;
    private View priseContainer;
    private TextView priseCountText;
    private Timer timer;

    /**
     * True once hideActionBar has run; the touch listener reads it to choose between showing the
     * bars and restarting the hide timer.
     */
    boolean isActionBarHidden = false;
    /**
     * True from an image load start until that load succeeds with a bitmap or fails; while set, a
     * touch with the bars hidden only brings them back.
     */
    boolean isBusy = false;
    /**
     * Set by the touch listener when the bars are visible during a load; cleared by every start or
     * cancel of the timer.
     */
    boolean isAutoHideScheduled = false;
    /**
     * Defaults to true when no argument says otherwise; it decides the header, whether edit and
     * delete are wired, and which container hideActionBar animates.
     */
    private boolean isTeacherRole = true;

    private View backButton;
    private View hasPriseImage;
    private View noPriseImage;
    private View downloadButton;
    private View teacherRoleHeadbarContainer;
    private View studentRoleHeadbarContainer;
    private View editContainer;
    private View editButtonContainer;
    private View deleteButtonContainer;
    /**
     * Shown while a delete request runs; dismissed by onDeleteSuccess or onDeleteFailed.
     */
    private Dialog progressDialog = null;

    /**
     * Photo that the header, footer and actions act on; onCreate and onDeleteSuccess take it from
     * photoList at currentIndex.
     */
    AlbumPhotoData currentPhoto;

    private Teacher teacher;
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * onImageLoaded clears this map before each put, so it keeps only the last loaded bitmap,
     * keyed by URL; access synchronizes on the map because load callbacks may arrive off the main
     * thread.
     */
    HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing to browse: close the host and skip the rest, which would otherwise index into an
        // empty list; onCreateView then sees a null currentPhoto.
        if (photoList == null || photoList.size() == 0) {
            getActivity().finish();
            return;
        }
        // Clamp a stale index, e.g. index 5 with 3 photos becomes 2, and -1 becomes 0.
        if (currentIndex < 0) {
            currentIndex = 0;
        }

        if (currentIndex > photoList.size() - 1) {
            currentIndex = photoList.size() - 1;
        }
        this.currentPhoto = photoList.get(this.currentIndex);

        if (getArguments() != null) {
            isTeacherRole = getArguments().getBoolean(JUMP_FROM_TEACHER_ROLE_KEY, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A selected teacher supplies the title and the teacher id in the praise URL; null falls
        // back to a fixed title and the signed-in user's teacher id.
        teacher = GlobalData.getInstance().getSelectedTeacher();

        View view = inflater.inflate(R.layout.fragment_teacher_photobrowserfragment, null);

        // Null after onCreate returned early, so return the bare layout without wiring any views.
        if (currentPhoto == null) {
            return view;
        }
        initViews(view);
        refreshView();
        return view;
    }

    /**
     * Receives results posted on the event bus; only an Edit of the photo currently shown updates
     * its note, and other actions or photos are ignored.
     */
    public void onEvent(PhotoActionSuccessEvent event) {
        if (event != null && event.photoData != null && event.action != null
                && currentPhoto.photo_id == event.photoData.photo_id) {
            switch (event.action) {
                case Edit:
                    currentPhoto.note = event.photoData.note;
                    descriptionText.setText(currentPhoto.note);
                    break;
                default:
                    break;
            }
        }
    }

    private HeadBar.HeadBarClickListener headBarClickListener = new HeadBar.HeadBarClickListener() {
        @Override
        public void onHeadBarClick(HeadBar.HeadBarButton button) {
            // Only the Back button acts; it finishes browsing with RESULT_OK.
            if (button == HeadBar.HeadBarButton.Back) {
                onBackClick(null);
            }
        }

        public void onBackClick(View v) {
            finishBrowsing();
        }

        public void onRightBtnClick(View v) {

        }

        public void onHomeClick(View v) {

        }
    };

    private View.OnClickListener operationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == editButtonContainer) {
                // The photo editor is UploadPhotoActivity, which posts PhotoActionSuccessEvent on save.
                PageNavigator.openUploadPhotoEdit(getHostActivity(), currentPhoto.photo_id,
                        currentPhoto.photo != null ? currentPhoto.photo.url : null, currentPhoto.note);
            } else if (v == deleteButtonContainer) {
                if (photoList == null) {
                    return;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(R.string.user_photos_delete_confirm_text);
                dialog.setNegativeButton(R.string.dialog_cancel, null);
                dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // currentPhoto is read when OK is pressed, so the photo deleted is
                        // whichever one is current at that moment.
                        deletePhoto(currentPhoto);
                    }
                });
                dialog.create().show();
            }
        }
    };
    /**
     * Load callbacks from the pager adapter drive isBusy, the download button and the bitmap
     * cache; button changes go through runOnUiThread because the callbacks may not run on the main
     * thread.
     */
    ImageBrowserView.OnImageLoadListener photoActionListener = new ImageBrowserView.OnImageLoadListener() {
        @Override
        public void onLoadStart(String url) {
            onImageStartLoad(url, null);
        }

        @Override
        public void onLoadSuccess(String url, Bitmap bitmap) {
            onImageLoaded(url, bitmap);
        }

        @Override
        public void onLoadFailed(String url) {
            onImageLoadFailed(url);
        }

        public void onImageStartLoad(String url, final Bitmap bitmap) {
            // Marks a load in progress and turns saving off until a bitmap arrives; the button
            // update is skipped when the fragment has no activity.
            isBusy = true;
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDownloadEnabled(false);
                    }
                });
            }
        }

        public void onImageLoaded(final String url, final Bitmap bitmap) {
            // A success without a bitmap changes nothing, so isBusy stays true.
            if (bitmap == null) {
                return;
            }
            isBusy = false;
            // Replace rather than add, so saving works only for the page whose load finished last.
            synchronized (bitmapCache) {
                bitmapCache.clear();
                bitmapCache.put(url, bitmap);
            }

            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDownloadEnabled(true);
                    }
                });
            }

            // A finished load starts the 500 ms auto-hide countdown.
            startAutoHideTimer();
        }

        public void onImageLoadFailed(String url) {
            // Clears the busy flag but keeps saving off, since no bitmap was cached for this URL.
            isBusy = false;
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDownloadEnabled(false);
                    }
                });
            }
        }

        public void onImageProgress(String url, int current, int max) {

        }
    };
    private PageChangeListener pageChangeListener = new PageChangeListener(this);

    private void initViews(View view) {
        headBar = (HeadBar) view.findViewById(R.id.photo_browser_headbar);
        viewPager = (ViewPager) view.findViewById(R.id.photo_browser_pager);
        footerContainer = view.findViewById(R.id.photo_browser_footer_container);
        // The container chosen here is the one that hideActionBar and showActionBar animate.
        if (isTeacherRole) {
            headbarContainer = view.findViewById(R.id.photo_browser_teacher_role_headbar_container);
        } else {
            headbarContainer = view.findViewById(R.id.photo_browser_student_role_headbar_container);
        }
        rootContainer = (InterceptedEventRelativeLayout) view.findViewById(R.id.photo_browser_teacher_root_container);
        // Touches on the root layout drive showing and auto-hiding the bars.
        rootContainer.setOnTouchListener(rootTouchListener);
        rootContainer.setInterceptEvent(false);
        headBar.setOnHeadBarClickListener(headBarClickListener);

        descriptionText = (TextView) view.findViewById(R.id.photo_browser_description_text);
        priseContainer = view.findViewById(R.id.photo_browser_prise_container);
        priseCountText = (TextView) view.findViewById(R.id.photo_browser_prise_count_text);

        backButton = view.findViewById(R.id.back_button);
        hasPriseImage = view.findViewById(R.id.photo_browser_has_prised_imageview);
        noPriseImage = view.findViewById(R.id.photo_browser_no_prised_imageview);
        downloadButton = view.findViewById(R.id.photo_browser_download_btn);
        teacherRoleHeadbarContainer = view.findViewById(R.id.photo_browser_teacher_role_headbar_container);
        studentRoleHeadbarContainer = view.findViewById(R.id.photo_browser_student_role_headbar_container);
        editContainer = view.findViewById(R.id.photo_browser_edit_container);
        editButtonContainer = view.findViewById(R.id.photo_browser_edit_btn_container);
        deleteButtonContainer = view.findViewById(R.id.photo_browser_delete_btn_container);
        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        // Only teacher role shows the edit container and wires edit and delete; the download
        // button shows in both roles.
        if (isTeacherRole) {
            teacherRoleHeadbarContainer.setVisibility(View.VISIBLE);
            studentRoleHeadbarContainer.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.VISIBLE);
            editButtonContainer.setOnClickListener(operationClickListener);
            deleteButtonContainer.setOnClickListener(operationClickListener);
        } else {
            teacherRoleHeadbarContainer.setVisibility(View.GONE);
            studentRoleHeadbarContainer.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
        }
        // Same outcome as finishBrowsing: RESULT_OK, then close the host.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultOk();
                getActivity().finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentPhoto();
            }
        });
        priseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPraiseClick();
            }
        });
        viewPager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new PhotoPagerAdapter(getHostActivity());
        pagerAdapter.setPhotos(photoList);
        viewPager.setAdapter(pagerAdapter);
        // Opens directly at the clamped index, with no scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
        pagerAdapter.setOnImageLoadListener(photoActionListener);
    }

    /**
     * Refreshes the text and praise state for currentPhoto and turns download on only when the
     * cached bitmap belongs to its URL. After a delete, saving stays off until that photo's own
     * load reports success.
     */
    final void refreshView() {
        updateHeaderAndDescription();
        updatePraiseState();
        Bitmap bitmap = getCachedBitmap(currentPhoto.photo.url);
        if (bitmap != null) {
            setDownloadEnabled(true);
        } else {
            setDownloadEnabled(false);
        }
    }

    private void updateHeaderAndDescription() {
        // With no selected teacher, the title falls back to a fixed label.
        if (teacher == null) {
            headBar.setTitle("我的相册");
        } else {
            headBar.setTitle(teacher.teacher_name);
        }
        if (currentPhoto != null) {
            priseCountText.setText(AppUtils.getCountText(currentPhoto.praised));
            descriptionText.setText(currentPhoto.note);
        } else {
            priseCountText.setText("0");
            descriptionText.setText("");
        }
    }

    /**
     * Also rewrites the count and note, so it is enough on its own after a praise; once a photo is
     * praised, the filled icon shows and the count text is disabled.
     */
    private void updatePraiseState() {
        if (currentPhoto != null) {
            priseCountText.setText(AppUtils.getCountText(currentPhoto.praised));
            descriptionText.setText(currentPhoto.note);
            if (currentPhoto.has_praised) {
                noPriseImage.setVisibility(View.GONE);
                hasPriseImage.setVisibility(View.VISIBLE);
                priseCountText.setEnabled(false);
            } else {
                noPriseImage.setVisibility(View.VISIBLE);
                hasPriseImage.setVisibility(View.GONE);
                priseCountText.setEnabled(true);
            }
        } else {
            priseCountText.setText("0");
            descriptionText.setText("");
        }
    }

    void setDownloadEnabled(boolean value) {
        downloadButton.setEnabled(value);
    }

    @Override
    public boolean onBackPressed() {
        // Reports RESULT_OK to the host before the back press is handled further.
        setResultOk();
        return false;
    }

    final void finishBrowsing() {
        setResultOk();
        getActivity().finish();
    }

    /**
     * Saves only the bitmap already cached for the current photo's URL; with nothing cached, it
     * returns without any message.
     */
    final void saveCurrentPhoto() {
        if (currentPhoto == null || currentPhoto.photo.url == null) {
            return;
        }
        String photoUrl = currentPhoto.photo.url;
        Bitmap bitmap = getCachedBitmap(photoUrl);
        if (bitmap == null) {
            return;
        }
        boolean downloadSuccess = saveImageToFile(getActivity(), bitmap, photoUrl);
        if (downloadSuccess) {
            ToastManager.getInstance().showToastCenter(getActivity(), R.string.imagebrowse_save_success, ToastManager.TOAST_TYPE.DONE);
        }
    }

    public Bitmap getCachedBitmap(String photoUrl) {
        synchronized (bitmapCache) {
            return bitmapCache.get(photoUrl);
        }
    }

    private String toSafeFileName(String url) {
        url = url.replace("http://", "");
        url = url.replaceAll("[^\\w]", "");
        return url;
    }

    /**
     * Writes the bitmap as a new JPEG under the image loader directory and returns true only when
     * compression and flush succeed; each failure path shows its own toast.
     */
    public boolean saveImageToFile(Context context, Bitmap bitmap, String imageUrl) {
        boolean isBackupSuccess = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileImageBackUp = new File(FilePathManager.getChatImageLoaderPath());
            if (!(fileImageBackUp.exists()) && !(fileImageBackUp.isDirectory())) {
                // mkdir creates only the last directory level, so the parent path must already
                // exist.
                fileImageBackUp.mkdir();
            }
            // A random 15-character name plus .jpg; the image URL plays no part in the file name.
            String filename = StringUtils.getRandomString(15) + ".jpg";
            File imageFile = new File(fileImageBackUp, filename);
            if (!imageFile.exists()) {
                String imagePath = imageFile.getPath();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(imageFile);
                    // Quality 90; a false return from compress becomes an IOException, so it
                    // reaches the same failure toast.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                        throw new IOException("JPEG compression failed");
                    }
                    fos.flush();

                    // Asks the media scanner to index the new file so gallery apps can see it.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + imagePath)));
                    isBackupSuccess = true;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    isBackupSuccess = false;
                    ToastManager.getInstance().showToastCenter(context, R.string.imagebrowse_save_fail, ToastManager.TOAST_TYPE.ERROR);
                } catch (IOException e) {
                    isBackupSuccess = false;
                    e.printStackTrace();
                    ToastManager.getInstance().showToastCenter(context, R.string.imagebrowse_save_fail, ToastManager.TOAST_TYPE.ERROR);
                } finally {
                    // Closing in finally releases the stream on both success and failure; an error
                    // while closing is only logged.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }
                }
            } else {
                ToastManager.getInstance().showToastCenter(context, R.string.imagebrowse_file_already_download, ToastManager.TOAST_TYPE.ATTENTION);
            }
        } else {
            ToastManager.getInstance().showToastCenter(context, R.string.imagebrowse_file_sdcard_not_exist, ToastManager.TOAST_TYPE.ATTENTION);
        }
        return isBackupSuccess;
    }

    /**
     * Only a current photo that has not been praised sends a request.
     */
    final void onPraiseClick() {
        if (currentPhoto == null) {
            return;
        }
        if (currentPhoto.has_praised) {
            // already praised.
            return;
        }
        praisePhoto();
    }

    /**
     * Updates the local photo instead of reloading, e.g. a count of 7 becomes 8 and the icon
     * switches to praised.
     */
    final void onPraiseSuccess() {
        currentPhoto.praised++;
        currentPhoto.has_praised = true;
        updatePraiseState();
        showMessageToast(R.string.teacher_album_prise_success, ToastManager.TOAST_TYPE.DONE);
    }

    final void onPraiseFailed() {
        showMessageToast(R.string.teacher_album_prise_failed, ToastManager.TOAST_TYPE.ERROR);
    }

    private void praisePhoto() {
        // The online flag defaults to true when unset; when false, the action is refused with a
        // toast before any network check.
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            return;
        }
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            ToastManager.getInstance().showToastCenter(getActivity(), R.string.no_internet_available);
            return;
        }

        // URL arguments in order: session id, photo id, then the selected teacher's id or, without
        // one, the signed-in user's teacher id.
        String praiseUrl = String.format(ApiUrls.teacherAlbumPraiseUrl, SignInUser.getInstance().getSessionId(), currentPhoto.photo_id, teacher != null ? teacher.teacher_id : SignInUser.getInstance().getTeacherId());
        GsonRequest request = new GsonRequest(
                Request.Method.GET,
                praiseUrl,
                ContractBase.class,
                null,
                new PraiseSuccessListener(this),
                new PraiseErrorListener(this));
        RequestManager.addRequest(request, this);
    }

    /**
     * Shows the progress dialog, then sends a GET delete with the session id and photo id; the
     * outcome goes to listeners built with this fragment and the photo.
     */
    void deletePhoto(final AlbumPhotoData photo) {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            ToastManager.getInstance().showToastCenter(getActivity(), R.string.no_internet_available);
            return;
        }
        if (photo == null) {
            return;
        }
        progressDialog = DialogUtils.dialogSigleProgress(getHostActivity(), false);
        String deleteUrl = String.format(ApiUrls.albumDeleteUrl, SignInUser.getInstance().getSessionId(), photo.photo_id);

        GsonRequest deleteRequest = new GsonRequest(
                Request.Method.GET,
                deleteUrl,
                ContractBase.class,
                null,
                new DeletePhotoResponseListener(this, photo),
                new DeleteErrorListener(this));

        RequestManager.addRequest(deleteRequest, this);
    }

    /**
     * Removes the deleted photo from the shared static list; when none remain, it posts
     * TeacherPhotoEmptyEvent and closes. Otherwise it clamps the index, e.g. deleting the last of
     * 3 photos at index 2 leaves 2 photos and index 1.
     */
    void onDeleteSuccess(AlbumPhotoData photo) {
        showToast(R.string.user_photos_delete_success_text, ToastManager.TOAST_TYPE.DONE);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (photo != null) {
            if (photoList != null) {
                photoList.remove(photo);
            }
        }
        if (photoList == null || photoList.size() == 0) {
            EventBus.getDefault().post(TeacherPhotoEmptyEvent.build());
            finishBrowsing();
            return;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }

        if (currentIndex > photoList.size() - 1) {
            currentIndex = photoList.size() - 1;
        }
        this.currentPhoto = photoList.get(this.currentIndex);

        refreshView();

        // A new adapter over the shortened list makes the pager drop its pages and rebind them, so
        // no page for the removed photo survives.
        pagerAdapter = new PhotoPagerAdapter(getHostActivity());
        pagerAdapter.setPhotos(photoList);
        pagerAdapter.setOnImageLoadListener(photoActionListener);
        viewPager.setAdapter(pagerAdapter);
        // Scrolls with animation to the clamped index in the new adapter.
        viewPager.setCurrentItem(currentIndex, true);
    }

    /**
     * Closes the progress dialog before reporting failure; the list and pager are left unchanged.
     */
    final void onDeleteFailed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showToast(R.string.user_photos_delete_failed_text, ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * Slides the header up and the footer down; fillAfter keeps both at their end positions.
     */
    final void hideActionBar() {
        isActionBarHidden = true;
        Animation topOut = AnimationUtils.loadAnimation(getActivity(), R.anim.photo_browser_actionbar_top_out);
        topOut.setFillAfter(true);
        topOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Invisible after the slide, so the header no longer draws or takes touches at its
                // old position.
                headbarContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        headbarContainer.startAnimation(topOut);

        Animation bottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.photo_browser_actionbar_bottom_out);
        bottomOut.setFillAfter(true);
        footerContainer.startAnimation(bottomOut);
    }

    /**
     * Reverses hideActionBar; the header is made visible when the animation starts so the slide-in
     * can be seen.
     */
    final void showActionBar() {
        isActionBarHidden = false;
        Animation topOut = AnimationUtils.loadAnimation(getActivity(), R.anim.photo_browser_actionbar_top_in);
        topOut.setFillAfter(true);
        topOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                headbarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        headbarContainer.startAnimation(topOut);
        Animation bottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.photo_browser_actionbar_bottom_in);
        bottomOut.setFillAfter(true);
        footerContainer.startAnimation(bottomOut);
    }

    /**
     * Restarts the countdown: any pending timer is cancelled first, so only the latest schedule
     * fires, 500 ms later on the Timer's own background thread.
     */
    final void startAutoHideTimer() {
        isAutoHideScheduled = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new AutoHideTimerTask(this), 500L);
    }

    /**
     * Cancels a pending hide; it does nothing else when no timer is set.
     */
    final void cancelAutoHideTimer() {
        isAutoHideScheduled = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Every touch first cancels a pending hide. During a load, a touch with the bars hidden shows
     * them and returns false, so the rest of that gesture is not delivered here. Otherwise the
     * event is consumed, and ACTION_UP either shows hidden bars or restarts the hide timer.
     */
    View.OnTouchListener rootTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            cancelAutoHideTimer();
            if (isBusy) {
                if (!isActionBarHidden) {
                    isAutoHideScheduled = true;
                } else {
                    showActionBar();
                    return false;
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // toggle: bring the bars back, or schedule them to hide
                if (isActionBarHidden) {
                    showActionBar();
                } else {
                    startAutoHideTimer();
                }
            }
            return true;
        }
    };

    /**
     * Reports success to the host activity; each exit in this class calls it before finishing.
     */
    private void setResultOk() {
        getActivity().setResult(Activity.RESULT_OK);
    }

}
