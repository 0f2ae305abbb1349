/*
 * RecyclerView adapter for news feed cards showing an image, title, shortened HTML content and a
 * publish date. It binds from one of two lists: the full feed, or a filtered list supplied by
 * setFilteredData when searchInitiated(true) has been called. getItemCount and onBindViewHolder
 * both choose the list by the same flag, so counts and positions agree. Each card can be shared as
 * plain text, and a click on the card goes to the registered listener along with its holder and
 * position.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.CalendarUtil;
import com.norriza.lydiacaresgh.utils.NewsFeedImageView;
import com.norriza.lydiacaresgh.webconfig.Config;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedAdapter extends RecyclerView.Adapter<NewsfeedAdapter.ViewHolder> {
    Context mContext;
    public List<NewsFeedItem> newsfeeds;
    public List<NewsFeedItem> searchedNewsFeeds;
    boolean isSearchEnabled;

    OnRecyclerViewItemClickListener listener;

    public void addOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public NewsfeedAdapter(@NonNull Context context, List<NewsFeedItem> newsfeeds) {
        this.mContext = context;
        this.newsfeeds = newsfeeds;
        searchedNewsFeeds = new ArrayList<>();
    }

    /**
     * Only sets the flag and does not refresh the view. The next notifyDataSetChanged, such as the
     * one in setFilteredData, applies it.
     */
    public void searchInitiated(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;
    }

    public void setFilteredData(List<NewsFeedItem> searchedNewsFeeds) {
        this.searchedNewsFeeds = searchedNewsFeeds;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_feed_item, viewGroup, false);

        return new ViewHolder(view);
    }

    private void bookmark(NewsFeedItem item) {

    }

    /**
     * Sends the title and content, separated by a newline, as a text/plain ACTION_SEND through a
     * chooser.
     */
    private void share(NewsFeedItem item) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                String.format("%s\n%s", item.title, item.content));
        mContext.startActivity(Intent.createChooser(intent, "Share Lydia NewsFeed"));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        List<NewsFeedItem> data = isSearchEnabled ? searchedNewsFeeds : newsfeeds;
        NewsFeedItem item = data.get(i);
        // Only items whose trimmed status equals "Published", ignoring case, are bound. A null
        // item or any other status returns before any view is touched.
        if (item == null || TextUtils.isEmpty(item.status) || !item.status.trim().equalsIgnoreCase("Published")) {
            return;
        }

        if (!TextUtils.isEmpty(item.image)) {
            // The image field is appended to the feed image root URL. Glide loads it resized to
            // 250x230 pixels, and any exception from the request is ignored.
            String urlStr = Config.FEEDS_IMAGE_ROOT_URL + item.image.trim();
            try {
                Glide.with(mContext)
                        .load(urlStr)
                        .override(250, 230)
                        .into(viewHolder.feedImage);
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(item.title)) {
            viewHolder.title.setText(Html.fromHtml(item.title.trim()), TextView.BufferType.SPANNABLE);
        }

        if (!TextUtils.isEmpty(item.content)) {
            // Content is parsed as HTML first, so the length check counts rendered characters
            // rather than markup. Above 130 characters, the plain text gets "...read more"
            // appended and is parsed as HTML again. Otherwise, the plain text is shown without
            // styling.
            Spanned spanned = Html.fromHtml(item.content.trim());
            if (spanned.length() > 130) {
                String string = spanned.toString();
                viewHolder.content.setText(Html.fromHtml(String.format("%s...read more", string))
                        , TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.content.setText(spanned.toString());
            }

        }

        if (!TextUtils.isEmpty(item.created_at)) {
            // The formatting of the date comes from CalendarUtil. The result is prefixed with
            // "Published: ".
            String newsFeedDate = CalendarUtil.getNewsFeedDate(item.created_at);
            viewHolder.date_created.setText(String.format("Published: %s", newsFeedDate));
        }

        viewHolder.feedItem = item;
        viewHolder.position = i;
        viewHolder.bookmark.setVisibility(View.GONE);

        // The share button carries its item in the tag, and the card carries the holder, so the
        // listeners below can recover them from the clicked view.
        viewHolder.share.setTag(item);
        viewHolder.feedItemView.setTag(viewHolder);

        viewHolder.share.setOnClickListener(view -> {
            if ((view instanceof ImageView)) {
                share((NewsFeedItem) view.getTag());
            }
        });

        // Only the first click on an item is forwarded to the listener
        viewHolder.feedItemView.setOnClickListener(view -> {

            ((ViewHolder) view.getTag()).clickCount++;

            // clickCount lives on the holder, not on the item. The listener receives the holder,
            // the bound position and -1 as otherPos.
            if (((ViewHolder) view.getTag()).clickCount == 1) {
                listener.onRecyclerViewItemClicked(((ViewHolder) view.getTag()), ((ViewHolder) view
                        .getTag()).position, -1);
            }

        });

    }

    /**
     * Holds a card's views plus the bound item, its position and a click counter that the card's
     * click listener reads.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView feedItemView;
        ImageView bookmark;
        ImageView share;
        NewsFeedImageView feedImage;
        LinearLayout clickContent;
        TextView title;
        TextView content;
        TextView date_created;
        public NewsFeedItem feedItem;
        public int clickCount = 0;
        int position;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bookmark = itemView.findViewById(R.id.bookmark);
            share = itemView.findViewById(R.id.share);
            feedImage = itemView.findViewById(R.id.feedImage);
            clickContent = itemView.findViewById(R.id.clickContent);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            date_created = itemView.findViewById(R.id.date_created);
            feedItemView = itemView.findViewById(R.id.parentView);
        }
    }

    @Override
    public int getItemCount() {
        return isSearchEnabled ? searchedNewsFeeds.size() : newsfeeds.size();
    }
}
