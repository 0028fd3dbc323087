/*
 * A list row for one task, filled by bindTask after inflation has found its child views. Each bind
 * resets the title visibility, the texts, the button state and the click listener, so a recycled
 * row shows only the latest task. The claim click passes through the row before reaching the
 * caller's listener.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.Task;

/**
 * 任务列表的一行：分组标题（仅每组第一行）、任务名、进度、奖励和领取按钮。
 * 进度达到目标后才能领取，点击领取时先把任务记为 GlobalData 的选中任务。
 */
public class TaskItemView extends LinearLayout {
    private TextView groupTitleText;
    private TextView nameText;
    private TextView progressText;
    private TextView rewardText;
    private Button claimButton;

    public TaskItemView(Context context) {
        super(context);
    }

    public TaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views are looked up once here, so calling bindTask before inflation finishes would hit
     * null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        groupTitleText = (TextView) findViewById(R.id.task_item_group_title);
        nameText = (TextView) findViewById(R.id.task_item_name);
        progressText = (TextView) findViewById(R.id.task_item_progress);
        rewardText = (TextView) findViewById(R.id.task_item_reward);
        claimButton = (Button) findViewById(R.id.task_item_claim);
    }

    public void bindTask(final Task task, String groupTitle, final View.OnClickListener clickListener, int position) {
        if (TextUtils.isEmpty(groupTitle)) {
            groupTitleText.setVisibility(GONE);
        } else {
            groupTitleText.setVisibility(VISIBLE);
            groupTitleText.setText(groupTitle);
        }
        nameText.setText(task.task_name);
        // For example, progress 3 with target 5 shows "3/5" and keeps the button disabled, while
        // progress 5 or more enables it.
        progressText.setText(task.task_progress + "/" + task.task_target);
        rewardText.setText("+" + task.task_reward);
        boolean finished = task.task_progress >= task.task_target;
        claimButton.setEnabled(finished);
        // The position goes into the button's tag, so the passed listener can read it from the
        // view it receives.
        claimButton.setTag(position);
        // A new listener is set on every bind, so a reused row never stores an earlier task as
        // selected.
        claimButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalData.getInstance().setSelectedTask(task);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
