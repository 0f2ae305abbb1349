/*
 * Shows the introduction to the contraception questionnaire in a WebView and opens QuizScreen from
 * the next button. onCreate checks the DataWareHouse store for cached test items; when there are
 * none it registers a payload observer and calls requireQuiz. Either way it renders at once, so
 * the fallback text shows until a payload arrives. setupWebViewData turns the first TestItem into
 * HTML or uses the built-in fallback. The WebViewClient set in setup shows a loading state and
 * hides the next button until each page finishes.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.TestItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class QuizIntroScreen extends BaseScreen implements BaseScreen.NetworkConnectivity {

    @BindView(R.id.nxtBtn)
    Button nxtBtn;

    @BindView(R.id.content)
    WebView contentHtml;

    @BindView(R.id.loadingText)
    IconTextView loadingText;

    @BindView(R.id.navIcon)
    ImageButton navIcon;

    @BindView(R.id.search)
    SearchView search;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.pullToRefreshView)
    SwipeRefreshLayout pullToRefreshView;


    String content;
    /**
     * Cached quiz payload read from the shared store in onCreate; it may be null or empty, in
     * which case the fallback text is rendered.
     */
    RemoteData<List<TestItem>> testItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        testItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().testItemList;


        if (testItemList != null && testItemList.wareHouseData != null && !testItemList.wareHouseData.isEmpty()) {
            //already cached, rendered below
        } else {
            // The observer casts the delivered payload to the quiz type and renders it, replacing
            // the fallback page loaded below.
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((x, y) -> {
                setupWebViewData((RemoteData<List<TestItem>>) y);
            }).requireQuiz();
        }


        setContentView(R.layout.activity_quiz_intro_screen);
        connectivity = this;
        ButterKnife.bind(this);
        setup();

        // Renders straight away: the cached items if there are any, otherwise the fallback title
        // and text.
        setupWebViewData(testItemList);

    }

    /**
     * Uses only the first item, and only if it is non-null and a TestItem. The heading is its
     * title; when the title is empty, the heading is the fallback title if the description is also
     * empty, and nothing otherwise. The body is the description or the fallback text. E.g. an
     * empty title with description "Intro" gives an empty heading above "Intro".
     */
    private void setupWebViewData(RemoteData<List<TestItem>> payload) {

        String fallbackText = "Sex is a natural, fun, healthy and enjoyable part of life, but if unprotected it may lead to unplanned pregnancies and sexually transmitted infections and changes lives dramatically. Take your time to make smart decisions on having children. Contraception can make your life more enjoyable." + "\n" + "\n" + "Finding the right method to suit your needs is an important decision. This questionnaire will help you explore all of the options available and make that decision wisely.";
        String fallbackTitle = "WHAT CONTRACEPTION IS RIGHT FOR ME?";

        if (payload != null && payload.wareHouseData != null && !payload.wareHouseData.isEmpty() && payload.wareHouseData.get(0) != null && payload.wareHouseData.get(0) instanceof TestItem) {
            String html = "";
            html += "<html><body style='line-height:1.6;" + "color:#9C9C9C;" + "margin-bottom:50px;" + "margin-bottom:50px;" + "padding:8px'>";

            html += "<div><h3 style='text-align:center'>" +

                    (TextUtils.isEmpty(payload.wareHouseData.get(0).title) ? (TextUtils.isEmpty(payload.wareHouseData.get(0).description) ? fallbackTitle : "") : (payload.wareHouseData.get(0).title)) +

                    "</h3></div>" +

                    "<div>" + (TextUtils.isEmpty(payload.wareHouseData.get(0).description) ? fallbackText : payload.wareHouseData.get(0).description) + "</div>"

                    + "</body></html>";

            // With a null base URL the HTML is loaded as inline data, which still drives
            // onPageStarted and onPageFinished in the client set in setup.
            contentHtml.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            String html = "";
            html += "<html><body style='line-height:1.6;" + "color:#9C9C9C;" + "margin-bottom:50px;" + "margin-bottom:50px;" + "padding:8px'>";

            html += "<div><h3 style='text-align:center'>" +

                    fallbackTitle +

                    "</h3></div>" +

                    "<div>" + fallbackText + "</div>"

                    + "</body></html>";

            contentHtml.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

    }

    @Override
    public void onInternetConnectionChanged(Intent additionalData) {

    }

    public void setup() {


        search.setVisibility(View.GONE);
        title.setText("Do The Test");
        navIcon.setImageResource(R.drawable.ic_option_back_white);


        navIcon.setOnClickListener((e) -> {
            finish();
        });


        nxtBtn.setOnClickListener((e) -> {
            startQuiz();
        });


        WebSettings settings = contentHtml.getSettings();
        settings.setJavaScriptEnabled((true));
        settings.setLoadWithOverviewMode(true);
        // Each page load hides the next button and shows the loading text and refresh spinner
        // until the page finishes, so the quiz can be started only once content has rendered.
        contentHtml.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {


                super.onPageStarted(view, url, favicon);


                loadingText.setVisibility(View.VISIBLE);
                nxtBtn.setVisibility(View.GONE);
                pullToRefreshView.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                loadingText.setVisibility(View.GONE);
                contentHtml.setVisibility(View.VISIBLE);
                nxtBtn.setVisibility(View.VISIBLE);
                pullToRefreshView.setRefreshing(false);
            }
        });
        contentHtml.setWebChromeClient(new WebChromeClient());


        // A refresh asks the store for the quiz again; the spinner is turned off by onPageFinished
        // after the delivered payload has been loaded.
        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((x, y) -> {
                    setupWebViewData((RemoteData<List<TestItem>>) y);
                }).requireQuiz();

            }
        });


    }


    /**
     * Opens QuizScreen without extras; this screen is not finished, so back returns to it.
     */
    private void startQuiz() {
        Intent intent = new Intent(QuizIntroScreen.this, QuizScreen.class);
        startActivity(intent);
    }


}
