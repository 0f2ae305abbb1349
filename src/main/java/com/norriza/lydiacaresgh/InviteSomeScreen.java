/*
 * Shows the invite screen and, when its button is tapped, shares a promotional text with the app's
 * store link through the system share sheet.
 */
package com.norriza.lydiacaresgh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norriza.lydiacaresgh.screens.BaseScreen;

/**
 * Invites someone to the app: the invitation with the app's link goes out through the share
 * sheet.
 */
public class InviteSomeScreen extends BaseScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_some_screen);
        ((TextView) findViewById(R.id.title)).setText("Invite Someone");
        // The shared toolbar's search view has no use on this screen, so it is hidden.
        findViewById(R.id.search).setVisibility(View.GONE);
        ImageButton navIcon = findViewById(R.id.navIcon);
        navIcon.setOnClickListener(view -> finish());
        findViewById(R.id.inviteBtn).setOnClickListener(view -> invite());
    }

    private void invite() {
        // The link is built from the running app's package name, so it points to the store page of
        // whichever package is installed.
        String text = "Lydia helps you track your cycle, set contraceptive reminders and find care near you. "
                + "Download it now: https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks the user to pick an app every time instead of using a saved default.
        startActivity(Intent.createChooser(intent, "Invite someone to Lydia"));
    }
}
