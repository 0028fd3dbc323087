/*
 * Lists downloads as DownloadingCourseView rows and tracks which video ids are selected in edit
 * mode. The items list is a private copy, so removeVideo edits it without touching the caller's
 * list. Callers change the selection directly through the list that getSelectedIds returns.
 */
package com.lorrorex.courser.adapter.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.view.course.DownloadingCourseView;
import com.lorrorex.courser.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表的adapter. In edit mode every row shows its check box, ticked when its video id is in
 * the selection.
 */
public class DownloadingAdapter extends BaseListAdapter<List<DownloadInfo>> {

    private final List<String> selectedIds = new ArrayList<String>();

    private boolean editMode = false;

    public DownloadingAdapter(Context context) {
        super(context);
    }

    public void setDownloads(List<DownloadInfo> downloads) {
        setData(downloads == null ? null : new ArrayList<DownloadInfo>(downloads));
    }

    public List<DownloadInfo> getDownloads() {
        return items;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void setEditMode(boolean editMode) {
        // Only stores the flag; the rows change once the list is redrawn, for example by
        // notifyDataSetChanged.
        this.editMode = editMode;
    }

    /**
     * Drops the row of the given video, e.g. after its download was deleted.
     */
    public void removeVideo(String videoId) {
        if (items == null || videoId == null) {
            return;
        }
        // Walking backwards keeps the indexes valid while rows are removed, so every row with this
        // id goes, not just the first.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (videoId.equals(items.get(i).getVideoId())) {
                items.remove(i);
            }
        }
        // The selection loses only the first copy of the id.
        selectedIds.remove(videoId);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadingCourseView view = convertView instanceof DownloadingCourseView
                ? (DownloadingCourseView) convertView : new DownloadingCourseView(context);
        // items is not null here, because getCount returns 0 for null and so no row is requested.
        DownloadInfo info = items.get(position);
        view.setIsShowSelect(editMode);
        view.setChecked(editMode && selectedIds.contains(info.getVideoId()));
        // For three rows the two flags are (true, true), (true, false) and (false, false): not the
        // last row, then the first row.
        view.bind(info, position < getCount() - 1, position == 0);
        return view;
    }
}
