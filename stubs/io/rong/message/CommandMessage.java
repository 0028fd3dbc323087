/*
 * Stand-in for the Rong IM SDK (io.rong.message), which no registry here serves.
 * A command: a name and a data string (JSON by the app's convention).
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandMessage extends MessageContent {

    private String name;
    private String data;

    public static CommandMessage obtain(String name, String data) {
        CommandMessage m = new CommandMessage();
        m.name = name;
        m.data = data;
        return m;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
