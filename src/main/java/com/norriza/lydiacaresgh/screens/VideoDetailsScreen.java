/*
 * Shows a single video passed in by the launching intent: a caption, a toolbar with a share
 * action, and an HTML page that embeds the video's URL in an iframe inside a WebYouTubeView.
 * onCreate reads the VideoItem from the intent, binds the views, fills the toolbar and caption,
 * loads the embed page and then passes the URL to viewYoutubeVideo. initPlayer, initWebYoutubeView
 * and viewYoutubeVideo all read videoItem, so they depend on handleIntent having found it.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.VideoItem;
import com.norriza.lydiacaresgh.utils.WebYouTubeView;

import java.io.Serializable;

public class VideoDetailsScreen extends AppCompatActivity {

    @BindView(R.id.webYoutubeView)
    WebYouTubeView videoPlayer;
    @BindView(R.id.caption)
    TextView caption;
    @BindView(R.id.video_toolbar)
    Toolbar video_toolbar;
    VideoItem videoItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details_screen);
        handleIntent();
        // Binding must come before initPlayer and initWebYoutubeView, which use the bound toolbar,
        // caption and player.
        ButterKnife.bind(this);
        initPlayer();
        initWebYoutubeView();
        // Runs straight from onCreate, so the video also opens in whatever app handles
        // ACTION_VIEW for its URL.
        viewYoutubeVideo();
    }

    private void viewYoutubeVideo() {
        Intent viewIntent = new Intent (Intent.ACTION_VIEW, Uri.parse (""+ videoItem.url));
        startActivity (viewIntent);
    }


    void initWebYoutubeView() {
        // The URL gets rel=0 and autoplay=1 appended as a query string, so it is expected to carry
        // no query of its own.
        String html = "<!DOCTYPE html><html><body style='padding-left:16px;padding-right:16px; line-height:1.6'>"+
                "<iframe width=\"420\" height=\"345\" src=\""+ videoItem.url +"?rel=0&amp;autoplay=1\" frameborder=\"0\" allowfullscreen></body></html>";
        // JavaScript is switched on for the embedded player, and the plain WebViewClient keeps
        // page navigation inside this view.
        videoPlayer.getSettings().setJavaScriptEnabled(true);
        videoPlayer.setWebViewClient(new WebViewClient());
        videoPlayer.setWebChromeClient(new WebChromeClient());
        videoPlayer.loadDataWithBaseURL(" https://media.example", html, "text/html", "utf-8", null);
    }

    public void handleIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Needs both the "VideoItemBundle" flag and a Serializable under "VideoItem", the two
            // extras VideoHubScreen puts; otherwise videoItem stays unset.
            if (getIntent().hasExtra("VideoItemBundle")) {
                Serializable data = getIntent().getExtras().getSerializable ("VideoItem");
                if (data != null) {
                    videoItem = (VideoItem) data;
                }
            }
        }
    }

    private void initPlayer() {
        video_toolbar.inflateMenu(R.menu.menu_video);
        // Hides the item at index 1 of menu_video.
        video_toolbar.getMenu().getItem(1).setVisible(false);
        video_toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_share) {
               share(videoItem);
            }
            // Returning false reports the click as not consumed.
            return false;
        });
        caption.setText(videoItem.caption);
    }

    private void share(VideoItem item){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // For a caption Safety Tips the text reads "...captioned 'Safety Tips'. Use the link
        // below:" with the URL on the next line; the chooser lets the user pick the target app.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello there, I recommend this Lydia video captioned '"+item.caption+"'. Use the link below: \n" + item.url);
        Intent shareIntent = Intent.createChooser(sendIntent, "Share Lydia NewsFeed");
        startActivity(shareIntent);
    }

    @Override
    protected void onPause() {
        super.onPause ();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy ();
    }
}
