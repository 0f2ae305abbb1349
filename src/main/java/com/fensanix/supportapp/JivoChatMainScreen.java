/*
 * Start screen with a logo and two tappable texts. One opens JivoActivity to start the chat. The
 * other sends a fixed SDK page URL to whatever app handles http links, usually a browser.
 */
package com.fensanix.supportapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norriza.lydiacaresgh.R;

import java.util.Locale;

public class JivoChatMainScreen extends Activity {
    /**
     * Inside the anonymous listeners below, "this" means the listener, so this field supplies the
     * activity as the Intent context.
     */
    Activity activity = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView logo = (ImageView)findViewById(R.id.logo);
        // Both branches set the same drawable, so the logo is the same for every language.
        if (Locale.getDefault().getLanguage().indexOf("ru") >= 0) {
            logo.setImageResource(R.drawable.logo);
        } else {
            logo.setImageResource(R.drawable.logo);
        }

        TextView beginChat = (TextView)findViewById(R.id.begin_chat);
        beginChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent names JivoActivity directly, so no other app can receive it.
                Intent intent = new Intent(activity, JivoActivity.class);
                startActivity(intent);
            }
        });

        TextView withSdk = (TextView)findViewById(R.id.with_sdk);
        withSdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit ACTION_VIEW intent: the system chooses which installed app opens the
                // URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.fensanix.ru/sdk"));
                startActivity(intent);
            }
        });
    }
}
