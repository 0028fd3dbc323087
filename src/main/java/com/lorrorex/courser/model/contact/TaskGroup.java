/*
 * Wraps a list of tasks, which getTasks returns as is, possibly null.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class TaskGroup extends ContractBase {
    public List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }
}
