/*
 * Shows a list of Comment objects as rows with the message and a relative "time ago" label for
 * when the comment was created. getView inflates a row or reuses one, keeps the row's child views
 * in a ViewHolder stored as the row's tag, and points that holder at the current comment. The
 * first time a row is inflated it gets one java.util.Timer, and each tick sends a label refresh to
 * the activity's UI thread.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.NestedListView;
import com.github.marlonlom.utilities.timeago.TimeAgo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Timestamp;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ForumCommentAdapter extends ArrayAdapter<Comment> {
    NestedListView mListView;
    AppCompatActivity activity;
    List<Comment> threads;
    Context mContext;

    public ForumCommentAdapter(@NonNull Context context, List<Comment> data, NestedListView mListView, AppCompatActivity activity) {
        super(context, 0, data);
        this.mContext = context;
        this.activity = activity;
        this.mListView = mListView;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();
        final Comment row = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_comment_view, parent, false);
            viewHolder.commentTimeAgo = convertView.findViewById(R.id.commentTimeAgo);
            viewHolder.photo = convertView.findViewById(R.id.photo);
            viewHolder.commentMessage = convertView.findViewById(R.id.commentMessage);
            viewHolder.singelThreadView = convertView.findViewById(R.id.singelThreadView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.comment = row;
        // Concatenating with "" turns created_at into its string form before parsing. A value not
        // in JDBC timestamp form gives an empty label.
        String s = convertSqlTimeStampToTimeAgo(row.created_at + "");
        viewHolder.commentTimeAgo.setText(s);
        viewHolder.commentTimeAgo.setTag(row);

        viewHolder.commentMessage.setText(row.body);
        viewHolder.commentMessage.setTag(row);

        // A new task is built on every call, but it is scheduled only when the holder has no timer
        // yet, so for reused rows it is dropped.
        TimerTask task = new PayPluxTimerTask(viewHolder) {
            @Override
            public void run() {
                // The row's timer ends with the activity, so neither outlives the other.
                if (activity != null && activity.isDestroyed()) {
                    ((ViewHolder) viewHolderObject).timer.cancel();
                    return;
                }
                // Views may only be changed on the UI thread, so the update is posted there
                // instead of running on the timer thread. With a null activity, each tick does
                // nothing.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewHolder holder = (ViewHolder) viewHolderObject;
                            String s = convertSqlTimeStampToTimeAgo(holder.comment.created_at + "");
                            holder.commentTimeAgo.setText(s);
                        }
                    });
                }
            }
        };

        // Refresh the time-ago label every minute. Delay 0 sets the label at once; 60000 ms repeats
        // it each minute. A row gets one timer, which reads whichever comment the row shows now.
        if (viewHolder.timer == null) {
            viewHolder.timer = new Timer();
            viewHolder.timer.schedule(task, 0, 60000);
        }

        return convertView;
    }

    /**
     * Parses the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...] with Timestamp.valueOf, takes its
     * epoch milliseconds and lets TimeAgo turn them into a relative phrase. Any exception, for
     * example when parsing the text "null", is printed and yields an empty string.
     */
    private String convertSqlTimeStampToTimeAgo(String sqlTimeStamp) {
        try {
            Timestamp timestamp = java.sql.Timestamp.valueOf(sqlTimeStamp);
            long time = timestamp.getTime();
            System.out.println("crust: " + time);
            System.out.println("crust Time Ago : " + TimeAgo.using(time));
            return TimeAgo.using(time);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Holds a row's child views, the comment it shows now and the row's one refresh timer, so all
     * three survive view recycling.
     */
    private static class ViewHolder {
        TextView username;
        AppCompatTextView commentTimeAgo;
        AppCompatTextView commentMessage;
        CircleImageView photo;
        CoordinatorLayout singelThreadView;
        Comment comment;
        Timer timer;
    }

    /**
     * TimerTask that carries the row's holder as a plain Object. The adapter subclasses it
     * anonymously and casts the field back to ViewHolder inside run.
     */
    class PayPluxTimerTask extends TimerTask {
        public Object viewHolderObject;

        public PayPluxTimerTask(Object object) {
            this.viewHolderObject = object;
        }

        @Override
        public void run() {}
    }
}
