package com.lorrorex.courser.fragment.cafe;

import com.lorrorex.courser.bean.TeacherMsgReadUpdateDBEvent;

/**
 * A teacher's reply was read elsewhere: the list reloads so its row no longer shows as new.
 */
class TeacherMsgReadTask implements Runnable {
    final MyEvaluateMsgFragment fragment;
    final TeacherMsgReadUpdateDBEvent event;

    TeacherMsgReadTask(MyEvaluateMsgFragment fragment, TeacherMsgReadUpdateDBEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.reloadMessages();
    }
}
