/*
 * Runs a contact screen that offers a phone call, a WhatsApp chat and the web pages of three
 * social profiles and a website, plus public share and view helpers that each take a View.
 * onCreate sets the layout, has ButterKnife fill the @BindView fields, sets up the toolbar, then
 * attaches one click listener per button. On API 23 and up, a call first needs the CALL_PHONE
 * permission; if it is missing, the permission is requested and onRequestPermissionsResult calls
 * MakeCall again once it is granted. The WhatsApp chat tries a send URL aimed at the WhatsApp
 * package and falls back to openWhatsApp only if building or starting that intent throws.
 */
package com.norriza.lydiacaresgh;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.screens.BaseScreen;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class VisitUsScreen extends BaseScreen {

    public static final String EXTRA_WHICH = "EXTRA_WHICH";
    public static final int VISIT_US = 1;
    public static final int INVITE_SOMEONE = 2;
    int which;
    /**
     * ButterKnife.bind fills these fields in onCreate; the generated binding assigns them
     * directly, so they cannot be private.
     */
    @BindView(R.id.visitUsOnCallBtn)
    LinearLayout visitUsOnCallBtn;
    @BindView(R.id.visitUsOnWhatsappBtn)
    LinearLayout visitUsOnWhatsappBtn;
    @BindView(R.id.visitUsOnFacebookBtn)
    LinearLayout visitUsOnFacebookBtn;
    @BindView(R.id.visitUsOnTwitterBtn)
    LinearLayout visitUsOnTwitterBtn;
    @BindView(R.id.visitUsOnInstagramBtn)
    LinearLayout visitUsOnInstagramBtn;
    @BindView(R.id.visitUsOnWebsiteBtn)
    LinearLayout visitUsOnWebsiteBtn;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.title)
    TextView title;

    /**
     * Targets and contact values that the listeners in initVisitUs pass on.
     */
    public final String LINK_INSTAGRAM_PAGE = "https://instagram.com/samplepage";
    public final String LINK_FACEBOOK_PAGE = "https://www.facebook.com/samplepage/";
    public final String LINK_TWITTER_PAGE = "https://twitter.com/SamplePage";
    public final String LINK_WEBSITE = "http://www.samplesite.example/";
    public final String LINK_MESSAGE = "Hi,There!";
    public final String LINK_PHONE = "233200000000";
    public final String LINK_TOLL_FREE = "1221";
    public final String LINK_CONTACT_NUMBER = "0300000000";
    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult to
     * restart the call flow.
     */
    public final int CALL_PERMISSION_REQUEST = 1221;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_us_screen);
        // Must follow setContentView, because binding searches the window's view tree, and must
        // come before the two init calls, which read the bound fields.
        ButterKnife.bind(this);
        initViewComponents();
        initVisitUs();
    }

    private void initVisitUs() {
        // Each listener hands one fixed link or number to a helper, so changing a target only
        // means changing its constant.
        LinearLayout.OnClickListener onVisitUsOnCallBtnClickListener = view -> {
            MakeCall(VisitUsScreen.this, view, LINK_TOLL_FREE, LINK_CONTACT_NUMBER);
        };
        visitUsOnCallBtn.setOnClickListener(onVisitUsOnCallBtnClickListener);

        LinearLayout.OnClickListener onVisitUsOnFacebookBtnClickListener = view -> {
            ViewPage(VisitUsScreen.this, view, LINK_FACEBOOK_PAGE);
        };
        visitUsOnFacebookBtn.setOnClickListener(onVisitUsOnFacebookBtnClickListener);

        LinearLayout.OnClickListener onVisitUsOnInstagramBtnClickListener = view -> {
            ViewPage(VisitUsScreen.this, view, LINK_INSTAGRAM_PAGE);
        };
        visitUsOnInstagramBtn.setOnClickListener(onVisitUsOnInstagramBtnClickListener);

        LinearLayout.OnClickListener onVisitUsOnTwitterBtnClickListener = view -> {
            ViewPage(VisitUsScreen.this, view, LINK_TWITTER_PAGE);
        };
        visitUsOnTwitterBtn.setOnClickListener(onVisitUsOnTwitterBtnClickListener);

        LinearLayout.OnClickListener onVisitUsOnWebsiteBtnClickListener = view -> {
            ViewPage(VisitUsScreen.this, view, LINK_WEBSITE);
        };
        visitUsOnWebsiteBtn.setOnClickListener(onVisitUsOnWebsiteBtnClickListener);

        LinearLayout.OnClickListener onVisitUsOnWhatsappBtnClickListener = view -> {
            sendDirectWhatsappMessage(VisitUsScreen.this, LINK_PHONE, LINK_MESSAGE);
        };
        visitUsOnWhatsappBtn.setOnClickListener(onVisitUsOnWhatsappBtnClickListener);
    }

    /**
     * The parameters shadow the fields of the same name, so the numbers dialled are whatever the
     * caller passes. On API 23 and up, the picker opens only once CALL_PHONE is granted. Otherwise
     * the permission is requested and nothing else happens until onRequestPermissionsResult.
     */
    private void MakeCall(VisitUsScreen visitUsScreen, View view, String LINK_TOLL_FREE, final String LINK_CONTACT_NUMBER) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("LYDIA CARE CONTACT CENTRE");
                // Row index maps to number: tapping row 1 (index 1) dials "tel:" +
                // LINK_CONTACT_NUMBER, and row 0 dials LINK_TOLL_FREE.
                String[] list = {" CALL - " + LINK_TOLL_FREE, " CALL  - " + LINK_CONTACT_NUMBER};

                // A checkedItem of -1 opens the list with no row preselected. Each selection
                // builds a fresh ACTION_CALL intent that the confirm lambda fills in, so nothing
                // is dialled until "Call Now" is pressed.
                builder.setSingleChoiceItems(list, -1, (dialog, which) -> {
                    Intent i = new Intent(Intent.ACTION_CALL);
                    switch (which) {
                        case 0:
                            showMessage(visitUsScreen, "INFO", "You are about to place a call to the Lydia contact center", "Call Now", (dialog1, which1) -> {
                                i.setData(Uri.parse("tel:" + LINK_TOLL_FREE));
                                startActivity(i);
                            }, "Cancel", (dialog1, which1) -> dialog1.dismiss());
                            // The picker is closed once the confirmation has been requested,
                            // leaving only the confirmation on screen.
                            dialog.dismiss();
                            break;
                        case 1:
                            showMessage(visitUsScreen, "INFO", "You are about to place a call to the Lydia contact center", "Call Now", (dialog1, which1) -> {
                                i.setData(Uri.parse("tel:" + LINK_CONTACT_NUMBER));
                                startActivity(i);
                            }, "Cancel", (dialog1, which1) -> dialog1.dismiss());
                            dialog.dismiss();
                            break;
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // This is the Activity method from API 23. The answer arrives asynchronously in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
            }
        } else {
            // Below API 23, permissions are granted at install time, so the picker is shown with
            // no runtime check.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("LYDIA CARE CONTACT CENTRE");
            String[] list = {"TOLL FREE - " + LINK_TOLL_FREE, "NORMAL CALL - " + LINK_CONTACT_NUMBER};
            builder.setSingleChoiceItems(list, -1, (dialog, which) -> {
                Intent i = new Intent(Intent.ACTION_CALL);
                switch (which) {
                    case 0:
                        showMessage(visitUsScreen, "INFO", "You are about to place a call to the Lydia contact center", "Call Now", (dialog1, which1) -> {
                            i.setData(Uri.parse("tel:" + LINK_TOLL_FREE));
                            startActivity(i);
                        });
                        break;
                    case 1:
                        showMessage(visitUsScreen, "INFO", "You are about to place a call to the Lydia contact center", "Call Now", (dialog1, which1) -> {
                            i.setData(Uri.parse("tel:" + LINK_CONTACT_NUMBER));
                            startActivity(i);
                        });
                        break;

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void initViewComponents() {
        title.setText("Visit Us");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> finish());

        search.setVisibility(View.GONE);
    }

    /**
     * Form-encodes the string as UTF-8, so "Hi,There!" becomes "Hi%2CThere%21" and spaces become
     * "+". UTF-8 is a charset every Java platform must support, so the catch only turns the
     * checked exception into an unchecked one.
     */
    public static String urlEncode(String string) {
        try {
            return URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("UnsupportedEncodingException", "UTF-8 should always be supported", e);
            throw new RuntimeException("URLEncoder.encode() failed for " + string);
        }
    }

    /**
     * Shares plain text aimed only at the WhatsApp package. The resolveActivity check avoids an
     * ActivityNotFoundException and shows a toast instead when no matching activity exists.
     */
    public void sendWhatsapp(View v){

        String text="Lydia Contraceptives is the #1 female range of contraceptives in Ghana. Lydia " +
                "gives you options with the Daily Oral Contraceptive Pill, the IUD and the Postpil.\n" +
                " Don't wait...Download now :: "+"https://play.google.com/store/apps/details?id="+ this.getPackageName()+"\n";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");

        // Returns null when no activity in the pinned package accepts the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "Sorry! you do not have whatsapp installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares only the literal passed to EXTRA_TEXT. The intent is pinned to any plain-text share
     * handler whose package name contains "facebook" in any case; if several match, the last one
     * in the list wins.
     */
    public void sendFacebook(View v){
        String shareBody = "Lydia Contraceptives is the #1 female range of contraceptives in Ghana. Lydia "+
                "gives you options with the Daily Oral Contraceptive Pill, the IUD and the Postpil.\n"+
                " Don't wait...Download now :"+": https://play.google"+".com/store/apps/details?id="+this.getPackageName()+"\n";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Lydia Contraceptives is the #1 female range of contraceptives in Ghana. Lydia ");
        sharingIntent.setType("text/plain");

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName.toLowerCase().contains("facebook"))) {
                sharingIntent.setPackage(app.activityInfo.packageName);
            }
        }
        // If no package matched, the intent stays unpinned and the system chooses among every
        // plain-text share handler.
        startActivity(sharingIntent);
    }

    /**
     * Puts the message and the store link, each URL-encoded, into the query of a tweet URL, then
     * views it. The URL opens in the Twitter app when a handler's package starts with
     * "com.twitter", and in any viewer otherwise.
     */
    public void sendTwitter(View v){
        String status_message = "Lydia Contraceptives is the #1 female range of contraceptives in Ghana. Lydia gives you options with the Daily Oral Contraceptive Pill, the IUD and the Postpil.\n" +
                " Don't wait...Download now";
        String link= "https://play.google.com/store/apps/details?id="+this.getPackageName();
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                urlEncode(status_message), urlEncode(link));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        // restrict to twitter app
        for (final ResolveInfo app : getPackageManager().queryIntentActivities(intent, 0)) {
            if (app.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(app.activityInfo.packageName);
            }
        }
        startActivity(intent);
    }

    /**
     * getPackageInfo throws when the Instagram package is absent. With the app present the /_u/
     * form of the profile URL is used, otherwise the plain profile URL.
     */
    public void sendInstagram(View v){
        String insUrl="https://instagram.com/samplepage";
        Intent instagram;
        try {
            getPackageManager().getPackageInfo("com.instagram.android", 0);
            instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/samplepage"));
        } catch (Exception e) {
            instagram = new Intent(Intent.ACTION_VIEW, Uri.parse(insUrl));
        }
        startActivity(instagram);
    }

    /**
     * Opens linkText with ACTION_VIEW. Any failure, for example no activity able to handle the
     * URI, is printed and swallowed, so the tap just does nothing.
     */
    private void ViewPage(Context context, View view, String linkText) {
        Intent browserIntent = null;

        try {

            Uri uri = Uri.parse(linkText);
            browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDirectWhatsappMessage(Context context, String phone, final String message) {
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode(message, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                context.startActivity(i);
            }else{
                Toast.makeText(this, "Sorry! you do not have WhatsApp installed on this device", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                openWhatsApp(phone);
            }catch (Exception ex){
                e.printStackTrace();
            }

        }
    }

    private void openWhatsApp(String mobile_no) {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(mobile_no) + "@s.whatsapp.net");
            startActivity(sendIntent);

        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(VisitUsScreen.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);
        }
    }

    /**
     * Returns true only when getPackageInfo finds the given package name; NameNotFoundException
     * means it is not installed.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void ViewTwitterPage(Context context, View view, String linkText) {

    }

    /**
     * Closes the screen, as the toolbar's back icon does.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PERMISSION_REQUEST:
                if (CALL_PERMISSION_REQUEST == requestCode) {
                    // an interrupted request delivers empty results
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // MakeCall does not read its View argument, so null is passed. With the
                        // permission now held, this call goes straight to the picker.
                        MakeCall(this, null, LINK_TOLL_FREE, LINK_CONTACT_NUMBER);
                    }
                }
                break;
        }
    }
}
