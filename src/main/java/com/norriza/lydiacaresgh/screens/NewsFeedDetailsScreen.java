/*
 * Shows one news article received as a serialized "NewsFeedItem" intent extra. onCreate binds the
 * views with ButterKnife, hides search and bookmark, and turns the navigation icon into a back
 * button. It then sets the title, loads the picture with Glide from Config.FEEDS_IMAGE_ROOT_URL,
 * and renders the title and content as one HTML page in the web view. The share button sends the
 * title and the tag-stripped content as plain text through a chooser.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.bumptech.glide.Glide;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.NewsFeedItem;
import com.norriza.lydiacaresgh.webconfig.Config;

import butterknife.ButterKnife;

/**
 * Shows one news article (its "NewsFeedItem" extra): title, picture and HTML content, with a share
 * action.
 */
public class NewsFeedDetailsScreen extends BaseScreen {

    /**
     * No findViewById sets these view fields, and onCreate reads them right after
     * ButterKnife.bind(this), so that call is expected to fill them; before it they are null.
     */
    SearchView search;
    ImageButton navIcon;
    TextView title;
    LinearLayout share;
    ImageButton bookmark;
    WebView contentHtml;
    ImageView feedImage;

    NewsFeedItem feedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed_details_screen);
        ButterKnife.bind(this);
        // Null when the intent has no such extra; an extra of another type would throw
        // ClassCastException here.
        feedItem = (NewsFeedItem) getIntent().getSerializableExtra("NewsFeedItem");

        search.setVisibility(View.GONE);
        bookmark.setVisibility(View.GONE);
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(v -> finish());
        // With no item there is nothing to show, so the screen closes, and the return stops
        // onCreate before any feedItem field is read.
        if (feedItem == null) {
            finish();
            return;
        }
        // The title is parsed as HTML, so entities and tags in it are rendered rather than shown
        // literally.
        title.setText(Html.fromHtml(feedItem.title));
        // Skips the request for a null or empty image name; the name is trimmed before it is
        // appended to the root URL, and the loading drawable shows until Glide finishes.
        if (!TextUtils.isEmpty(feedItem.image)) {
            Glide.with(this).load(Config.FEEDS_IMAGE_ROOT_URL + feedItem.image.trim()).placeholder(R.drawable.loading2).into(feedImage);
        }
        String html = "<html><body style='line-height:1.6;padding:8px'><h3>" + feedItem.title + "</h3>"
                + feedItem.content + "</body></html>";
        contentHtml.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        share.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // First line is the raw title; the second is the content with its markup removed by
            // Html.fromHtml.
            intent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n%s", feedItem.title, Html.fromHtml(feedItem.content)));
            startActivity(Intent.createChooser(intent, "Share Lydia NewsFeed"));
        });
    }
}
