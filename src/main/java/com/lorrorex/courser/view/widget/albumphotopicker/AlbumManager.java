/*
 * Builds the list of local photo albums from the system media store. init stores a Context, and
 * until it is called, loading gives an empty list. loadAlbums runs one query ordered newest first.
 * Each existing file becomes a PhotoItem, and the same object is added both to the all-photos
 * album and to its folder's album. getAlbumList keeps the last result and reloads only when asked
 * to.
 */
package com.lorrorex.courser.view.widget.albumphotopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取本地照片并按相册分组。第一个相册是“所有图片”，其后是各个目录的相册。
 */
public class AlbumManager {

    public static final String ALL_PHOTOS_ALBUM = "所有图片";

    private static AlbumManager instance;

    private Context context;
    private List<Album> albumList;

    private AlbumManager() {
    }

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public void init(Context context) {
        // When there is one, the application context is stored, so the singleton does not keep the
        // passed-in component.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 已读取过时直接返回，refresh 为 true 时重新读取 */
    public synchronized List<Album> getAlbumList(boolean refresh) {
        if (albumList == null || refresh) {
            // The result is stored even when empty, so an empty list is returned again until
            // refresh is true.
            albumList = loadAlbums(true);
        }
        return albumList;
    }

    /**
     * 查询媒体库中的图片，按修改时间从新到旧。withAllPhotos 为 true 时在最前面加上“所有图片”相册。
     * 没有照片时返回空列表。
     */
    public synchronized List<Album> loadAlbums(boolean withAllPhotos) {
        List<Album> result = new ArrayList<Album>();
        if (context == null) {
            return result;
        }
        Album allPhotos = new Album(ALL_PHOTOS_ALBUM);
        // LinkedHashMap keeps folders in first-seen order. Because rows come newest first, folders
        // are ordered by their newest photo.
        Map<String, Album> buckets = new LinkedHashMap<String, Album>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                    // Rows whose file no longer exists on disk are skipped, so counts reflect only
                    // files that are present.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    String bucket = bucketIndex >= 0 ? cursor.getString(bucketIndex) : null;
                    // When the folder name is missing, the name of the parent directory is used,
                    // or "" when there is none. All such photos fall into one album with that
                    // name.
                    if (bucket == null) {
                        bucket = new File(path).getParentFile() != null ? new File(path).getParentFile().getName() : "";
                    }
                    // One instance is shared by both albums, so setting selected on a photo in one
                    // album also shows it as selected in the other.
                    PhotoItem item = new PhotoItem(path, null);
                    allPhotos.photos.add(item);
                    Album album = buckets.get(bucket);
                    if (album == null) {
                        album = new Album(bucket);
                        buckets.put(bucket, album);
                    }
                    // For example, photos a in Camera, b in Screenshots and c in Camera, newest
                    // first, give All [a, b, c], then Camera [a, c] and Screenshots [b].
                    album.photos.add(item);
                }
            }
        } catch (RuntimeException e) {
            // 没有读取媒体库的权限等情况按没有照片处理
        } finally {
            // The cursor is closed on both the normal path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // When no photo was found, not even the all-photos album is returned.
        if (allPhotos.photos.isEmpty()) {
            return result;
        }
        if (withAllPhotos) {
            result.add(allPhotos);
        }
        result.addAll(buckets.values());
        // The field is updated only when photos were found. getAlbumList assigns it again in any
        // case.
        albumList = result;
        return result;
    }
}
