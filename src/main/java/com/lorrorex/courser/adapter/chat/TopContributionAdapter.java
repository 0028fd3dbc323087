/*
 * Shows at most the first five UserProfile entries of its list as ContributionItemView rows,
 * flagging the last visible row and hiding the top divider on the first.
 */
package com.lorrorex.courser.adapter.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.chat.ContributionItemView;

import java.util.List;

public class TopContributionAdapter extends BaseListAdapter<List<UserProfile>> {

    public TopContributionAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(List<UserProfile> items) {
        // Keeps the caller's list without sorting it, so the list's own order decides who shows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getProfile(position);
    }

    /**
     * 是否是当前直播老师
     */
    private boolean isTeacherAt(int teacherId) {
        return AppUtils.isTeacherInclude(GlobalData.getInstance()
                .getChatroomTeacherList(), teacherId);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // Caps the list at five rows: 8 profiles give 5, and 3 give 3.
        return items.size() > 5 ? 5 : items.size();
    }

    /**
     * Same matching rule as in ContributionFansAdapter: a non-empty user_id equal to the other's
     * user_id or chat_name, or a non-empty chat_name equal to its chat_name.
     */
    private int indexOfProfile(UserProfile userProfile) {
        if (items != null && items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                UserProfile user = items.get(index);
                if ((!TextUtils.isEmpty(user.user_id) && user.user_id
                        .equals(userProfile.user_id))
                        || (!TextUtils.isEmpty(user.user_id) && user.user_id
                        .equals(userProfile.chat_name))
                        || (!TextUtils.isEmpty(user.chat_name) && user.chat_name
                        .equals(userProfile.chat_name))) {
                    return index;
                }
            }
        }
        return -1;
    }

    public UserProfile getProfile(int index) {
        // Returns null for an index past the end of the list.
        if (items != null && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContributionItemView contributionItemView;
        // Any recycled view is taken as a ContributionItemView. The white background is set only
        // on inflation and stays with the view when it is reused.
        if (convertView != null) {
            contributionItemView = (ContributionItemView) convertView;
        } else {
            contributionItemView = (ContributionItemView) View.inflate(
                    context, R.layout.view_chatroom_contributionitemview,
                    null);
            contributionItemView.setBackgroundColor(Color.WHITE);
        }
        // The first-row flag is always false here; row 0 instead has its top divider hidden just
        // below.
        contributionItemView.bind(getProfile(position), false,
                getCount() - 1 == position, position);
        contributionItemView
                .setTopDividerVisibility(position == 0 ? View.GONE
                        : View.VISIBLE);
        return contributionItemView;
    }

    public void clearItems() {
        // Empties the list in place, which also empties the list the caller passed to setData.
        if (items != null) {
            items.clear();
        }
        notifyDataSetInvalidated();
    }

}
