/*
 * A task's id, name and type, its progress towards a target, and its reward, as plain fields.
 */
package com.lorrorex.courser.model.contact;


public class Task extends ContractBase {
    public int task_id;
    public String task_name;
    public int task_progress;
    public int task_reward;
    public int task_target;
    public int task_type;
}
