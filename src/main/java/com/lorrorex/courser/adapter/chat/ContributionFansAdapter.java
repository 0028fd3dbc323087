/*
 * Backs the contribution and fans list. The first rows come from giftRankData and are drawn as
 * ContributionItemView; the rows after them come from items, a UserProfile list drawn as
 * FansItemView. Positions past the gift ranking are shifted by the ranking's size, so getProfileAt
 * and getView both subtract getGiftRankSize. addProfile places new admins who teach in the current
 * room at the front, and setData, addProfile and updateRole re-sort after each change;
 * TeacherFirstComparator reaches the private isTeacherAt through checkTeacherAt. Room membership
 * is read from GlobalData's chatroom teacher list on every check.
 */
package com.lorrorex.courser.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.GiftRankUserData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.chat.ContributionItemView;
import com.lorrorex.courser.view.teacher.FansItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 贡献榜适配器
 */
public class ContributionFansAdapter extends BaseListAdapter<List<UserProfile>> {

    /**
     * 专门存放礼物排行数据
     */
    private GiftRankUserData giftRankData;

    /**
     * 直播状态
     */
    private boolean liveFlag;

    /**
     * 供比较器调用的老师判断
     */
    static boolean checkTeacherAt(ContributionFansAdapter adapter, int teacherId) {
        return adapter.isTeacherAt(teacherId);
    }

    public ContributionFansAdapter(Context context) {
        super(context);
    }

    /**
     * 获取offset
     */
    public int getItemOffset(int visibleItemCount) {
        // Pixel height of visibleItemCount fan rows: the fans_item_view_height dimension times the
        // count, so 3 rows of height h give 3h. Rows of any other height are not accounted for.
        return context.getResources().getDimensionPixelSize(
                R.dimen.fans_item_view_height)
                * visibleItemCount;
    }

    public void setGiftRankData(GiftRankUserData giftRankData) {
        this.giftRankData = giftRankData;
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<UserProfile> items) {
        // The passed list is kept and sorted in place, so the caller's list is reordered too; a
        // null list throws in Collections.sort.
        this.items = items;
        Collections.sort(items, new ContributionComparator(this));
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getProfileAt(position);
    }

    /**
     * 是否是当前直播老师
     */
    private boolean isTeacherAt(int teacherId) {
        return AppUtils.isTeacherInclude(GlobalData.getInstance()
                .getChatroomTeacherList(), teacherId);
    }

    /**
     * Zero when no ranking is set, so every position then maps straight to items.
     */
    private int getGiftRankSize() {
        return giftRankData == null ? 0 : giftRankData.getCurrentSize();
    }

    private int getProfileCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 设置直播状态
     */
    public void setLiveFlag(boolean b) {
        this.liveFlag = b;
    }

    @Override
    public int getCount() {
        // Example: 3 ranked users and 5 profiles give 8 rows, with positions 0 to 2 ranked and 3
        // to 7 profiles.
        return getGiftRankSize() + getProfileCount();
    }

    /**
     * Ignores null profiles, profiles without a chat_name and teacher-role users. An existing
     * match found by indexOfProfile is replaced at the same index. A new admin who teaches in this
     * room goes to index 0, and anyone else goes just after the leading run of such admins. The
     * list is re-sorted in every case.
     */
    public void addProfile(UserProfile fansUser) {
        if (fansUser == null || fansUser.chat_name == null || fansUser.role == UserProfile.ROLE_TEACHER) {
            return;
        }
        if (items == null) {
            items = new ArrayList<UserProfile>();
        }
        int index = indexOfProfile(fansUser);
        if (index == -1) {
            if (fansUser.isAdmin() && isTeacherAt(fansUser.teacher_id)) {
                items.add(0, fansUser);
            } else {
                int insertIndex = findInsertIndex();
                if (insertIndex >= 0) {
                    items.add(insertIndex, fansUser);
                } else {
                    items.add(0, fansUser);
                }
            }
        } else {
            items.remove(index);
            items.add(index, fansUser);
        }
        Collections.sort(items, new ProfileComparator(this));
        notifyDataSetChanged();
    }

