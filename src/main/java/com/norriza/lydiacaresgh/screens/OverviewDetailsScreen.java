/*
 * Shows one contraceptive received as a serialized "OverviewItem" intent extra. The flow is the
 * same as the news details screen: bind views, hide search and bookmark, make the navigation icon
 * a back button, and close if the extra is missing. The picture comes from
 * Config.CONTRACEPTIVE_IMAGE_ROOT_URL. A LydiaWebView renders the name, the description and a "How
 * to use" section, and share sends the name and the description as plain text.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.bumptech.glide.Glide;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.webconfig.Config;
import com.norriza.lydiacaresgh.webviews.LydiaWebView;

import butterknife.ButterKnife;

/**
 * Shows one contraceptive of the overview (its "OverviewItem" extra): picture, description and how
 * to use it, with a share action.
 */
public class OverviewDetailsScreen extends BaseScreen {

    SearchView search;
    ImageButton navIcon;
    TextView title;
    LinearLayout share;
    ImageButton bookmark;
    LydiaWebView contentHtml;
    ImageView image;

    OverviewItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview_details_screen);
        ButterKnife.bind(this);
        // Null when the extra is absent; a value of another type throws ClassCastException on this
        // cast.
        item = (OverviewItem) getIntent().getSerializableExtra("OverviewItem");

        search.setVisibility(View.GONE);
        bookmark.setVisibility(View.GONE);
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(v -> finish());
        // Finishing and returning here keeps every later line from reading fields of a null item.
        if (item == null) {
            finish();
            return;
        }
        // The name is set as plain text, so any markup in it shows literally in the title bar.
        title.setText(item.name);
        // A null or empty image name skips the Glide request and leaves the ImageView as the
        // layout defines it.
        if (!TextUtils.isEmpty(item.image)) {
            Glide.with(this).load(Config.CONTRACEPTIVE_IMAGE_ROOT_URL + item.image.trim()).placeholder(R.drawable.loading2).into(image);
        }
        // The page has three parts in this order: the name as a heading, the description, then
        // how_to_use under its own heading.
        String html = "<html><body style='line-height:1.6;padding:8px'><h3>" + item.name + "</h3>"
                + "<div>" + item.description + "</div><h4>How to use</h4><div>" + item.how_to_use + "</div></body></html>";
        contentHtml.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        share.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text leaves out how_to_use: it is only the name and the description with
            // its HTML stripped.
            intent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n%s", item.name, Html.fromHtml(item.description)));
            startActivity(Intent.createChooser(intent, "Share Lydia Contraceptive"));
        });
    }
}
