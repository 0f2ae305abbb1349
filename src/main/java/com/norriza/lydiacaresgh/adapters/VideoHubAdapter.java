/*
 * Binds VideoItem entries to RecyclerView rows, each showing a caption, a YouTube thumbnail and a
 * toolbar menu. Rows come from the full list or, after searchInitiated(true), from the list given
 * to setFilteredData, and getItemCount and onBindViewHolder read the same flag. Each row stores
 * its ViewHolder as a tag on its clickable views. The click handlers read that holder back to
 * report the item and its position to the registered listener, to open the video URL, or to start
 * a share chooser.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.YoutubeImageView;
import com.norriza.lydiacaresgh.utils.YoutubePlayImageView;
import com.norriza.lydiacaresgh.utils.YoutubeTextView;

import java.util.ArrayList;
import java.util.List;

public class VideoHubAdapter extends RecyclerView.Adapter<VideoHubAdapter.ViewHolder> {
    public List<VideoItem> videoItems;
    /**
     * Starts as an empty list, so enabling search before calling setFilteredData shows no rows.
     */
    public List<VideoItem> searchedvideoItems;
    Context context;
    private OnRecyclerViewItemClickListener listener;
    boolean isSearchEnabled;

    public void addOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Changing the flag does not notify the RecyclerView, so the switch only shows after the next
     * refresh, such as setFilteredData.
     */
    public void searchInitiated(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;

    }

    /**
     * Keeps the given list as is and redraws; its rows appear only while search is enabled.
     */
    public void setFilteredData(List<VideoItem> filteredvideoItems) {
        this.searchedvideoItems = filteredvideoItems;
        this.notifyDataSetChanged();
    }

    public VideoHubAdapter(Context context, List<VideoItem> videos) {
        this.videoItems = videos;
        this.context = context;
        searchedvideoItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_video_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView caption;
        YoutubeImageView videoImageView;
        YoutubePlayImageView youtubePlayBtn;
        Toolbar video_toolbar;
        LinearLayout parentView;
        /**
         * Adapter position recorded at bind time; every click handler reports this value.
         */
        int position;
        public VideoItem videoItem;
        YoutubeTextView youtubePlayBtn1;

        public ViewHolder(View view) {
            super(view);
            caption = view.findViewById(R.id.caption);
            videoImageView = view.findViewById(R.id.videoImageView);
            youtubePlayBtn = view.findViewById(R.id.youtubePlayBtn);
            youtubePlayBtn1 = view.findViewById(R.id.youtubePlayBtn1);
            video_toolbar = view.findViewById(R.id.video_toolbar);
            // The menu is inflated once per holder, so rebinding a recycled holder adds no
            // duplicate items.
            video_toolbar.inflateMenu(R.menu.menu_video);
            parentView = view.findViewById(R.id.parentView);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final VideoItem videoItem = isSearchEnabled ? searchedvideoItems.get(i) : videoItems.get(i);

        viewHolder.videoItem = videoItem;
          viewHolder.position=i;

        if (!TextUtils.isEmpty(videoItem.caption)) {
            viewHolder.caption.setText(videoItem.caption);
        } else {
            viewHolder.caption.setText("");
        }
        // A throwaway TextView becomes the first menu item's action view only to carry the holder
        // as its tag, which the toolbar listener reads to learn which row was clicked.
        TextView itemTextView = new TextView(context);
        itemTextView.setTag(viewHolder);
        viewHolder.youtubePlayBtn1.setTag(viewHolder);
        MenuItem menuItem = viewHolder.video_toolbar.getMenu().getItem(0);
        menuItem.setActionView(itemTextView);
        viewHolder.parentView.setTag(viewHolder);
        viewHolder.parentView.setOnClickListener(v -> {
            // The third argument -1 marks a click on the row itself, while the other handlers pass
            // a view id or a menu item id.
            listener.onRecyclerViewItemClicked(v.getTag(), ((ViewHolder) v.getTag()).position, -1);
        });
        try {
            if (!TextUtils.isEmpty(videoItem.url)) {
                // The thumbnail URL comes from getImageUrl and the image is resized to 512 by 150
                // pixels; the play badge is a local drawable at 120 by 80.
                Glide.with(context).load(getImageUrl(videoItem.url)).override(512,150).placeholder(R.drawable.loading2).into(viewHolder.videoImageView);
                Glide.with(context).load(R.drawable.youtube_play).override(120,80).into(viewHolder.youtubePlayBtn);
            } else {
                // Clearing both images stops a recycled row from keeping the previous video's
                // pictures when this item has no URL.
                Glide.with(context).clear(viewHolder.videoImageView);
                Glide.with(context).clear(viewHolder.youtubePlayBtn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.println();
        }


        try {
            viewHolder.youtubePlayBtn1.setOnClickListener(v -> {
                ViewHolder viewHolderNew = (ViewHolder) v.getTag();
                if (viewHolderNew != null) {
                    if (listener != null) {
                        // The listener is told first and then the video URL is opened; with no
                        // listener registered, the tap does nothing.
                        listener.onRecyclerViewItemClicked(viewHolderNew, viewHolderNew.position, v.getId());
                        viewYoutubeVideo(context, viewHolderNew.videoItem);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.println();
        }


        try {

            viewHolder.video_toolbar.setOnMenuItemClickListener(menuItem1 -> {
                // The row is found through the holder tagged on the first menu item's action view
                // during binding.
                listener.onRecyclerViewItemClicked((ViewHolder) menuItem1.getActionView().getTag(), ((ViewHolder) menuItem1.getActionView().getTag()).position, menuItem1.getItemId());
                if (menuItem1.getItemId() == R.id.action_share) {
                    share(((ViewHolder) menuItem1.getActionView().getTag()).videoItem);
                }
                // Returning false reports the menu click as not consumed.
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.println();
        }


    }

    @Override
    public int getItemCount() {
        // This must use the same list as onBindViewHolder, or indices would run past the shorter
        // list.
        return isSearchEnabled ? searchedvideoItems.size() : videoItems.size();
    }

    private void share(VideoItem videoItem) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Caption and url are inserted as they are, so empty fields appear as empty text in the
        // shared message.
        intent.putExtra(Intent.EXTRA_TEXT, "Hello there, I recommend this Lydia video captioned '" + videoItem.caption + "'. Use the link below: \n" + videoItem.url);
        context.startActivity(Intent.createChooser(intent, "Share Lydia Video"));
    }

    private void viewYoutubeVideo(Context context, VideoItem videoItem) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Appending an empty string turns a null url into the text "null" instead of passing null
        // to Uri.parse.
        intent.setData(Uri.parse(videoItem.url + ""));
        context.startActivity(intent);
    }

    // Builds the YouTube thumbnail URL from the last path segment (the video id)
    private String getImageUrl(String url) {
        // Empty or null input returns an empty string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // For a URL ending in /abc123, the last part is abc123, which fills the %s slot of the
        // thumbnail pattern; String.split drops trailing empty parts, so a trailing slash still
        // leaves the id as the last element.
        String[] splitUrl = url.split("/");
        int length = splitUrl.length;
        String lastSplit = splitUrl[length - 1];

        return String.format("https://img.youtube.com/vi/%s/hqdefault.jpg", lastSplit);
    }

}
