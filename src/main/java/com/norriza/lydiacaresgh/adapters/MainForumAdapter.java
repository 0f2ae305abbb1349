/*
 * Shows forum threads as rows with topic text, first category, like and comment counts, and a
 * relative creation time. getView inflates a row or reuses one, and its click listeners are
 * attached only when the row is inflated. The listeners read the clicked view's tag when the click
 * happens, and each bind overwrites those tags, so a recycled row's buttons act on the thread it
 * shows now. Tapping the comments button or the comment box opens the ForumComments screen with
 * the thread as an extra. As in the comment adapter, each row view gets one timer that refreshes
 * the time label on the UI thread once a minute.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.screens.ForumComments;
import com.norriza.lydiacaresgh.utils.NestedListView;
import com.github.marlonlom.utilities.timeago.TimeAgo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Timestamp;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainForumAdapter extends ArrayAdapter<SingleForumThread> {
    NestedListView mListView;
    AppCompatActivity activity;
    List<SingleForumThread> threads;
    Context mContext;

    public MainForumAdapter(@NonNull Context context, List<SingleForumThread> data, NestedListView mListView, AppCompatActivity activity) {
        super(context, 0, data);
        this.mContext = context;
        this.activity = activity;
        this.mListView = mListView;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A fresh holder is made on every call but kept only when the row is inflated. For a
        // reused row, it is replaced by the holder stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        final SingleForumThread row = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_topic_layout, parent, false);
            viewHolder.threadTimeAgo = convertView.findViewById(R.id.threadTimeAgo);
            viewHolder.topic = convertView.findViewById(R.id.topic);
            viewHolder.threadCategory = convertView.findViewById(R.id.threadCategory);
            viewHolder.totalComments = convertView.findViewById(R.id.totalComments);
            viewHolder.totalLikes = convertView.findViewById(R.id.totalLikes);

            viewHolder.sendCommentBtn = convertView.findViewById(R.id.sendCommentBtn);
            viewHolder.allCommentsBtn = convertView.findViewById(R.id.allCommentBtn);
            viewHolder.allLikesBtn = convertView.findViewById(R.id.allLikesBtn);
            viewHolder.photo = convertView.findViewById(R.id.photo);
            viewHolder.commentBox = convertView.findViewById(R.id.commentBox);
            viewHolder.singelThreadView = convertView.findViewById(R.id.singelThreadView);

            // The tag is read at click time instead of capturing row, because this listener
            // outlives the binding it was created in. A null tag means nothing is started.
            viewHolder.allCommentsBtn.setOnClickListener(v -> {
                Toast.makeText(mContext, "allCommentsBtn clicked", Toast.LENGTH_LONG).show();
                SingleForumThread forumThread = (SingleForumThread) v.getTag();
                if (forumThread != null) {
                    Intent intent = new Intent(mContext, ForumComments.class);
                    // The thread travels under the key "SingleForumThread"; the receiving screen
                    // must read that same key.
                    intent.putExtra("SingleForumThread", forumThread);
                    mContext.startActivity(intent);
                }
            });

            viewHolder.allLikesBtn.setOnClickListener(v -> {
                Toast.makeText(mContext, "allLikesBtn clicked", Toast.LENGTH_LONG).show();
            });

            viewHolder.sendCommentBtn.setOnClickListener(v -> {
                Toast.makeText(mContext, "sendCommentBtn clicked", Toast.LENGTH_LONG).show();
            });

            viewHolder.commentBox.setOnClickListener(v -> {
                Toast.makeText(mContext, "commentBox clicked", Toast.LENGTH_LONG).show();

                SingleForumThread forumThread = (SingleForumThread) v.getTag();
                if (forumThread != null) {
                    Intent intent = new Intent(mContext, ForumComments.class);
                    intent.putExtra("SingleForumThread", forumThread);
                    mContext.startActivity(intent);
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The timer task reads forumThread on every tick, so setting it here makes the label
        // follow whatever thread a recycled row now shows.
        viewHolder.forumThread = row;
        // Concatenating with "" stringifies created_at for parsing. Anything not in JDBC timestamp
        // form yields an empty label.
        String s = convertSqlTimeStampToTimeAgo(row.created_at + "");
        viewHolder.threadTimeAgo.setText(s);

        viewHolder.topic.setText(row.content);

        // Only the first category is shown, and only when the list is non-empty and its first
        // entry is non-null.
        if (!row.categories.isEmpty() && row.categories.get(0) != null) {
            viewHolder.threadCategory.setText((row.categories.get(0)).name);
        }

        // Counts are turned into text before setText. Passing a bare int would make setText treat
        // it as a string resource id.
        viewHolder.totalLikes.setText("" + row.likes);
        viewHolder.totalComments.setText("" + row.comments.size());

        // The send button is tagged with the position as an Integer, while the comments button and
        // comment box are tagged with the thread object that their listeners cast back.
        viewHolder.sendCommentBtn.setTag(position);
        viewHolder.allCommentsBtn.setTag(row);
        viewHolder.commentBox.setTag(row);

        // A row gets one timer, on its own thread, that updates this holder's label.
        TimerTask task = new PayPluxTimerTask(viewHolder) {
            @Override
            public void run() {
                // The row's timer ends with the activity, so neither outlives the other.
                if (activity != null && activity.isDestroyed()) {
                    ((ViewHolder) viewHolderObject).timer.cancel();
                    return;
                }
                // UI changes must run on the main thread, so the update is posted there instead of
                // running on the timer thread.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewHolder holder = (ViewHolder) viewHolderObject;
                            String s = convertSqlTimeStampToTimeAgo(holder.forumThread.created_at + "");
                            holder.threadTimeAgo.setText(s);
                        }
                    });
                }
            }
        };

        // Refresh the time-ago label every minute
        if (viewHolder.timer == null) {
            viewHolder.timer = new Timer();
            viewHolder.timer.schedule(task, 0, 60000);
        }

        return convertView;
    }

    /**
     * Timestamp.valueOf gives epoch milliseconds, which TimeAgo turns into a relative phrase. Any
     * exception is printed and produces an empty string.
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

    private static class ViewHolder {
        AppCompatTextView topic;
        AppCompatTextView threadTimeAgo;
        AppCompatTextView threadCategory;
        AppCompatTextView totalComments;
        AppCompatTextView totalLikes;

        ImageButton sendCommentBtn, allCommentsBtn, allLikesBtn;
        CircleImageView photo;
        AppCompatEditText commentBox;
        CoordinatorLayout singelThreadView;
        SingleForumThread forumThread;
        Timer timer;
    }

    /**
     * TimerTask holding the row's holder as an Object, which the anonymous subclass casts back to
     * ViewHolder.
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
