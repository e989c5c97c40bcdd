/*
 * Binds TaskData items to AdItemView rows of a RecyclerView. Loaders feed it through setTasks,
 * which replaces or appends and then redraws everything. setCompletedTask marks ids whose reward
 * column shows a fixed text instead of the price. Binding the final row runs onLastRowShown, which
 * is how paged screens ask for more. The sign flag picks which description is shown and is sent
 * with the detail intent.
 */
package com.drabevia.sdk.mduisdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.drabevia.sdk.mduisdk.customview.AdItemView;
import com.drabevia.sdk.mduisdk.model.TaskData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rows of a task list; a tap opens the task's detail. */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.Holder> {
    final Context context;
    private final boolean sign;
    private final List<TaskData> tasks = new ArrayList<>();
    /**
     * Only added to, never cleared, and read at bind time, so a newly marked id shows once refresh
     * redraws the rows.
     */
    private final Set<String> completedTaskIds = new HashSet<>();
    /** Run when the last row shows: the list asks for its next page. */
    Runnable onLastRowShown;

    public TaskListAdapter(Context context, List<TaskData> tasks, Handler handler) {
        this(context, tasks, false, handler);
    }

    public TaskListAdapter(Context context, List<TaskData> tasks, boolean sign, Handler handler) {
        this.context = context;
        this.sign = sign;
        // A null list starts the adapter empty, as TaskListFragment passes.
        if (tasks != null) {
            this.tasks.addAll(tasks);
        }
    }

    /** Shows the tasks in place of the rows, or after them for a next page. */
    void setTasks(List<TaskData> newTasks, boolean append) {
        // An empty next page leaves the rows alone and skips the redraw, while an empty replace
        // clears them; e.g. a refresh that returns [] shows no rows.
        if (append && newTasks.isEmpty()) {
            return;
        }
        if (!append) {
            tasks.clear();
        }
        tasks.addAll(newTasks);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setCompletedTask(String taskId) {
        completedTaskIds.add(taskId);
    }

    Intent detailIntent(TaskData task) {
        return new Intent(context, WallListDetailActivity.class).putExtra("adData", task).putExtra("sign", sign);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdItemView row = new AdItemView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TaskData task = tasks.get(position);
        AdItemView row = (AdItemView) holder.itemView;
        row.setTitle(task.getName());
        row.setDescription(sign ? task.getSignDescription() : task.getDescription());
        // Ids compare as strings; an unmarked task shows a plus sign and its price, e.g. price 1.5
        // gives +1.5.
        row.setReward(completedTaskIds.contains(task.getId()) ? "已完成" : "+" + task.getPrice());
        Glide.with(context).load(task.getLogo()).into(row.getIconView());
        // A new listener is set at each bind, so a recycled row opens the task it now shows.
        row.setOnClickListener(v -> context.startActivity(detailIntent(task)));
        // Runs on the main thread each time the last row is bound, including rebinds after a
        // redraw, so the callee must ignore repeats, as TaskListFragment's loading flag does.
        if (position == tasks.size() - 1 && onLastRowShown != null) {
            onLastRowShown.run();
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * The row view carries all the data; onBindViewHolder casts itemView back to AdItemView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
