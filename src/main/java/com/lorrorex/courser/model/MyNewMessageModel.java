package com.lorrorex.courser.model;

import com.lorrorex.courser.bean.MyCafeHouseRedPointUpdateEvent;
import com.lorrorex.courser.message.MessageDao;
import com.lorrorex.courser.model.contact.NewMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 本地保存的新消息（咖啡屋的评论、点赞，系统消息，课程消息），读取第一页
 */
public class MyNewMessageModel {

    /** 未读消息的状态值 */
    private static final int STATUS_UNREAD = 0;
    private static final String TYPE_SYSTEM = "systemMessage";

    private static MyNewMessageModel instance;

    private MyNewMessageModel() {
    }

    public static synchronized MyNewMessageModel getInstance() {
        if (instance == null) {
            instance = new MyNewMessageModel();
        }
        return instance;
    }

    /**
     * 检查是否还有未读消息，通过 MyCafeHouseRedPointUpdateEvent 更新咖啡屋的红点
     */
    public void checkCafeHouseMessageNum() {
        MyCafeHouseRedPointUpdateEvent event = new MyCafeHouseRedPointUpdateEvent();
        event.haveNewMsg = MessageDao.getInstance().hasUnread(SignInUser.getInstance().getUserId(), STATUS_UNREAD);
        EventBus.getDefault().post(event);
    }

    public List<NewMessage> getFabulousMessageLocal() {
        return MessageDao.getInstance().loadPraiseMessages(SignInUser.getInstance().getUserId(), 0);
    }

    public List<NewMessage> getPostMessageLocal() {
        return MessageDao.getInstance().loadPostMessages(SignInUser.getInstance().getUserId(), 0);
    }

    public List<NewMessage> getSystemMessageLocal() {
        return MessageDao.getInstance().loadPageByType(SignInUser.getInstance().getUserId(), TYPE_SYSTEM, 0);
    }

    public List<NewMessage> getCourseMessageLocal() {
        return MessageDao.getInstance().loadCourseMessages(SignInUser.getInstance().getUserId(), 0);
    }
}
