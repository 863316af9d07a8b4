/*
 * Shows two task groups in one list, daily tasks first and then newbie tasks, each preceded by a
 * header row. With d daily tasks, position 0 is the daily header, 1..d are the daily tasks, d+1 is
 * the newbie header and d+2 onward are the newbie tasks; a null list counts as empty.
 * getItemViewType separates headers from task rows, so recycled task views go back only to
 * createTaskView. That method binds a row through several helpers and attaches AboutClickListener
 * and ReceiveBonusClickListener, both of which read the activity field.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.UserTask;

import java.util.ArrayList;

public class TaskListAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners can use it as the context for the dialog and the
     * bonus request.
     */
    Activity activity;
    private ArrayList<UserTask> dailyTasks;
    private ArrayList<UserTask> newbieTasks;

    public TaskListAdapter(ArrayList<UserTask> dailyTasks, ArrayList<UserTask> newbieTasks, Activity activity) {
        this.dailyTasks = dailyTasks;
        this.newbieTasks = newbieTasks;
        this.activity = activity;
    }

    /**
     * Null lists count as zero, so positions can be worked out before either list is loaded.
     */
    private int countItems(ArrayList<UserTask> tasks) {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public int getCount() {
        // The 2 is the two header rows, shown even when a group is empty; 3 daily and 2 newbie
        // tasks give 7 rows.
        return countItems(dailyTasks) + countItems(newbieTasks) + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a header row and type 1 is a task row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The second header sits right after the daily tasks: position 1 when the list is null,
        // else d+1, e.g. 4 with 3 daily tasks.
        if (position == 0 || (dailyTasks == null ? position == 1 : position == dailyTasks.size() + 1))
            return 0;
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Headers are inflated fresh each time and do not reuse convertView; only task rows are
        // recycled.
        if (position == 0) {
            return createHeaderView(position);
        }
        if (dailyTasks == null) {
            if (position == 1) {
                return createHeaderView(position);
            }
        } else {
            if (position == dailyTasks.size() + 1) {
                return createHeaderView(position);
            }
        }
        return createTaskView(convertView, position);
    }

    private View createHeaderView(int position) {
        View header = LayoutInflater.from(activity).inflate(R.layout.item_user_task_type, null);
        TextView title = (TextView) header.findViewById(R.id.tvItemUserTaskType);
        if (position == 0) {
            title.setText("日常任务");
        } else {
            title.setText("新手任务");
        }
        return header;
    }

    private View createTaskView(View convertView, int position) {
        TaskViewHolder container;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_user_task, null);
            container = new TaskViewHolder();
            container.title = (TextView) convertView.findViewById(R.id.tvItemUserTaskName);
            container.aboutButton = (ImageButton) convertView.findViewById(R.id.imbItemUserTaskAbout);
            container.progressText = (TextView) convertView.findViewById(R.id.tvItemUserTaskProgress);
            container.background = (ImageView) convertView.findViewById(R.id.ivItemUserTaskBackground);
            container.progressBar = (ProgressBar) convertView.findViewById(R.id.pbItemUserTask);
            container.divider = (ImageView) convertView.findViewById(R.id.ivItemUserTaskDivider);
            container.bonusButton = (ImageButton) convertView.findViewById(R.id.imbItemUserTaskBonus);
            container.statusText = (TextView) convertView.findViewById(R.id.tvItemUserTaskStatus);
            container.bonusText = (TextView) convertView.findViewById(R.id.tvItemUserTaskBonus);
            convertView.setTag(container);
        } else {
            container = (TaskViewHolder) convertView.getTag();
        }

        // The helpers rebind the views that a recycled row may still show from another task.
        UserTask task = getTask(position);
        applyBackground(container, position);
        applyBonusState(container, task);
        bindProgress(container, task);
        bindTitleAndBonus(container, task);
        bindAboutButton(container, task);

        // Replaced on each bind so a recycled button claims the task now shown.
        container.bonusButton.setOnClickListener(new ReceiveBonusClickListener(this, task, container, position));
        return convertView;
    }

    private UserTask getTask(int position) {
        // Maps a list position to its task, skipping the headers: with 3 daily tasks, position 2
        // is daily index 1 and position 5 is newbie index 0 (5 - 3 - 2). Header positions must not
        // be passed in.
        return position >= countItems(dailyTasks) + 2 ? newbieTasks.get(position - countItems(dailyTasks) - 2) : dailyTasks.get(position - 1);
    }

    private void applyBackground(TaskViewHolder container, int position) {
        // Picks the card shape from the row's place in its group: a lone task gets the full card,
        // the first of several the top, the last the bottom, the rest the body. The divider shows
        // except under a group's last or only task; with 3 daily tasks, positions 1, 2 and 3 get
        // top, body and bottom.
        if (isSoloGroupItem(position)) {
            container.background.setBackgroundResource(R.drawable.task_bg);
            container.divider.setVisibility(View.GONE);
        } else if (isGroupTop(position)) {
            container.background.setBackgroundResource(R.drawable.task_top_bg);
            container.divider.setVisibility(View.VISIBLE);
        } else if (isGroupBottom(position)) {
            container.background.setBackgroundResource(R.drawable.task_bottom_bg);
            container.divider.setVisibility(View.GONE);
        } else {
            container.background.setBackgroundResource(R.drawable.task_body_bg);
            container.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for the single task of a one-task group: position 1 for daily, d+2 for newbie.
     */
    private boolean isSoloGroupItem(int position) {
        return (dailyTasks != null && dailyTasks.size() == 1 && position == 1)
                || (newbieTasks != null && newbieTasks.size() == 1 && position == countItems(dailyTasks) + 2);
    }

    private boolean isGroupTop(int position) {
        return (dailyTasks != null && dailyTasks.size() > 1 && position == 1)
                || (newbieTasks != null && newbieTasks.size() > 1 && position == countItems(dailyTasks) + 2);
    }

    private boolean isGroupBottom(int position) {
        // Last task of a group of several: position d for daily and n+d+1 for newbie, e.g. 6 with
        // 3 daily and 2 newbie tasks.
        return (dailyTasks != null && dailyTasks.size() > 1 && position == dailyTasks.size())
                || (newbieTasks != null && newbieTasks.size() > 1 && position == newbieTasks.size() + countItems(dailyTasks) + 1);
    }

    /**
     * Styles the bonus button and status text from the task status: 1 is not finished (disabled),
     * 2 is claimable and 3 is already claimed (disabled). It is public and static and needs only
     * the holder and task. Any other status leaves the views as they were, which on a recycled row
     * is the previous task's look.
     */
    public static void applyBonusState(TaskViewHolder container, UserTask task) {
        switch (task.getStatus()) {
            case 1:
                container.bonusButton.setBackgroundResource(R.drawable.task_bonus_incomplete);
                container.bonusButton.setEnabled(false);
                container.bonusText.setTextColor(Color.WHITE);
                container.statusText.setText("未完成");
                container.statusText.setTextColor(Color.WHITE);
                break;
            case 2:
                container.bonusButton.setBackgroundResource(R.drawable.task_bonus_available);
                // isCompleted is set by ReceiveBonusClickListener on tap, so a row rebound while
                // its claim is pending stays disabled with the pending text.
                if (task.isCompleted()) {
                    container.bonusButton.setEnabled(false);
                    container.statusText.setText("领取中..");
                } else {
                    container.bonusButton.setEnabled(true);
                    container.statusText.setText("领取");
                }
                container.bonusText.setTextColor(Color.rgb(254, 237, 76));
                container.statusText.setTextColor(Color.rgb(254, 237, 76));
                break;
            case 3:
                container.bonusButton.setBackgroundResource(R.drawable.task_bonus_done);
                container.bonusButton.setEnabled(false);
                container.bonusText.setTextColor(Color.rgb(142, 32, 32));
                container.statusText.setText("已领取");
                container.statusText.setTextColor(Color.rgb(142, 32, 32));
                break;
        }
    }

    private void bindProgress(TaskViewHolder container, UserTask task) {
        // Percent done, truncated by the int cast: 3 of 4 gives 75 and 2 of 3 gives 66. A sum of 0
        // makes the double division infinite or NaN, which the cast turns into Integer.MAX_VALUE
        // or 0.
        container.progressBar.setProgress((int) (((double) task.getFinishedNum() / task.getSumNum()) * 100));
        // The shown count is capped at the total, so 5 of 4 reads 4/4.
        container.progressText.setText((task.getFinishedNum() > task.getSumNum() ? task.getSumNum() : task.getFinishedNum()) + "/" + task.getSumNum());
    }

    private void bindTitleAndBonus(TaskViewHolder container, UserTask task) {
        container.title.setText(task.getTaskName());
        // The reward gets the 币 suffix, so 20 is shown as 20币.
        container.bonusText.setText(task.getReward() + "币");
    }

    private void bindAboutButton(TaskViewHolder container, UserTask task) {
        // An empty or null description hides the about button but keeps its space; a recycled
        // button keeps its old listener, but an invisible view takes no taps.
        if (TextUtils.isEmpty(task.getTaskDescription())) {
            container.aboutButton.setVisibility(View.INVISIBLE);
        } else {
            container.aboutButton.setVisibility(View.VISIBLE);
            container.aboutButton.setOnClickListener(new AboutClickListener(this, task));
        }
    }
}
