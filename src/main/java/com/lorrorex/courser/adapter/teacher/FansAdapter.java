/*
 * Lists UserProfile rows as NormalFansItemView items, with the inherited data list as the single
 * source for counting, binding and editing. How a row shows rank image, contribution and role
 * depends on the mode and selectable flags. addProfile, removeProfile and updateProfile change
 * data in place, find an existing entry through indexOfProfile's equals match, and refresh the
 * list after any change they make.
 */
package com.lorrorex.courser.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.teacher.NormalFansItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表的adapter
 */
public class FansAdapter extends BaseListAdapter<List<UserProfile>>{

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_RANK = 1;
    public static final int MODE_ADMIN = 2;

    /**
     * Read on every getView; neither setMode nor setSelectable calls notifyDataSetChanged, so
     * visible rows change only when they are next bound.
     */
    private int mode = MODE_DEFAULT;
    private boolean selectable = false;
    private int teacherId;

    public FansAdapter(Context ctx) {
        super(ctx);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Only the default mode passes it to setRoleTitle, and only when selectable.
     */
    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Any value other than MODE_RANK or MODE_ADMIN falls back to MODE_DEFAULT.
     */
    public void setMode(int i) {
        if (i == MODE_RANK) {
            mode = MODE_RANK;
        } else if (i == MODE_ADMIN) {
            mode = MODE_ADMIN;
        } else {
            mode = MODE_DEFAULT;
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public UserProfile getUserProfile(int position) {
        if (data != null && position < data.size()) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getUserProfile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NormalFansItemView itemView;
        if (convertView != null) {
            itemView = (NormalFansItemView) convertView;
        } else {
            itemView = (NormalFansItemView) View.inflate(context, R.layout.view_teacher_normal_fansitemview, null);
        }
        // The two flags mark the first row (position 0) and the last row (count equal to position
        // + 1).
        itemView.setUser(getUserProfile(position), position == 0, getCount() == position + 1);
        // RANK shows a rank image per position and never a role title; ADMIN and default hide the
        // rank image and differ only in how a selectable row shows its role.
        if (mode == MODE_RANK) {
            itemView.setRankImage(position);
            itemView.showContribution();
            itemView.hideRoleTitle();
        } else if (mode == MODE_ADMIN) {
            itemView.hideRankImage();
            itemView.showContribution();
            if (selectable) {
                itemView.showAdminRole();
            } else {
                itemView.hideRoleTitle();
            }
        } else { // default
            itemView.hideRankImage();
            itemView.showContribution();
            if (selectable) {
                // selectable is always true on this branch, so setRoleTitle receives true.
                itemView.setRoleTitle(teacherId, selectable);
            } else {
                itemView.hideRoleTitle();
            }
        }
        return itemView;
    }

    public int getRowOffset(int position) {
        // Each row is taken as one normal fans item height plus one_line_size: position 4 gives
        // four times that sum.
        return (context.getResources().getDimensionPixelSize(R.dimen
                .teacher_normal_fans_item_view_height) + context.getResources()
                .getDimensionPixelSize(R.dimen.one_line_size)) * position;
    }

    /**
     * These edits call add and remove on data directly, so any list handed in through the base
     * class must support them.
     */
    public void addProfile(UserProfile profile) {
        // With no list yet, a new ArrayList holding only this profile becomes data.
        if (data == null) {
            data = new ArrayList<>();
            data.add(profile);
            notifyDataSetChanged();
            return;
        }

        // A profile equal to one already present is ignored with no refresh; a new profile is
        // appended at the end.
        if (indexOfProfile(profile) < 0) {
            data.add(profile);
            notifyDataSetChanged();
        }
    }

    public void removeProfile(UserProfile profile) {
        if (data != null) {
            // Only the first equal entry is removed; when none matches, or data is null, nothing
            // changes and no refresh happens.
            int index = indexOfProfile(profile);
            if (index >= 0) {
                data.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    public void updateProfile(UserProfile profile) {
        if (data == null) {
            data = new ArrayList<>();
            data.add(profile);
            notifyDataSetChanged();
            return;
        }

        // A match is replaced at the same index so the row keeps its place; a profile not yet
        // present goes to the top at index 0, unlike addProfile, which appends.
        int index = indexOfProfile(profile);
        if (index >= 0) {
            data.remove(index);
            data.add(index, profile);
        } else {
            data.add(0, profile);
        }
        notifyDataSetChanged();
    }

    public int indexOfProfile(UserProfile profile) {
        if (data != null) {
            int count = data.size();
            // Linear scan calling equals on each stored element in order; the first match wins,
            // and -1 means no match or no list.
            for (int i = 0; i < count; i ++) {
                if (data.get(i).equals(profile)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
