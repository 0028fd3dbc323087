/*
 * Shows a list of BusinessMissionData as StudyCenterTaskItemView rows and reuses recycled views. A
 * row's bottom title is shown only when there are two or more missions. setMissions keeps the
 * caller's list and redraws. removeMission drops the first mission with a matching business_id and
 * redraws.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.BusinessMissionData;
import com.lorrorex.courser.view.mylexue.StudyCenterTaskItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务栏的适配器
 */
public class StudyTaskAdapter extends BaseAdapter {
    private Context context;

    @Override
    public Object getItem(int i) {
        return getMission(i);
    }

    public StudyTaskAdapter(Context context) {
        this.context = context;
    }

    private List<BusinessMissionData> missions;

    @Override
    public int getCount() {
        return missions == null ? 0 : missions.size();
    }

    public BusinessMissionData getMission(int index) {
        // Returns null only when there is no list; an index out of range throws from List.get.
        return missions == null ? null : missions.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    public void setMissions(List<BusinessMissionData> missions) {
        this.missions = missions;

        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        StudyCenterTaskItemView taskItemView;
        if (view == null) {
            taskItemView = (StudyCenterTaskItemView) View.inflate(context, R.layout.view_study_center_task_itemview, null);
        } else {
            taskItemView = (StudyCenterTaskItemView) view;
        }
        BusinessMissionData mission = getMission(position);

        // One mission hides the bottom title and two or more show it; with a null list, getCount
        // is 0.
        if (missions != null && missions.size() <= 1) {
            taskItemView.setShowBottomTitle(false);
        } else {
            taskItemView.setShowBottomTitle(true);
        }
        taskItemView.setData(mission);
        return taskItemView;
    }

    public void removeMission(BusinessMissionData missionData){
        if (missions == null){
            // A null list is replaced with an empty one, so the loop finds nothing and the count
            // stays 0.
            missions = new ArrayList<>();
        }
        int removeIndex = -1;

        for (int i = 0;i<missions.size();i++){
            // The instanceof test is true for every non-null element, so null entries are skipped.
            // A null missionData throws here once the list has entries.
            if (missions.get(i) instanceof  BusinessMissionData){
                if (missions.get(i).business_id == missionData.business_id){
                    removeIndex =i;
                    // Stops at the first match, so only one entry is removed even if others share
                    // the business_id.
                    break;
                }
            }
        }

        if (removeIndex>=0) {
            missions.remove(removeIndex);
        }
        // Redraws even when nothing was removed.
        notifyDataSetChanged();
    }

}
