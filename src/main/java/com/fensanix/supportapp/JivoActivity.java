/*
 * Shows a support chat inside a WebView run by JivoSdk, and opens links tapped in the chat in
 * another app. onCreate picks the chat language, makes the activity the SDK's delegate, then calls
 * prepare; onEvent acts only on "url.click" events.
 */
package com.fensanix.supportapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.norriza.lydiacaresgh.R;
import com.fensanix.sdk.JivoDelegate;
import com.fensanix.sdk.JivoSdk;

import java.util.Locale;

public class JivoActivity extends Activity implements JivoDelegate {

    JivoSdk jivoSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jivo);

        // A language code containing "ru" picks "ru"; any other, such as "de", falls back to "en".
        String locale = Locale.getDefault().getLanguage().indexOf("ru") < 0 ? "en" : "ru";
        jivoSdk = new JivoSdk((WebView)findViewById(R.id.webview), locale);
        jivoSdk.delegate = this;
        jivoSdk.prepare();
    }

    @Override
    public void onEvent(String event, String data) {
        if (event.equals("url.click")) {
            // The first and last characters are stripped, so "'x.y'" gives x.y; data of two
            // characters or fewer is ignored.
            if (data.length() > 2) {
                data = data.substring(1, data.length()-1);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                // No installed app may handle the link's scheme.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app can open " + data, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
