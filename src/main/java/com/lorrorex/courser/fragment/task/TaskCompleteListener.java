/*
 * Handles the reply to the reward request. Nothing happens once the host activity is gone or
 * finishing, and a status that ResponseHandler.handleStatus reports as handled also stops
 * processing. On success, the selected task's reward is added to the signed-in user's coins, and
 * the no-data view replaces an emptied list. Profile and task-complete events are then posted for
 * other listeners.
 */
package com.lorrorex.courser.fragment.task;

import android.view.View;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshTaskCompleteEvent;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import de.greenrobot.event.EventBus;

class TaskCompleteListener implements Response.Listener<ContractBase> {
	final MyTaskFragment fragment;

	TaskCompleteListener(MyTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ContractBase response) {
		handleTaskResult(response);
	}

	public void handleTaskResult(ContractBase result) {

		if (fragment == null || (fragment != null && fragment.getHostActivity() == null)
				|| (fragment != null && fragment.getHostActivity() != null && fragment.getHostActivity().isFinishing())) {
			return;
		}

		if (result != null) {
			if (ResponseHandler.handleStatus(fragment.headBar.getContext(), result.status, result.error_info)) {
				return;
			}
		}

		if (result != null && result.isSeccuss()) {
			// The reward is read from the global selected task at reply time, not from the
			// response.
			SignInUser.getInstance().setUserCoinGold(
					SignInUser.getInstance().getUserCoinGold() + GlobalData.getInstance().getSelectedTask().task_reward);

			// The claimed task was already removed from the list on tap, so an empty list here
			// means the last task has been claimed.
			if (fragment.getModel().getResult().getTasks().size() == 0) {
				fragment.showError(BaseErrorView.ErrorViewState.NoData);
				fragment.bottomDivider.setVisibility(View.GONE);
			}

			EventBus.getDefault().post(new UserProfileEvent());
			EventBus.getDefault().post(new RefreshTaskCompleteEvent());
		}
	}
}
