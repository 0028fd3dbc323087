/*
 * Contract for local message storage in which nearly every query is scoped by a userId string.
 * Reads return either MessageLocal lists filtered by status and type, or NewMessage pages picked
 * by an int pageIndex. Implementations decide the page size and whether pageIndex starts at 0 or
 * 1.
 */
package com.lorrorex.courser.message;

import com.lorrorex.courser.model.contact.MessageLocal;
import com.lorrorex.courser.model.contact.NewMessage;

import java.util.List;

/**
 * 本地消息的数据源：保存、查询、分页读取和标记已读
 */
public interface MessageDataSource {

    void save(MessageLocal data);

    List<MessageLocal> queryMessages(String userId, int status, String type);

    boolean hasUnread(String userId, int status);

    boolean markReadBySubType(String userId, String type, String oneSubType, String otherSubType);

    List<NewMessage> loadPageByType(String userId, String type, int pageIndex);

    /**
     * Deletes by the local database id alone, independent of user or type.
     */
    void deleteMessage(int localDBId);

    List<NewMessage> loadPageBySubType(String userId, String type, String subType, int pageIndex);

    List<NewMessage> loadPraiseMessages(String userId, int pageIndex);

    List<NewMessage> loadPostMessages(String userId, int pageIndex);

    List<NewMessage> loadCourseMessages(String userId, int pageIndex);

    void trimCoffeeMessages(String userId);

    List<NewMessage> loadPostMessagesByUser(String userId, int pageIndex);

    void markCourseCommentsRead(String userId, String courseId);
}
