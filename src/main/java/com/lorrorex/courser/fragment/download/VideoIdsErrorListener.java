package com.lorrorex.courser.fragment.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Without the server's list nothing is pruned; the local list is still shown and edit mode
 * unlocked.
 */
class VideoIdsErrorListener implements Response.ErrorListener
{
	final DownloadingFragment fragment;

	VideoIdsErrorListener(DownloadingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		if (fragment.handler != null)
		{
			fragment.handler.post(fragment.refreshTask);
		}
		fragment.initialized = true;
	}
}
