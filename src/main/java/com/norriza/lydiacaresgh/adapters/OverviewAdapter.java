/*
 * RecyclerView adapter that shows overview items as cards with an HTML-rendered name, an optional
 * remote image and an optional background drawable. Like the news feed adapter, it reads either
 * the full list or a filtered list set through setFilteredData, depending on the flag from
 * searchInitiated. getItemCount uses the same flag, so the counts match the bound data. A click
 * anywhere on a card's parent view reports the holder and its position to the registered listener.
 */
package com.norriza.lydiacaresgh.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.webconfig.Config;

import java.util.ArrayList;
import java.util.List;

public class OverviewAdapter extends RecyclerView.Adapter<OverviewAdapter.ViewHolder> {

    Context context;
    public List<OverviewItem> overviewItemList;
    public List<OverviewItem> searchedOverviewList;
    OnRecyclerViewItemClickListener listener;
    boolean isSearchEnabled;

    public void addOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void searchInitiated(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;
    }

    /**
     * Replaces the filtered list and redraws. It only shows when search is enabled through
     * searchInitiated(true).
     */
    public void setFilteredData(List<OverviewItem> searchedOverviewList) {
        this.searchedOverviewList = searchedOverviewList;
        notifyDataSetChanged();
    }

    public OverviewAdapter(@NonNull Context context, List<OverviewItem> overviewItemList) {
        this.context = context;
        this.overviewItemList = overviewItemList;
        searchedOverviewList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_overview_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        List<OverviewItem> data = isSearchEnabled ? searchedOverviewList : overviewItemList;
        OverviewItem item = data.get(i);
        // A null entry leaves the holder exactly as its previous binding left it.
        if (item == null) {
            return;
        }

        holder.overviewItem = item;
        holder.cardHolder.setFocusable(false);
        holder.title.setFocusable(false);
        holder.image.setFocusable(false);

        if (!TextUtils.isEmpty(item.name)) {
            // The name is parsed as HTML, so tags in it become styling rather than visible text.
            holder.title.setText(Html.fromHtml(item.name), TextView.BufferType.SPANNABLE);
        }

        holder.title.setTag(item);
        holder.position = i;
        // The parent view carries the holder in its tag, so the click listener can recover the
        // current position at click time.
        holder.parentView.setTag(holder);

        if (!TextUtils.isEmpty(item.image)) {
            // The image path is appended to the contraceptive image root URL. The load runs only
            // when the full string matches Android's WEB_URL pattern, so a non-matching string
            // leaves the image view untouched.
            String urlStr = Config.CONTRACEPTIVE_IMAGE_ROOT_URL + item.image;
            if (urlStr.matches(Patterns.WEB_URL.pattern())) {
                Glide.with(context)
                        .load(urlStr)
                        .addListener(new RequestListener<Drawable>() {
                            // Returning false from both callbacks tells Glide the event was not
                            // handled here, so it still sets the placeholder, result or error on
                            // the target itself.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .placeholder(R.drawable.loading2)
                        .override(150, 120)
                        .into(holder.image);
            }
        }

        // Zero means no background resource was given, since resource ids are non-zero.
        if (item.backgroundDrawable != 0) {
            holder.cardHolder.setBackgroundResource(item.backgroundDrawable);
        }
        // The listener passes -1 as otherPos and calls the listener set through
        // addOnRecyclerViewItemClickListener.
        holder.parentView.setOnClickListener(view ->
                listener.onRecyclerViewItemClicked((ViewHolder) view.getTag(), ((ViewHolder) view.getTag())
                        .position, -1));


    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView image;
        private ProgressBar progress;
        CardView cardHolder;
        LinearLayout parentView;
        OverviewItem overviewItem;
        int position;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            progress = itemView.findViewById(R.id.progress);
            cardHolder = itemView.findViewById(R.id.holder);
            parentView = itemView.findViewById(R.id.parentView);
        }
    }

    @Override
    public int getItemCount() {
        return isSearchEnabled ? searchedOverviewList.size() : overviewItemList.size();
    }


}
