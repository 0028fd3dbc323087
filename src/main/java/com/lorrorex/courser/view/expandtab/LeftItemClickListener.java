package com.lorrorex.courser.view.expandtab;

import android.view.View;

import com.lorrorex.courser.adapter.search.ChooseAdapter;

class LeftItemClickListener implements ChooseAdapter.ChooseItemListener {

    final ViewSubject subject;

    LeftItemClickListener(ViewSubject view) {
        this.subject = view;
    }

    /**
     * The right list is loaded first so that selectedFirstCode is current for the check. With a
     * listener set, the pick finishes on the left (second code 0, hasSubItems false) when the
     * first code is 0 or when the position has no codes.
     */
    @Override
    public void onItemClick(View view, int position) {
        /**动态加载第二级节点**/
        subject.loadSecondLevel(position);

        //左侧点击事件
        if (subject.onSelectListener != null && (subject.selectedFirstCode == 0 || position >= subject.codesMap.size() || subject.codesMap.get(position) == null || subject.codesMap.get(position).size() <= 0)){
            subject.selectedSecondCode = 0;
            subject.onSelectListener.onSelect(subject.selectedFirstCode, subject.selectedSecondCode,subject.firstLevelItems.get(position), false);
            subject.rightAdapter.setSelectedText("");
        }
    }
}
