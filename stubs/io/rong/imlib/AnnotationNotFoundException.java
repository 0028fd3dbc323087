/*
 * Stand-in for the Rong IM SDK (io.rong.imlib), which no registry here serves.
 * Thrown by RongIMClient.registerMessageType when the class given cannot be a message type.
 */
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {

    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
