/*
 * Stores and reads local message rows through ORMLite, where each row's content holds a NewMessage
 * as JSON. Writers save rows and set status to 1 to mark them read. Readers filter by userId, type
 * and subType, order rows newest first by create_time, and use Gson to turn each row's content
 * back into a NewMessage, stamping its time from the row. Paged readers take 20 rows per page and
 * return null for pages reaching past 400 rows, while pageIndex -1 asks for an unpaged read. Some
 * readers, and trimCoffeeMessages, delete rows ranked past the first 200, so reads can also shrink
 * the table.
 */
package com.lorrorex.courser.message;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.MessageLocal;
import com.lorrorex.courser.model.contact.NewMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据源操作实现，MessageLocal中content字段按照NewMessage存值(json)
 */
public class MessageDao extends BaseDao<MessageLocal> implements MessageDataSource {

    /**
     * Rows per page: page n covers rows n*20 up to but not including n*20+20, so page 2 spans rows
     * 40..59.
     */
    private final int pageSize = 20;
    /**
     * Upper row bound for paged reads: a page whose end exceeds 400 gets null, so only pages 0 to
     * 19 are served, and the unpaged read in loadPageByType fetches at most 400 rows.
     */
    private final int maxCount = 400;
    /**
     * Sentinel pageIndex for the unpaged path; with it, pageIndex*pageSize gives start -20 and end
     * 0, which passes the 400 check before each method picks its own range.
     */
    private final int noPage = -1;
    /**
     * 超过阈值便在每次查询时顺便删除多余数据
     */
    private final int trimThreshold = 200;
    /**
     * One Gson instance shared by every loader to parse the JSON in content into NewMessage.
     */
    com.google.gson.Gson gson;

    public MessageDao(Context context) {
        super(context);
        gson = new com.google.gson.Gson();
    }

    /**
     * Returns the holder's instance, which is built from the application context when
     * InstanceHolder is first loaded, that is, on the first call here.
     */
    public static MessageDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Dao<MessageLocal, Integer> getDao() throws SQLException {
        // Returns the same helper method's DAO that every query below calls directly.
        return helper.getMessageLocalDao();
    }

    @Override
    public void save(MessageLocal data) {
        // A null row is silently ignored, and the write goes through the singleton from
        // getInstance rather than this object; an SQLException is only printed, so callers never
        // learn that an insert failed.
        if (null != data)
            try {
                getInstance().create(data);
            } catch (SQLException e) {
                e.printStackTrace();
            }
    }

