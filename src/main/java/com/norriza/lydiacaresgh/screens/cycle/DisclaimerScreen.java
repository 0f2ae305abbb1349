/*
 * Shows the disclaimer that opens the cycle setup flow. Next starts LastPeriodScreen and closes
 * this screen, while Back and the nav icon only close it. Unlike the later steps, it extends
 * AppCompatActivity directly and carries no CycleInput.
 */
package com.norriza.lydiacaresgh.screens.cycle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DisclaimerScreen extends AppCompatActivity {
    @BindView(R.id.nextBtn)
    FloatingActionButton nextBtn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.search)
    SearchView search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer_screen);
        // Binding follows setContentView, since the annotated fields are found in the inflated
        // layout.
        ButterKnife.bind(this);
        // setup runs before initView, but the two touch different views, so their order does not
        // matter here.
        setup();
        initView();
    }

    private void initView() {
        nextBtn.setOnClickListener(view -> gotoNext());
    }

    private void gotoNext() {
        // The first data step starts with no extras; it builds the CycleInput itself.
        startActivity(new Intent(this, LastPeriodScreen.class));
        // Finishing keeps the disclaimer off the back stack, so Back from the next screen leaves
        // the flow.
        finish();
    }

    public void setup() {
        search.setVisibility(View.GONE);
        title.setText("Disclaimer !!!");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> finish());
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
