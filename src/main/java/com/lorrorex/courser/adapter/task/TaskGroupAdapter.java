/*
 * Lists tasks grouped by task_type in the order novice (2), daily (1), global (0), with a group
 * title above the first task of each group. notifyDataSetChanged is overridden to rebuild the
 * three group lists and their sizes from tasks before the base refresh. setData routes through it,
 * and getCount and getTask index into those lists.
 */
package com.lorrorex.courser.adapter.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Task;
import com.lorrorex.courser.model.contact.TaskGroup;
import com.lorrorex.courser.view.mylexue.TaskItemView;

import java.util.ArrayList;
import java.util.List;

public class TaskGroupAdapter extends BaseListAdapter<TaskGroup> {
	private List<Task> tasks;

	private List<Task> noviceTasks;
	private List<Task> dailyTasks;
	private List<Task> globalTasks;
	private Context context;
	private View.OnClickListener clickListener;

	/**
	 * Number of global tasks whose task_progress equals task_target, recomputed on each notify.
	 */
	private int finishedCount;

	private int noviceCount;
	private int dailyCount;
	private int globalCount;

	public TaskGroupAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setData(List<Task> tasks, View.OnClickListener clickListener) {
		this.tasks = tasks;
		this.clickListener = clickListener;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		finishedCount = 0;
		dailyTasks = new ArrayList<Task>();
		globalTasks = new ArrayList<Task>();
		noviceTasks = new ArrayList<Task>();
		// tasks must have been set by setData before any notify. Types other than 0, 1 and 2 match
		// no case and are not shown.
		for (Task task : tasks) {
			switch (task.task_type) {
			case 1: // 每日任务
				dailyTasks.add(task);
				break;
			case 0: // 全局任务
				if (task.task_progress == task.task_target) {
					finishedCount++;
				}
				globalTasks.add(task);
				break;
			case 2: // 新手任务
				noviceTasks.add(task);
				break;
			}

		}

		noviceCount = noviceTasks.size();
		dailyCount = dailyTasks.size();
		globalCount = globalTasks.size();
		// The counts are fixed before the base notify so that the list reads the new getCount.
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Tasks with other types are excluded, so this can be smaller than tasks.size().
		return tasks == null ? 0 : noviceCount + dailyCount + globalCount;
	}

	@Override
	public Object getItem(int i) {
		return getTask(i);

	}

	public Task getTask(int i) {

		Task task = null;
		// With 2 novice and 3 daily tasks, index 4 maps to dailyTasks[2] and index 5 to
		// globalTasks[0].
		if (i < noviceCount) {
			task = noviceTasks.get(i);
		} else if (i < noviceCount + dailyCount) {
			task = dailyTasks.get(i - noviceCount);
		} else {
			task = globalTasks.get(i - noviceCount - dailyCount);
		}

		return task;

	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		TaskItemView taskItemView = null;
		// 绑定view
		if (view == null) {
			taskItemView = (TaskItemView) View.inflate(context,
					R.layout.view_task_taskcontentview, null);
		} else {
			taskItemView = (TaskItemView) view;
		}
		Task task = getTask(i);

		String title = "";
		// A title is added at index 0 or where the type differs from the previous row; because
		// rows are stored grouped, that marks a group boundary. Other rows get the empty title.
		boolean isNeedTitle = i == 0 || getTask(i - 1).task_type != task.task_type;

		if (isNeedTitle) {
			switch (task.task_type) {
			case 2: // 新手任务
				title = context.getResources().getString(R.string.task_group_novice);

				break;
			case 1: // 每日任务
				title = context.getResources().getString(R.string.task_group_daily);

				break;
			case 0: // 全局任务
				title = context.getResources().getString(R.string.task_group_global);
				break;
			}
		}

		taskItemView.bindTask(task, title, clickListener, i);
		return taskItemView;
	}
}
