/*
 * Stand-in for the Rong IM SDK (io.rong.imlib.model), which no registry here serves.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM, SYSTEM
    }
}
