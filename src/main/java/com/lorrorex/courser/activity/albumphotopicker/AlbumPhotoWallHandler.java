/*
 * Handles messages for the album photo wall on the handler's thread. Message 0 loads thumbnails
 * for the range that the activity last recorded as visible. The adapter's exceed-max message shows
 * a centered attention toast. Any other what value is ignored.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import android.os.Handler;
import android.os.Message;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoPickerConfig;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoWallAdapter;

/**
 * @desc 相册页面消息处理
 */
class AlbumPhotoWallHandler extends Handler {
    final AlbumPhotoWallActivity activity;

    AlbumPhotoWallHandler(AlbumPhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0: {
                //加载可见缩略图

                activity.loadVisibleThumbnails(activity.firstVisible, activity.visibleCount);

                break;
            }
            //超出最大选择数量提示
            case PhotoWallAdapter.MSG_EXCEED_MAX: {

                // The number in the tip is the capacity left after preselected photos: for
                // example, maxSelectNum 9 and preSelectedNum 3 show 6.
                ToastManager.getInstance().showToastCenter(
                        this.activity,
                        String.format(
                                activity.getString(R.string.album_photo_picker_exceed_max_select_photo_tip),
                                PhotoPickerConfig.maxSelectNum - PhotoPickerConfig.preSelectedNum),
                        ToastManager.TOAST_TYPE.ATTENTION);
                break;
            }

            default:
                break;
        }
    }
}
