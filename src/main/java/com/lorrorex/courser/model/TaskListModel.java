/*
 * Fetches the signed-in user's task groups through a shared refresh-and-load-more model. Refresh
 * and load-more both build a GET request to the task-list URL, formatted with the session id. The
 * parsed TaskGroup becomes the base model's result. Emptiness is judged by the number of tasks in
 * that result.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.TaskGroup;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class TaskListModel extends RefreshLoadMoreModel<TaskGroup> {

	private TaskListModel() {
		super();
	}

	public static TaskListModel getInstance() {
		return SearchResultListModelHolder.instance;
	}
	public static void reset(){
		SearchResultListModelHolder.reset();
	}

	@Override
	protected GsonRequest<TaskGroup> getRefreshRequest(
			Map<String, String> params, Response.Listener<TaskGroup> listener,
			Response.ErrorListener errorListener) {
		loadDataRefreshRequest = new GsonRequest<TaskGroup>(Request.Method.GET,
				getAPIUrl(true), TaskGroup.class, params,
				listener, errorListener);
		return loadDataRefreshRequest;
	}

	@Override
	protected GsonRequest<TaskGroup> getLoadMoreRequest(int currentSize,
			Map<String, String> params, Response.Listener<TaskGroup> listener,
			Response.ErrorListener errorListener) {
		GsonRequest<TaskGroup> request = new GsonRequest<TaskGroup>(
				Request.Method.GET, getAPIUrl(false), TaskGroup.class, params,
				listener, errorListener);

		return request;
	}

	@Override
	protected void loadDataFromDB() {

	}

	protected String getAPIUrl(boolean newRequest) {
		// Both branches format the same URL with the session id, so a load-more requests exactly
		// what a refresh does.
		return newRequest ? String.format(ApiUrls.taskListUrl,
				SignInUser.getInstance().getSessionId()) : String.format(
				ApiUrls.taskListUrl,
				SignInUser.getInstance().getSessionId());
	}

	@Override
	protected void commitAddMore(TaskGroup more) {

	}

	@Override
	public int getTotalCount() {
		// Reports a total of 0 whatever has been loaded.
		return 0;
	}

	@Override
	public int getCurrentSize() {
		// No result, or a result with no task list, counts as zero tasks.
		return result == null ? 0 : (result.getTasks() == null ? 0 : result
				.getTasks().size());
	}

	@Override
	public boolean isEmpty() {
		return getCurrentSize() > 0 ? false : true;
	}

	@Override
	public void clear() {

	}

	private static class SearchResultListModelHolder {
		public static TaskListModel instance = new TaskListModel();

		/**
		 * Replaces the instance without cancelling its requests or clearing the data held by the
		 * old one.
		 */
		public static void reset() {
			if (instance != null) {
				instance = new TaskListModel();
			}
		}
	}
}
