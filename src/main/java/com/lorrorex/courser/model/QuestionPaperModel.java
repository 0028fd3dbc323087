/*
 * Loads an exercise paper for one course. getAPIUrl chooses between a new paper and the last paper
 * the user worked on. It takes the new paper when a restart is requested, when no status is known
 * or when the status is Init. Every other status takes the last paper, so an unfinished test can
 * resume. Set the course id before loading, because it feeds both the URL and eventKey.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.LoadDataBaseModel;
import com.lorrorex.courser.model.contact.QuestionPaper;
import com.lorrorex.courser.model.contact.TestStatus;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 习题Model
 */
public class QuestionPaperModel extends LoadDataBaseModel<QuestionPaper>
{
	private int courseId;
	private TestStatus currentStatus;
	private boolean isRestartTest;

	@Override
	protected GsonRequest<QuestionPaper> getDataRequest(Map<String, String> headers, Response.Listener<QuestionPaper> listener, Response.ErrorListener errorListener)
	{
		loadDataRequest = new GsonRequest<QuestionPaper>(Request.Method.GET, getAPIUrl(), QuestionPaper.class, headers, listener, errorListener);
		return loadDataRequest;
	}

	@Override
	protected void loadDataFromDB()
	{

	}

	protected String getAPIUrl()
	{
		String url = null;
		String sid = SignInUser.getInstance().getSessionId();
		// A restart request always wins. For example, restart true with any status gives the new
		// paper, while restart false with a non-Init status gives the last paper.
		if (isRestartTest || currentStatus == null || currentStatus == TestStatus.Init)
		{
			url = String.format(ApiUrls.questionPaperUrl, courseId, sid);
		}
		else
		{
			url = String.format(ApiUrls.questionLastPaperUrl, courseId, sid);
		}
		return url;
	}

	public int getCourseId()
	{
		return courseId;
	}

	public void setCourseId(int courseId)
	{
		this.courseId = courseId;
		// For example, course 42 gives the key "QuestionPaperModel42", so each course has its own
		// event key.
		eventKey = "QuestionPaperModel"+ String.valueOf(courseId);
	}

	public TestStatus getCurrentStatus()
	{
		return currentStatus;
	}

	public void setCurrentStatus(TestStatus currentStatus)
	{
		this.currentStatus = currentStatus;
	}

	public boolean isRestartTest()
	{
		return isRestartTest;
	}

	public void setRestartTest(boolean isRestartTest)
	{
		this.isRestartTest = isRestartTest;
	}
}