    /**
     * Matches from against each profile's user_id, or against its chat_name when user_id is empty,
     * and updates only the first match. An admin takes the given teacher name and id; any other
     * role has them reset to 0 and an empty name. The list is then re-sorted so that room teachers
     * lead.
     */
    public void updateRole(String from, int teacherId, String teacherName,
                           int role) {
        if (TextUtils.isEmpty(from) || items == null) {
            return;
        }
        for (int index = 0; index < items.size(); index++) {
            UserProfile fansUser = items.get(index);
            if (fansUser == null) {
                continue;
            }
            if (from.equals(TextUtils.isEmpty(fansUser.user_id) ? fansUser.chat_name
                    : fansUser.user_id)) {
                fansUser.role = role;
                if (fansUser.isAdmin()) {
                    fansUser.teacher_name = teacherName;
                    fansUser.teacher_id = teacherId;
                } else {
                    fansUser.teacher_id = 0;
                    fansUser.teacher_name = "";
                }
                Collections.sort(items, new TeacherFirstComparator(this));
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 查找插入索引，添加到老师之后
     */
    public int findInsertIndex() {
        // Returns the first index whose user is not an admin teaching in this room, items.size()
        // when every user is, and -1 when items is null. For example, [room admin, room admin,
        // fan] gives 2.
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                UserProfile user = items.get(index);
                if (!(user.isAdmin() && isTeacherAt(user.teacher_id))) {
                    return index;
                }
            }
            return items.size();
        }
        return -1;
    }

    public void removeProfile(UserProfile fansUser) {
        if (items != null) {
            int index = indexOfProfile(fansUser);
            if (index != -1) {
                items.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A profile matches when its non-empty user_id equals the argument's user_id or chat_name, or
     * when its non-empty chat_name equals the argument's chat_name. The first match wins.
     */
    private int indexOfProfile(UserProfile fansUser) {
        if (items != null && items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                UserProfile user = items.get(index);
                if ((!TextUtils.isEmpty(user.user_id) && user.user_id
                        .equals(fansUser.user_id))
                        || (!TextUtils.isEmpty(user.user_id) && user.user_id
                        .equals(fansUser.chat_name))
                        || (!TextUtils.isEmpty(user.chat_name) && user.chat_name
                        .equals(fansUser.chat_name))) {
                    return index;
                }
            }
        }
        return -1;
    }

    public UserProfile getProfileAt(int index) {
        // Indices below the ranking size read the ranking; higher indices read items at the index
        // minus that size, and anything past the end returns null.
        if (index < getGiftRankSize()) {
            return giftRankData != null
                    && index < giftRankData.getCurrentSize() ? giftRankData
                    .getUserProfile(index) : null;
        }
        return items != null && index - getGiftRankSize() < items.size() ? items
                .get(index - getGiftRankSize()) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ranked rows flag first and last within the ranking, and fan rows flag first and last within
     * items, each counted from its own start.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (position < getGiftRankSize()) {
            ContributionItemView contributionItemView;
            if (convertView != null && convertView instanceof ContributionItemView) {
                contributionItemView = (ContributionItemView) convertView;
            } else {
                contributionItemView = (ContributionItemView) View.inflate(
                        context, R.layout.view_chatroom_contributionitemview,
                        null);
            }
            contributionItemView.bind(getProfileAt(position), position == 0,
                    position == getGiftRankSize() - 1, position);
            v = contributionItemView;
        } else {
            int listPosition = position - getGiftRankSize();
            FansItemView fansItemView;
            if (convertView != null && convertView instanceof FansItemView) {
                fansItemView = (FansItemView) convertView;
            } else {
                fansItemView = (FansItemView) View.inflate(context,
                        R.layout.view_teacher_fansitemview, null);
            }
            UserProfile fansUser = getProfileAt(position);
            boolean shouldShowDivider = false;
            // A divider marks where room teachers end: the previous fan row is a room teacher and
            // this one is not. When the room is not live that is enough; when it is live, this row
            // must also have the teacher role.
            if (listPosition > 0
                    && isTeacherAt(getProfileAt(position - 1).teacher_id)
                    && !isTeacherAt(fansUser.teacher_id)) {
                if (!GlobalData.getInstance().isLiving()) {
                    shouldShowDivider = true;
                } else if (fansUser.isTeacher()) {
                    shouldShowDivider = true;
                }
            }
            fansItemView.bind(fansUser, listPosition == 0,
                    listPosition == getProfileCount() - 1, shouldShowDivider,
                    liveFlag);
            v = fansItemView;
        }
        return v;
    }

    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        if (giftRankData != null) {
            giftRankData.clear();
        }
        liveFlag = false;
        // Also resets liveFlag. notifyDataSetInvalidated tells the list that the data is no longer
        // valid, rather than merely changed.
        notifyDataSetInvalidated();
    }

}
