/*
 * Shows Teacher objects as TeacherListItemView rows and passes follow actions from a row out to
 * one FollowListener. The list lives in this class's own teachers field, set through setTeachers,
 * and each getView attaches a TeacherFollowForwarder that reads the listener from this adapter
 * when the follow happens.
 */
package com.lorrorex.courser.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.view.teacher.TeacherListItemView;

import java.util.List;

public class TeacherAdapter extends BaseListAdapter<Teacher> {

    private List<Teacher> teachers;
    private Context adapterContext;

    public TeacherAdapter(Context ctx) {
        super(ctx);
        this.adapterContext = ctx;
    }

    public interface FollowListener {
        public void onFollow(Teacher teacher);
    }

    /**
     * Package-visible so TeacherFollowForwarder can read it; while it is null, follow actions are
     * dropped.
     */
    FollowListener followListener;

    public void setFollowListener(FollowListener listener) {
        followListener = listener;
    }

    public void setTeachers(List<Teacher> teachers) {
        // The list reference is stored as given, not copied.
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teachers == null ? 0 : teachers.size();
    }

    public Teacher getTeacher(int position) {
        if (teachers != null && teachers.size() > position) {
            return teachers.get(position);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getTeacher(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherListItemView itemView;
        if (convertView != null) {
            itemView = (TeacherListItemView) convertView;
        } else {
            itemView = (TeacherListItemView) View.inflate(adapterContext, R.layout.view_teacher_item_view,
                    null);
        }
        itemView.setData(getTeacher(position));
        // A new forwarder is attached on each bind; because it looks up followListener at follow
        // time, a listener set after rows are shown still receives follows.
        itemView.setOnActionFollowListtener(new TeacherFollowForwarder(this));
        return itemView;
    }
}
