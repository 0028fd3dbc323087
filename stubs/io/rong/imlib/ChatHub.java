/*
 * Stand-in for the Rong IM service that the Rong IM SDK talks to: an in-memory hub shared by
 * every RongIMClient in this process. It keeps the chat rooms (members and message history) and
 * the private conversations, and hands each message to the clients that should see it.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatHub {

    static final ChatHub INSTANCE = new ChatHub();

    /** Chat room id -> clients in it. */
    private final Map<String, Set<RongIMClient>> roomMembers = new HashMap<>();
    /** Conversation key -> messages, oldest first. */
    private final Map<String, List<Message>> history = new HashMap<>();
    private final Set<RongIMClient> connected = new LinkedHashSet<>();
    private int nextMessageId = 1;

    private ChatHub() {
    }

    synchronized void connect(RongIMClient client) {
        connected.add(client);
    }

    synchronized void disconnect(RongIMClient client) {
        connected.remove(client);
        for (Set<RongIMClient> members : roomMembers.values()) {
            members.remove(client);
        }
    }

    /** Adds the client to the room and returns up to count of its latest messages, oldest first. */
    synchronized List<Message> join(RongIMClient client, String roomId, int count) {
        Set<RongIMClient> members = roomMembers.get(roomId);
        if (members == null) {
            members = new LinkedHashSet<>();
            roomMembers.put(roomId, members);
        }
        members.add(client);
        List<Message> all = messages(key(client, Conversation.ConversationType.CHATROOM, roomId));
        List<Message> result = new ArrayList<>();
        if (count > 0) {
            for (Message m : all.subList(Math.max(0, all.size() - count), all.size())) {
                result.add(viewOf(client, m));
            }
        }
        return result;
    }

    synchronized void quit(RongIMClient client, String roomId) {
        Set<RongIMClient> members = roomMembers.get(roomId);
        if (members != null) {
            members.remove(client);
        }
    }

    synchronized boolean isMember(RongIMClient client, String roomId) {
        Set<RongIMClient> members = roomMembers.get(roomId);
        return members != null && members.contains(client);
    }

    /**
     * Stores a new message from the sender and returns the clients that receive it (the other
     * members of the room, or the connected clients of the private target).
     */
    synchronized List<RongIMClient> post(RongIMClient sender, Message message,
                                         Conversation.ConversationType type, String targetId,
                                         MessageContent content) {
        message.setMessageId(nextMessageId++);
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setSenderUserId(sender.getCurrentUserId());
        message.setSentTime(System.currentTimeMillis());
        message.setContent(content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        messages(key(sender, type, targetId)).add(message.copy(Message.MessageDirection.SEND));

        List<RongIMClient> receivers = new ArrayList<>();
        if (type == Conversation.ConversationType.PRIVATE) {
            for (RongIMClient c : connected) {
                if (c != sender && targetId.equals(c.getCurrentUserId())) {
                    receivers.add(c);
                }
            }
        } else {
            Set<RongIMClient> members = roomMembers.get(targetId);
            if (members != null) {
                for (RongIMClient c : members) {
                    if (c != sender) {
                        receivers.add(c);
                    }
                }
            }
        }
        return receivers;
    }

    /**
     * Up to count messages of the conversation older than the message with id beforeId (all
     * when beforeId <= 0), newest first, as the client sees them.
     */
    synchronized List<Message> history(RongIMClient client, Conversation.ConversationType type,
                                       String targetId, int beforeId, int count) {
        List<Message> all = messages(key(client, type, targetId));
        List<Message> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = all.get(i);
            if (beforeId <= 0 || m.getMessageId() < beforeId) {
                result.add(viewOf(client, m));
            }
        }
        return result;
    }

    /** The message as the given client sees it: its own are SEND, the others RECEIVE. */
    Message viewOf(RongIMClient client, Message m) {
        String me = client.getCurrentUserId();
        boolean mine = me != null && me.equals(m.getSenderUserId());
        // A private message is kept under the sender's view of the target; the receiver sees
        // the sender as the conversation's target.
        Message copy = m.copy(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        if (!mine && m.getConversationType() == Conversation.ConversationType.PRIVATE) {
            copy.setTargetId(m.getSenderUserId());
        }
        return copy;
    }

    private List<Message> messages(String key) {
        List<Message> list = history.get(key);
        if (list == null) {
            list = new ArrayList<>();
            history.put(key, list);
        }
        return list;
    }

    private static String key(RongIMClient client, Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.PRIVATE) {
            List<String> pair = new ArrayList<>();
            pair.add(String.valueOf(client.getCurrentUserId()));
            pair.add(String.valueOf(targetId));
            Collections.sort(pair);
            return type + ":" + pair.get(0) + ":" + pair.get(1);
        }
        return type + ":" + targetId;
    }
}
