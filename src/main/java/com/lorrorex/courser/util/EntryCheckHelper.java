/*
 * Keeps the launch page's entry data (normal, footer and activity entries plus one page style) in
 * step between what the server sends and a local database. checkEntryIsChange stores the new
 * EntryData and deletes any stored section the new data lacks. downloadImages then gathers every
 * icon and background image and loads them after a delay. Once all of them have loaded,
 * cacheEntryIntoDB replaces each stored section in background tasks. getDBEntryInfo reads the
 * stored rows back, splitting them by type, and keeps the result in memory until clear. The four
 * clear methods each delete the rows of one kind together with their cached images.
 */
package com.lorrorex.courser.util;

import android.graphics.Bitmap;
import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.message.PageStyleItemDao;
import com.lorrorex.courser.message.ImageCache;
import com.lorrorex.courser.message.EntryItemDao;
import com.lorrorex.courser.model.contact.EntryData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.PageStyleItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EntryCheckHelper {
    /**
     * The latest data passed to checkEntryIsChange; downloadImages and cacheEntryIntoDB both read
     * from it, and clear sets it to null.
     */
    EntryData entryData;
    /**
     * Number of images queued by the last downloadImages run; loadImage compares
     * downloadSuccessCount, the count of completed loads, against it. Both are reset by each
     * checkEntryIsChange call.
     */
    int downloadCount = 0;
    int downloadSuccessCount = 0;
    private static EntryCheckHelper entryCheckHelper;

    /**
     * Lazily creates the one shared instance; it is synchronized so two first calls on different
     * threads cannot create two instances.
     */
    public static synchronized EntryCheckHelper getInstence() {
        if (entryCheckHelper == null) {
            entryCheckHelper = new EntryCheckHelper();
        }
        return entryCheckHelper;
    }

    /**
     * Cached result of getDBEntryInfo; once set, it is returned without reading the database again
     * until clear sets it to null.
     */
    private EntryData dbEntryData;

    /**
     * 用来检查启动页返回的数据是否有变化，检查后将之缓存
     */
    public void checkEntryIsChange(EntryData entryData) {
        // The counters restart here so that images loaded for an earlier call are not counted
        // toward this one.
        downloadCount = 0;
        downloadSuccessCount = 0;
        this.entryData = entryData;
        // With no data at all, every stored section (entry types 0, 1 and 2 and the page style) is
        // deleted and no images are loaded.
        if (this.entryData == null) {
            try {
                clearPageStyle();
            } catch (SQLException e) {
                if (MyLogger.isDebug)
                    e.printStackTrace();
            }
            try {
                clearEntries();
            } catch (SQLException e) {
                if (MyLogger.isDebug)
                    e.printStackTrace();
            }
            try {
                clearActivityEntries();
            } catch (SQLException e) {
                if (MyLogger.isDebug)
                    e.printStackTrace();
            }
            try {
                clearFooterEntries();
            } catch (SQLException e) {
                if (MyLogger.isDebug)
                    e.printStackTrace();
            }
        } else {
            // Each section missing from the new data is deleted now; sections that are present
            // stay in the database until cacheEntryIntoDB replaces them after the images load.
            PageStyleItem pageStyle = this.entryData.getPageStyleItem();
            if (pageStyle == null) {
                try {
                    clearPageStyle();
                } catch (SQLException e) {
                    if (MyLogger.isDebug)
                        e.printStackTrace();
                }
            }
            List<EntryItem> entryItems = this.entryData.getEntries();
            if (entryItems == null || entryItems.size() == 0) {
                try {
                    clearEntries();
                } catch (SQLException e) {
                    if (MyLogger.isDebug)
                        e.printStackTrace();
                }
            }
            EntryItem activityEntryItem = this.entryData.getActivity_entries();
            if (activityEntryItem == null) {
                try {
                    clearActivityEntries();
                } catch (SQLException e) {
                    if (MyLogger.isDebug)
                        e.printStackTrace();
                }
            }
            List<EntryItem> footperEntryItems = this.entryData.getFooterEntries();
            if (footperEntryItems == null || footperEntryItems.size() == 0) {
                try {
                    clearFooterEntries();
                } catch (SQLException e) {
                    if (MyLogger.isDebug)
                        e.printStackTrace();
                }
            }
            downloadImages();
        }

    }

    /**
     * 将数据中的图片加入线程池加载并且缓存到内存
     */
    public void downloadImages() {

        // Images are gathered in a fixed order: both icons of each normal entry, only the activity
        // entry's icon, both icons of each footer entry, then the page style background. Example:
        // two normal entries with both icons, an activity entry and no footer or style give
        // downloadCount 5.
        if (entryData != null) {
            final List<ImageInfo> downloadList = new ArrayList<ImageInfo>();

            List<EntryItem> entryItems = entryData.getEntries();
            if (entryItems != null) {
                for (EntryItem i : entryItems) {
                    ImageInfo icon = i.getEntryIcon();
                    if (icon != null) {
                        downloadList.add(icon);
                    }
                    ImageInfo highLightIcon = i.getHighlightIcon();
                    if (highLightIcon != null) {
                        downloadList.add(highLightIcon);
                    }
                }
            }
            EntryItem i = entryData.getActivity_entries();
            if (i != null) {
                ImageInfo icon = i.getEntryIcon();
                if (icon != null) {
                    downloadList.add(icon);
                }
            }
            List<EntryItem> footerEntryItems = entryData.getFooterEntries();
            if (footerEntryItems != null) {
                for (EntryItem item : footerEntryItems) {
                    ImageInfo icon = item.getEntryIcon();
                    if (icon != null) {
                        downloadList.add(icon);
                    }
                    ImageInfo highLightIcon = item.getHighlightIcon();
                    if (highLightIcon != null) {
                        downloadList.add(highLightIcon);
                    }
                }
            }
            if (entryData.getPageStyleItem() != null && entryData.getPageStyleItem().user_home_background_image != null) {
                downloadList.add(entryData.getPageStyleItem().user_home_background_image);
            }
            downloadCount = downloadList.size();
            // With nothing to load, no completion callback will ever fire, so the data is cached
            // at once; the delayed task below then runs over an empty list.
            if (downloadCount == 0) {
                cacheEntryIntoDB();
            }
            // Loads start 1.5 seconds later on the main handler; downloadCount is already set by
            // then, so each completion is compared with the final total.
            CourserApplication.getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    for (ImageInfo info : downloadList) {
                        loadImage(info);
                    }
                }
            }, 1500L);

        }

    }

    /**
     * Requests the image into the loader's caches without a view. Only successful completions are
     * counted, so a failed or cancelled load keeps downloadSuccessCount below downloadCount and
     * this run then never reaches cacheEntryIntoDB.
     */
    final void loadImage(ImageInfo info) {
        if (info != null) {
            ImageRender.getInstance().loadImage(info.url, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                    downloadSuccessCount++;
                    // Equality rather than >= means cacheEntryIntoDB runs once, on the load that
                    // brings the count up to the total.
                    if (downloadSuccessCount == downloadCount) {
                        cacheEntryIntoDB();
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * 返回数据库中的启动页信息
     */
    public synchronized EntryData getDBEntryInfo() {
        if (dbEntryData != null) {
            return dbEntryData;
        } else {
            // The object is assigned before querying. If a SQLException occurs, the partly filled
            // object is returned for this call but not kept.
            dbEntryData = new EntryData();
            try {
                List<EntryItem> entryItems = new EntryItemDao(CourserApplication.getAppContext()).queryAll();
                List<EntryItem> entrys = new ArrayList<EntryItem>();
                List<EntryItem> footerEntries = new ArrayList<EntryItem>();
                // If no row has type 2, the activity entry is this empty EntryItem rather than
                // null; if several rows have type 2, the last one read wins.
                EntryItem activityEntries = new EntryItem();
                if (entryItems != null && entryItems.size() > 0) {
                    for (EntryItem entry : entryItems) {
                        // Rows are split by their type field: 0 into entries, 1 into footer
                        // entries, 2 into the activity entry; a row with any other type is
                        // skipped.
                        switch (entry.getType()) {
                        // 普通入口
                        case 0:
                            entrys.add(entry);
                            break;
                        // 底部入口
                        case 1:
                            footerEntries.add(entry);
                            break;
                        // 活动入口
                        case 2:
                            activityEntries = entry;
                            break;
                        }
                    }

                }
                dbEntryData.setEntries(entrys);
                dbEntryData.setFooterEntries(footerEntries);
                dbEntryData.setActivity_entries(activityEntries);
                // Only the first stored page style is used; with none, the page style is left
                // unset.
                List<PageStyleItem> pageStyles = new PageStyleItemDao(CourserApplication.getAppContext()).queryAll();
                if (pageStyles != null && pageStyles.size() > 0) {
                    dbEntryData.setPageStyleItem(pageStyles.get(0));
                }
            } catch (SQLException e) {
                if (MyLogger.isDebug)
                    e.printStackTrace();
                EntryData partial = dbEntryData;
                dbEntryData = null;
                return partial;
            }
            return dbEntryData;
        }

    }

    /**
     * Drops both in-memory copies so the next getDBEntryInfo reads the database again; stored rows
     * are not touched.
     */
    public void clear() {
        this.entryData = null;
        this.dbEntryData = null;
    }

    /**
     * 清空缓存
     */
    public void clearEntryData() {
        // Deletes the page style, normal entries and footer entries together with their images,
        // each in its own try so one failure does not stop the others; activity entries (type 2)
        // are left as they are.
        try {
            clearPageStyle();
        } catch (SQLException e) {
            if (MyLogger.isDebug)
                e.printStackTrace();
        }
        try {
            clearEntries();
        } catch (SQLException e) {
            if (MyLogger.isDebug)
                e.printStackTrace();
        }
        try {
            clearFooterEntries();
        } catch (SQLException e) {
            if (MyLogger.isDebug)
                e.printStackTrace();
        }
    }

    /**
     * 如果有新数据则清除数据库的数据并且将新数据加入数据库
     */
    protected void cacheEntryIntoDB() {
        // 复制一份列表交给后台线程写入
        if (entryData != null) {
            // A section that is present is cleared and rewritten in a background task; a section
            // that is absent is cleared at once on the calling thread. The four tasks are queued
            // separately, and nothing here orders them against each other.
            if (entryData.getEntries() != null && entryData.getEntries().size() > 0) {
                final List<EntryItem> list = new ArrayList<EntryItem>(entryData.getEntries());
                ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            clearEntries();
                            EntryItemDao entryItemStore = new EntryItemDao(CourserApplication
                                    .getAppContext());

                            for (EntryItem item : list) {
                                // The list is a copy, but its items are the same objects as in
                                // entryData, so setting the type here also changes them there.
                                // Type 0 is what clearEntries and getDBEntryInfo look for.
                                item.setType(0);
                                entryItemStore.save(item);
                            }
                        } catch (Exception e) {
                            if (MyLogger.isDebug)
                                e.printStackTrace();
                        }
                    }

                });

            } else {
                try {
                    clearEntries();
                } catch (SQLException e) {
                    if (MyLogger.isDebug)
                        e.printStackTrace();
                }
            }

            if (entryData.getActivity_entries() != null) {

                // The activity item is not copied; it is tagged type 2 and saved as it is.
                final EntryItem item = entryData.getActivity_entries();
                ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            clearActivityEntries();
                            EntryItemDao entryItemStore = new EntryItemDao(CourserApplication
                                    .getAppContext());
                            item.setType(2);
                            entryItemStore.save(item);
                        } catch (Exception e) {
                            if (MyLogger.isDebug)
                                e.printStackTrace();
                        }
                    }

                });
            } else {
                try {
                    clearActivityEntries();
                } catch (SQLException e) {
                    if (MyLogger.isDebug)
                        e.printStackTrace();
                }
            }
            if (entryData.getFooterEntries() != null && entryData.getFooterEntries().size() > 0) {
                final List<EntryItem> list = new ArrayList<EntryItem>(entryData.getFooterEntries());
                ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            clearFooterEntries();
                            EntryItemDao entryItemStore = new EntryItemDao(CourserApplication
                                    .getAppContext());
                            for (EntryItem item : list) {
                                // Type 1 marks footer entries for clearFooterEntries and
                                // getDBEntryInfo.
                                item.setType(1);
                                entryItemStore.save(item);
                            }
                        } catch (Exception e) {
                            if (MyLogger.isDebug)
                                e.printStackTrace();
                        }
                    }

                });

            } else {
                try {
                    clearFooterEntries();
                } catch (SQLException e) {
                    if (MyLogger.isDebug)
                        e.printStackTrace();
                }
            }
            // The page style is captured from entryData when the task is queued, so later changes
            // to entryData do not affect what is saved.
            final PageStyleItem pageStyleItem = entryData.getPageStyleItem();
            if (pageStyleItem != null) {

                ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Every stored style row and its background image are deleted before
                            // the new style is saved, so this style is left as the one stored.
                            clearPageStyle();
                            new PageStyleItemDao(CourserApplication.getAppContext()).save(pageStyleItem);
                        } catch (Exception e) {
                            if (MyLogger.isDebug)
                                e.printStackTrace();
                        }
                    }

                });

            } else {
                try {
                    clearPageStyle();
                } catch (SQLException e) {
                    if (MyLogger.isDebug)
                        e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清空入口Item
     * 
     * @throws SQLException
     */
    final void clearEntries() throws SQLException {
        // Every row is read and filtered in memory by type 0; for each match, the cached icon and
        // highlight icon are deleted before the row itself.
        EntryItemDao entryItemStore = new EntryItemDao(CourserApplication.getAppContext());
        ImageCache imageStore = new ImageCache(CourserApplication.getAppContext());
        List<EntryItem> dbItems = entryItemStore.queryAll();
        if (dbItems != null) {
            for (EntryItem item : dbItems) {
                if (item != null && item.getType() == 0) {
                    if (item.getEntryIcon() != null) {
                        imageStore.delete(item.getEntryIcon());
                    }
                    if (item.getHighlightIcon() != null) {
                        imageStore.delete(item.getHighlightIcon());
                    }
                    entryItemStore.delete(item);
                }
            }
        }
    }

    /**
     * 清除底部入口
     * 
     * @throws SQLException
     */
    final void clearFooterEntries() throws SQLException {
        // Works the same way as clearEntries, but for type 1 rows.
        EntryItemDao entryItemStore = new EntryItemDao(CourserApplication.getAppContext());
        ImageCache imageStore = new ImageCache(CourserApplication.getAppContext());

        List<EntryItem> dbItems = entryItemStore.queryAll();
        if (dbItems != null) {
            for (EntryItem item : dbItems) {
                if (item != null && item.getType() == 1) {
                    if (item.getEntryIcon() != null) {
                        imageStore.delete(item.getEntryIcon());
                    }
                    if (item.getHighlightIcon() != null) {
                        imageStore.delete(item.getHighlightIcon());
                    }
                    entryItemStore.delete(item);
                }
            }
        }
    }

    /**
     * 清除入口活动
     * 
     * @throws SQLException
     */
    final void clearActivityEntries() throws SQLException {
        // Works the same way as clearEntries, but for type 2 rows; it also deletes a highlight
        // icon if the row has one.
        EntryItemDao entryItemStore = new EntryItemDao(CourserApplication.getAppContext());
        ImageCache imageStore = new ImageCache(CourserApplication.getAppContext());
        List<EntryItem> dbItems = entryItemStore.queryAll();
        if (dbItems != null) {
            for (EntryItem item : dbItems) {
                if (item != null && item.getType() == 2) {
                    if (item.getEntryIcon() != null) {
                        imageStore.delete(item.getEntryIcon());
                    }
                    if (item.getHighlightIcon() != null) {
                        imageStore.delete(item.getHighlightIcon());
                    }
                    entryItemStore.delete(item);
                }
            }
        }

    }

    /**
     * 清除PageStyleItem
     * 
     * @throws SQLException
     */
    final void clearPageStyle() throws SQLException {
        // Deletes every stored page style row, whatever it holds, together with the cached
        // background image of each.
        PageStyleItemDao pageStyleStore = new PageStyleItemDao(CourserApplication.getAppContext());
        ImageCache imageStore = new ImageCache(CourserApplication.getAppContext());
        List<PageStyleItem> dbItems = pageStyleStore.queryAll();
        if (dbItems != null) {
            for (PageStyleItem item : dbItems) {
                if (item != null) {
                    pageStyleStore.delete(item);
                }
                if (item.user_home_background_image != null) {
                    imageStore.delete(item.user_home_background_image);
                }

            }
        }
    }
}
