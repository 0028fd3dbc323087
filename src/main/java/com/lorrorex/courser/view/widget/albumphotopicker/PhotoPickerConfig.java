/*
 * Static fields shared by every screen of the picker in the same process. Values stay set between
 * uses until someone assigns them again, and the selected list is one shared mutable list.
 */
package com.lorrorex.courser.view.widget.albumphotopicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选择过程中在相册列表、照片墙和照片浏览页面之间共享的选择状态
 */
public class PhotoPickerConfig {

    /** 最多可选的照片数 */
    public static int maxSelectNum = 9;
    /** 调用者传入时已经选好的照片数，占用可选数 */
    public static int preSelectedNum = 0;
    /** 当前已选的照片数 */
    public static int selectedNum = 0;
    /** 当前已选的照片 */
    public static final List<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    /** 选择完成后发出的事件的标识 */
    public static String eventKey;

    /**
     * The private constructor means the class is used only through its static fields.
     */
    private PhotoPickerConfig() {
    }
}