    @Override
    public List<MessageLocal> queryMessages(String userId, int status, String type) {
        List<MessageLocal> messageLocals = null;
        try {
            // A non-empty userId also matches rows whose userId is null, so ownerless rows are
            // visible to every user; ORMLite joins these clauses left to right, giving (userId = x
            // OR userId IS NULL) AND status AND type.
            if (!TextUtils.isEmpty(userId)) {
                if (!TextUtils.isEmpty(type))
                    messageLocals = helper.getMessageLocalDao().queryBuilder().where().eq("userId", userId).or().isNull("userId").and()
                            .eq("status", status).and().eq("type", type).query();
                else {
                    messageLocals = helper.getMessageLocalDao().queryBuilder().where().eq("userId", userId).or().isNull("userId").and()
                            .eq("status", status).query();
                }
            } else {
                // With no userId, only ownerless rows are returned; an empty type drops the type
                // filter in both branches.
                if (!TextUtils.isEmpty(type))
                    messageLocals = helper.getMessageLocalDao().queryBuilder().where().isNull("userId").and().eq("status", status).and()
                            .eq("type", type).query();
                else {
                    messageLocals = helper.getMessageLocalDao().queryBuilder().where().isNull("userId").and().eq("status", status).query();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the query throws, otherwise ORMLite's result list, which may be empty.
        return messageLocals;
    }

    @Override
    public boolean hasUnread(String userId, int status) {
        try {
            // Only rows with both a type and a subType set count, and ownerless rows count for
            // every user.
            List<MessageLocal> list = helper.getMessageLocalDao().queryBuilder().where().eq("userId", userId).or().isNull("userId").and()
                    .isNotNull("type").and().isNotNull("subType").and().eq("status", status).query();
            if (null != list && list.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query is reported as unread (true), while an empty result gives false.
            return true;
        }
        return false;
    }

    /**
     * 将指定类型的消息标记为已读
     */
    public boolean markReadByType(String userId, String type) {
        // Stays true unless the update throws; an update that matches zero rows still returns
        // true.
        boolean mark = true;
        try {
            UpdateBuilder<MessageLocal, Integer> builder = helper.getMessageLocalDao().updateBuilder();
            // Status 1 is the read state here; the filter reads (userId = x OR userId IS NULL) AND
            // type = t, so ownerless rows of that type are marked as well.
            builder.updateColumnValue("status", 1).where().eq("userId", userId).or().isNull("userId").and().eq("type", type);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
            mark = false;
        }
        return mark;
    }

    @Override
    public boolean markReadBySubType(String userId, String type, String oneSubType, String otherSubType) {
        boolean mark = true;
        try {
            UpdateBuilder<MessageLocal, Integer> builder = helper.getMessageLocalDao().updateBuilder();
            // Read left to right, this is (subType = a OR subType = b) AND userId = x AND type =
            // t; unlike markReadByType, ownerless rows are not touched.
            builder.updateColumnValue("status", 1)
                    .where().eq("subType", oneSubType).or().eq("subType", otherSubType).and().eq("userId", userId).and().eq("type", type);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
            mark = false;
        }
        return mark;
    }

    @Override
    public List<NewMessage> loadPageByType(String userId, String type, int pageIndex) {
        List<NewMessage> messages = null;
        // Page 3 gives start 60 and end 80; page 20 gives end 420, which is past maxCount, so null
        // comes back without any query.
        int start = pageIndex * pageSize;
        int end = start + pageSize;
        if (end > maxCount) {// 超过限制直接返回
            return messages;
        }

        try {
            List<MessageLocal> messageLocals;
            // The unpaged call widens the window to rows 0..399, giving offset 0 and limit 400.
            if (pageIndex == noPage) {
                start = 0;
                end = maxCount;
            }
            // Same owner rule as queryMessages: a user sees their own rows plus ownerless ones,
            // and an empty userId sees only ownerless rows.
            if (!TextUtils.isEmpty(userId)) {
                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).offset((long) start).limit((long) (end - start)).where().eq("userId", userId)
                        .or().isNull("userId").and().eq("type", type).query();
            } else {
                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).offset((long) start).limit((long) (end - start)).where().isNull("userId").and()
                        .eq("type", type).query();
            }
            // An empty result leaves messages null rather than an empty list.
            if (messageLocals != null && messageLocals.size() > 0) {
                messages = new ArrayList<NewMessage>();
                for (int i = 0; i < messageLocals.size(); i++) {
                    // Rows are newest first, so those ranked 200 and beyond are the oldest, and
                    // they are deleted instead of returned. This only fires on the unpaged call,
                    // because a page holds at most 20 rows. With 230 matching rows, 200 are
                    // returned and the 30 oldest are deleted.
                    if (i >= trimThreshold) { // 超过阈值移除多余数据
                        deleteMessage(messageLocals.get(i).id);
                    } else {
                        // Rows with null or empty content are skipped, so the list can be shorter
                        // than the number of rows read.
                        if (!TextUtils.isEmpty(messageLocals.get(i).content)) {
                            NewMessage message = gson.fromJson(messageLocals.get(i).content, NewMessage.class);
                            // Only this loader records the row id in localDBID, which is the value
                            // deleteMessage takes.
                            message.time = messageLocals.get(i).create_time + "";
                            message.localDBID = messageLocals.get(i).id;
                            messages.add(message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means a failure midway still hands back the messages
            // converted so far, and the exception is only printed.
            return messages;
        }
    }

    @Override
    public void deleteMessage(int localDBId) {
        try {
            // Failures are printed and swallowed, so callers that delete in a loop keep going.
            helper.getMessageLocalDao().deleteById(localDBId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<NewMessage> loadPageBySubType(String userId, String type, String subType, int pageIndex) {
        List<NewMessage> messages = null;
        try {
            List<MessageLocal> messageLocals;
            int start = pageIndex * pageSize;
            int end = start + pageSize;
            // Unpaged here means no offset and no limit at all, and no fallback to ownerless rows:
            // only rows owned by userId with the exact type and subType match.
            if (pageIndex == noPage) {
                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false)
                        .where().eq("userId", userId).and().eq("type", type).and().eq("subType", subType).query();
            } else {
                // Same page bound as loadPageByType, checked only on the paged path.
                if (end > maxCount) {
                    return null;
                }

                if (pageIndex == noPage) {
                    start = 0;
                    end = maxCount;
                }
                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).offset((long) start).limit((long) (end - start)).where().eq("userId", userId)
                        .and().eq("type", type).and().eq("subType", subType).query();
            }
            // No trimming and no localDBID here; each message gets only its time from create_time.
            if (messageLocals != null && messageLocals.size() > 0) {
                messages = new ArrayList<NewMessage>();
                for (int i = 0; i < messageLocals.size(); i++) {
                    if (!TextUtils.isEmpty(messageLocals.get(i).content)) {
                        NewMessage message = gson.fromJson(messageLocals.get(i).content, NewMessage.class);
                        message.time = messageLocals.get(i).create_time + "";
                        messages.add(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return messages;
        }

    }

    @Override
    public List<NewMessage> loadPraiseMessages(String userId, int pageIndex) {
        List<NewMessage> messages = null;
        int start = pageIndex * pageSize;
        int end = start + pageSize;
        // For pageIndex -1, end is 0, so the unpaged branch below is reached.
        if (end > maxCount) {// 超过限制直接返回
            return messages;
        }
        try {
            List<MessageLocal> messageLocals;
            if (pageIndex == noPage) {
                // Read left to right: (subType praisePost OR praiseComment) AND type coffeeMessage
                // AND userId = x; the unpaged query has no limit.
                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).where().eq("subType", "praisePost")
                        .or().eq("subType", "praiseComment").and().eq("type", "coffeeMessage").and().eq("userId", userId).query();
            } else {
                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).offset((long) start).limit((long) (end - start)).where().eq("subType", "praisePost")
                        .or().eq("subType", "praiseComment").and().eq("type", "coffeeMessage").and().eq("userId", userId).query();
            }

            if (messageLocals != null && messageLocals.size() > 0) {
                messages = new ArrayList<NewMessage>();
                for (int i = 0; i < messageLocals.size(); i++) {
                    if (!TextUtils.isEmpty(messageLocals.get(i).content)) {
                        NewMessage message = gson.fromJson(messageLocals.get(i).content, NewMessage.class);
                        message.time = messageLocals.get(i).create_time + "";
                        messages.add(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return messages;
        }
    }

    @Override
    public List<NewMessage> loadPostMessages(String userId, int pageIndex) {
        List<NewMessage> messages = null;
        int start = pageIndex * pageSize;
        int end = start + pageSize;
        if (end > maxCount) {// 超过限制直接返回
            return messages;
        }
        try {
            List<MessageLocal> messageLocals;
            if (pageIndex == noPage) {
                // Here an empty userId selects ownerless rows, on both the unpaged and the paged
                // path.
                if (!TextUtils.isEmpty(userId)) {
                    messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).where().eq("subType", "post").or()
                            .eq("subType", "postComment").and().eq("type", "coffeeMessage").and().eq("userId", userId).query();
                } else {
                    messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).where().eq("subType", "post").or()
                            .eq("subType", "postComment").and().eq("type", "coffeeMessage").and().isNull("userId").query();
                }
            } else {
                if (!TextUtils.isEmpty(userId)) {
                    // The page window comes from start and end above; for example, page 1 reads
                    // offset 20 with limit 20.
                    messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).offset((long) start).limit((long) (end - start)).where()
                            .eq("subType", "post").or().eq("subType", "postComment").and().eq("type", "coffeeMessage")
                            .and().eq("userId", userId).query();
                } else {
                    messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).offset((long) start).limit((long) (end - start)).where()
                            .eq("subType", "post").or().eq("subType", "postComment").and().eq("type", "coffeeMessage")
                            .and().isNull("userId").query();
                }

            }
            if (messageLocals != null && messageLocals.size() > 0) {
                messages = new ArrayList<NewMessage>();
                for (int i = 0; i < messageLocals.size(); i++) {
                    if (!TextUtils.isEmpty(messageLocals.get(i).content)) {
                        NewMessage message = gson.fromJson(messageLocals.get(i).content, NewMessage.class);
                        message.time = messageLocals.get(i).create_time + "";
                        messages.add(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return messages;
        }
    }

    @Override
    public List<NewMessage> loadCourseMessages(String userId, int pageIndex) {
        List<NewMessage> messages = null;
        int start = pageIndex * pageSize;
        int end = start + pageSize;
        if (end > maxCount) {// 超过限制直接返回
            return messages;
        }
        try {
            List<MessageLocal> messageLocals;
            if (pageIndex == noPage) {
                // Unpaged course comments come back without a limit, so the trim step below can
                // see more than 200 rows.
                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).where().eq("userId", userId)
                        .and().eq("type", "courseMessage").and().eq("subType", "courseComment").query();
            } else {
                if (pageIndex == noPage) {
                    start = 0;
                    end = maxCount;
                }

                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).offset((long) start).limit((long) (end - start)).where()
                        .eq("userId", userId).and().eq("type", "courseMessage").and().eq("subType", "courseComment").query();
            }
            if (messageLocals != null && messageLocals.size() > 0) {
                messages = new ArrayList<NewMessage>();
                for (int i = 0; i < messageLocals.size(); i++) {
                    // Rows from index 200 on are deleted from the table but are still converted
                    // and added below, so an unpaged call over 250 rows with content returns 250
                    // messages and leaves 200 stored.
                    if (i >= trimThreshold) { // 超过阈值移除多余数据
                        deleteMessage(messageLocals.get(i).id);
                    }
                    if (!TextUtils.isEmpty(messageLocals.get(i).content)) {
                        NewMessage message = gson.fromJson(messageLocals.get(i).content, NewMessage.class);
                        message.time = messageLocals.get(i).create_time + "";
                        // Only this loader copies the row's status, which lets callers tell read
                        // rows (1) from unread ones.
                        message.status = messageLocals.get(i).status;
                        messages.add(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return messages;
        }

    }

    @Override
    public void trimCoffeeMessages(String userId) {
        try {
            // Rows come newest first, so the loop below keeps the 200 most recent coffeeMessage
            // rows for this user.
            List<MessageLocal> messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).where().eq("userId", userId)
                    .and().eq("type", "coffeeMessage").query();

            // With 250 rows, indexes 200..249 are deleted, removing the 50 oldest; 200 or fewer
            // rows leave the table unchanged.
            if (messageLocals != null && messageLocals.size() > trimThreshold) {
                new ArrayList<NewMessage>();
                for (int i = trimThreshold; i < messageLocals.size(); i++) { // 超过阈值移除多余数据
                    deleteMessage(messageLocals.get(i).id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<NewMessage> loadPostMessagesByUser(String userId, int pageIndex) {
        List<NewMessage> messages = null;
        int start = pageIndex * pageSize;
        int end = start + pageSize;
        if (end > maxCount) {// 超过限制直接返回
            return messages;
        }

        try {
            List<MessageLocal> messageLocals;
            if (pageIndex == noPage) {
                // Same filter as loadPostMessages with a non-empty userId, but here an empty
                // userId is not mapped to ownerless rows.
                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).where().eq("subType", "post")
                        .or().eq("subType", "postComment").and().eq("type", "coffeeMessage").and().eq("userId", userId).query();
            } else {
                messageLocals = helper.getMessageLocalDao().queryBuilder().orderBy("create_time", false).offset((long) start).limit((long) (end - start)).where().eq("subType", "post")
                        .or().eq("subType", "postComment").and().eq("type", "coffeeMessage").and().eq("userId", userId).query();
            }

            if (messageLocals != null && messageLocals.size() > 0) {
                messages = new ArrayList<NewMessage>();
                for (int i = 0; i < messageLocals.size(); i++) {
                    if (!TextUtils.isEmpty(messageLocals.get(i).content)) {
                        NewMessage message = gson.fromJson(messageLocals.get(i).content, NewMessage.class);
                        message.time = messageLocals.get(i).create_time + "";
                        messages.add(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return messages;
        }
    }

    /**
     * 将指定课程的课程评论消息标记为已读
     */
    @Override
    public void markCourseCommentsRead(String userId, String courseId) {
        try {
            UpdateBuilder<MessageLocal, Integer> builder = helper.getMessageLocalDao().updateBuilder();
            // Matches the course by courseId and only courseComment rows of type courseMessage;
            // unlike markReadByType, ownerless rows are left alone, and the caller gets no sign of
            // whether the update failed.
            builder.updateColumnValue("status", 1).where().eq("userId", userId)
                    .and().eq("courseId", courseId).and().eq("type", "courseMessage").and().eq("subType", "courseComment");
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param content    消息内容
     * @param type       消息所属类型
     * @param subType    消息所属子类型
     * @param localUerId 处理消息的用户
     * @return true 本地库中没有相同消息 false 本地库中已有相同消息，不予保存
     */
    public boolean hasSameMessage(String content, String type, String subType, String localUerId) {
        try {
            // The duplicate check needs an exact string match on the full JSON content plus type,
            // subType and owner, so the same data serialised in a different field order counts as
            // a new message.
            List<MessageLocal> messageLocals = helper.getMessageLocalDao().queryBuilder().where().eq("content", content)
                    .and().eq("type", type).and().eq("subType", subType).and().eq("userId", localUerId).query();
            if (messageLocals != null && messageLocals.size() > 0) {
                return false;
            }
        } catch (Exception e) {
            // A failed query falls through to true, so the message is treated as new and may be
            // saved.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The instance is built only when this class is first touched, and the JVM runs that class
     * initialisation once and thread-safely.
     */
    private static class InstanceHolder {
        public static MessageDao instance = new MessageDao(CourserApplication.getAppContext());

        /**
         * 重新创建单例实例
         */
        public static void reset() {
            // The instance is set during class initialisation, so this swaps in a fresh
            // MessageDao, while callers still holding the old reference keep using it.
            if (instance != null) {
                instance = new MessageDao(CourserApplication.getAppContext());
            }
        }
    }
}
