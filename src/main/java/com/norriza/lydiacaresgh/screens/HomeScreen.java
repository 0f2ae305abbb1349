/*
 * Runs the app's home activity. onCreate binds the views with ButterKnife, wires the drawer and
 * menu options to the shared onClick, styles and fills the banner slider, and shows the stored
 * user's greeting. It also prompts for a missing runtime permission and binds the background
 * scheduler service. The slider is filled from the data warehouse's cached banner list; when that
 * cache is missing or empty, reloadAdvertArea registers an observer and asks for a fresh banner
 * payload. Resume callbacks refresh the user info, restart slide cycling, request each empty
 * remote store through loadData when a network is present, and bind the service if needed. onClick
 * dispatches by view id to other screens, the help drawer, the call chooser or logout, and
 * onDestroy releases the service binding.
 */
package com.norriza.lydiacaresgh.screens;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.norriza.lydiacaresgh.InviteSomeScreen;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.VisitUsScreen;
import com.norriza.lydiacaresgh.adapters.CareNetworkItem;
import com.norriza.lydiacaresgh.adapters.FaqItem;
import com.norriza.lydiacaresgh.adapters.NewsFeedItem;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.adapters.QuizItem;
import com.norriza.lydiacaresgh.adapters.SliderBanner;
import com.norriza.lydiacaresgh.adapters.TestItem;
import com.norriza.lydiacaresgh.adapters.User;
import com.norriza.lydiacaresgh.adapters.VideoItem;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.external.services.CrustSchedulerService;
import com.norriza.lydiacaresgh.external.services.ServiceTool;
import com.norriza.lydiacaresgh.reminder.ReminderViewScreen;
import com.norriza.lydiacaresgh.screens.cycle.DisclaimerScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.norriza.lydiacaresgh.webconfig.Config;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fensanix.supportapp.JivoChatMainScreen;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The type Home screen.
 */
public class HomeScreen extends BaseScreen implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {


    /**
     * The Nav icon.
     */
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    /**
     * The Loading group.
     */
    @BindView(R.id.loadingGroup)
    FrameLayout loadingGroup;
    /**
     * The Left drawer.
     */
    @BindView(R.id.left_drawer)
    LinearLayout left_drawer;
    /**
     * The Hash file maps.
     */
    HashMap<String, Integer> hash_file_maps;
    /**
     * The Slider layout.
     */
    @BindView(R.id.slider)
    SliderLayout sliderLayout;
    /**
     * The Right drawer.
     */
    @BindView(R.id.right_drawer)
    LinearLayout right_drawer;
    /**
     * The Logout.
     */
    @BindView(R.id.logout)
    LinearLayout logout;
    /**
     * The User icon.
     */
    @BindView(R.id.sliding_menu_logo)
    CircleImageView userIcon;
    /**
     * The Search.
     */
    @BindView(R.id.search)
    SearchView search;
    /**
     * The Settings option.
     */
    @BindView(R.id.settings)
    LinearLayout settingsOption;
    /**
     * The overview option.
     */
    @BindView(R.id.overiewOption)
    LinearLayout overiewOption;
    /**
     * The my calendar option.
     */
    @BindView(R.id.myCalendarOption)
    LinearLayout myCalendarOption;
    /**
     * The navDrawer menu title view instance
     */
    @BindView(R.id.title)
    TextView title;
    /**
     * The contraceptive reminder option.
     */
    @BindView(R.id.contraceptiveReminderOption)
    LinearLayout contraceptiveReminderOption;
    /**
     * The video hub option.
     */
    @BindView(R.id.videoHubOption)
    LinearLayout videoHubOption;
    /**
     * The newsfeed option.
     */
    @BindView(R.id.newsfeedOption)
    LinearLayout newsfeedOption;
    /**
     * The quiz option.
     */
    @BindView(R.id.quizOption)
    LinearLayout quizOption;
    /**
     * The faq option.
     */
    @BindView(R.id.faqOption)
    LinearLayout faqOption;
    /**
     * The live chat option.
     */
    @BindView(R.id.liveChatOption)
    LinearLayout liveChatOption;
    /**
     * The care network option.
     */
    @BindView(R.id.careNetworkOption)
    LinearLayout careNetworkOption;
    /**
     * The Read faq.
     */
    @BindView(R.id.read_faq)
    LinearLayout read_faq;
    /**
     * The Live chat.
     */
    @BindView(R.id.live_chat)
    LinearLayout live_chat;
    /**
     * The Call center.
     */
    @BindView(R.id.call_center)
    LinearLayout call_center;
    /**
     * The User message.
     */
    @BindView(R.id.hello_message)
    TextView user_message;
    /**
     * The Referral code.
     */
    @BindView(R.id.referral_code)
    TextView referral_code;
    /**
     * The Info fab.
     */
    @BindView(R.id.info_fab)
    FloatingActionButton info_fab;
    /**
     * The Menu holder.
     */
    @BindView(R.id.menu_holder)
    LinearLayout menu_holder;
    /**
     * The Cancel or close.
     */
    @BindView(R.id.cancel_or_close)
    LinearLayout cancel_or_close;
    /**
     * The Drawer layout.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * The Invite someone.
     */
    @BindView(R.id.inviteSomeone)
    LinearLayout inviteSomeone;
    /**
     * The Visit us.
     */
    @BindView(R.id.visitUs)
    LinearLayout visitUs;
    /**
     * The Help option.
     */
    @BindView(R.id.help)
    LinearLayout helpOption;
    /**
     * The final weak map of items currently loaded
     */
    final  WeakHashMap<Integer, View> menuItems = new WeakHashMap<>();
    /**
     * The Drawer toggle.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * The lydia user.
     */
    static  User lydiaUser;

    /*Lydia Permissions code*/
    private final int PERMISSIONS_REQUEST_ALL = 1;
    /**
     * Request code that onRequestPermissionsResult routes back into MakeCall. It must differ from
     * PERMISSIONS_REQUEST_ALL (1) so the two permission flows can be told apart when their results
     * arrive.
     */
    private final int CALL_PERMISSION_REQUEST = 1221;

    /**
     * Offered as the second entry (index 1) in the call chooser and dialed as a tel: URI when
     * picked and confirmed.
     */
    private final String LINK_CONTACT_NUMBER = "0300000000";
    /**
     * Offered as the first entry (index 0) in the call chooser. Both numbers are passed into
     * MakeCall from onClick and from the permission callback.
     */
    private final String LINK_TOLL_FREE = "1000";
    /**
     * Set from the binder in onServiceConnected and set back to null in onServiceDisconnected. It
     * stays null until the connection completes, so code reading it must allow for null.
     */
    CrustSchedulerService lydiaBackgroundService;
    /**
     * Created once in the constructor so that bindService and unbindService receive the same
     * connection object; unbinding only works with the instance that was used for binding.
     */
    private ServiceConnection lydiaBackgroundServiceConnection;

    /**
     * Set to true right after bindService is called in doBindService, and reset only by a
     * successful unbindService in doUnbindService. onPostResume reads it before binding again.
     */
    private boolean mIsBound;
    /**
     * Instantiates a new Home screen.
     */
    public HomeScreen() {
        // The connection is built in the constructor, before onCreate, so it already exists when
        // bindBackgroundService runs at the end of onCreate.
        lydiaBackgroundServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {

                // Only the first connection stores the service. A repeated callback while a
                // reference is already held is ignored.
                if (lydiaBackgroundService == null) {
                    try {
                        // The cast to the service's own binder class throws if a different binder
                        // type arrives. The exception is printed and the field stays null.
                        lydiaBackgroundService = ((CrustSchedulerService.CrustSchedulerServiceBinder) service).getService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.printf("lydiaBackgroundService  onServiceOnConnected .... %s - %s%n", "Service connected", className.getClassName());

                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // On disconnect the service is asked to stop itself, and the reference is cleared
                // so that a later onServiceConnected can store a fresh one.
                lydiaBackgroundService.stopSelf();
                lydiaBackgroundService = null;
                System.out.printf("lydiaBackgroundService  onServiceDisconnected .... %s - %s%n", "Service disconnected", componentName.getClassName());

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The whole setup runs in one try block. An exception in any step skips every later step,
        // including the permission prompt and the service binding, and is only printed.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.custom_nav_items);
            // Binding has to come before the init calls, because each of them dereferences
            // @BindView fields that are null until this call.
            ButterKnife.bind(this);
            initNavDrawer();
            initViewComponents();
            // initSlider styles the slider and shows the loading overlay before loadSliderData
            // adds slides or asks for a reload, so the styling is in place before the first slide
            // appears.
            initSlider();
            loadSliderData();
            loadUserInfo();
            checkLydiaPermission();
            int displayHeight = getResources().getDisplayMetrics().heightPixels;
            // The slider takes 45% of the screen height, truncated to whole pixels. For example, a
            // 1920-pixel-tall display gives (int)(1920 * 0.45) = 864 pixels.
            int newDisplayHeight = (int)(displayHeight * 0.45);
            LinearLayout.LayoutParams sliderLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newDisplayHeight);
            // The top margin is in raw pixels rather than dp, so its visible size changes with
            // screen density.
            sliderLayoutParam.topMargin = 81;
            sliderLayout.setLayoutParams(sliderLayoutParam);
            // Binding comes last, so it only happens if every view step above finished without an
            // exception.
            bindBackgroundService();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception: \n" + e);
        }

    }

    private  void doBindService(){

        try {

            // Binds only when ServiceTool reports that the service is not running, and
            // BIND_AUTO_CREATE then creates it. If the service is already running, nothing is
            // bound and mIsBound keeps its previous value.
            if(!ServiceTool.isServiceRunning(this, CrustSchedulerService.class)) {

                Intent serviceIntent = new Intent(this, CrustSchedulerService.class);
                bindService(serviceIntent, lydiaBackgroundServiceConnection, BIND_AUTO_CREATE);
                // mIsBound is set as soon as bindService is called, before onServiceConnected has
                // delivered the binder.
                mIsBound = true;
                System.out.println("lydiaBackgroundServiceConnection Bounded service");

            }

        } catch (Exception e) {
            // Any exception from the running check or the bind is shown as a short toast built
            // from the exception's localized message.
            Toast.makeText(lydiaBackgroundService, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    private void doUnbindService() {
        // Unbinds only if this screen made the binding. An exception from unbindService is
        // swallowed, and mIsBound then stays true.
        if (mIsBound) {
            try {
                unbindService(lydiaBackgroundServiceConnection);
                mIsBound = false;
            } catch (Exception ignored) {

            }

        }
    }
    private void bindBackgroundService()
    {

        try {
            // Wrapping doBindService means an exception thrown by it is printed here and not
            // passed on to the lifecycle callback that called it.
            doBindService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check lydia permission.
     */
    void checkLydiaPermission(){

        // Checks calendar read, phone call, storage write and storage read in that order and shows
        // a dialog for the first missing one only. Its button requests all five permissions at
        // once under PERMISSIONS_REQUEST_ALL. Because selfPermissionGranted reports false below
        // Android M, older devices always get the calendar dialog.
        if(!selfPermissionGranted(this, Manifest.permission.READ_CALENDAR)) {
            //Request calendar access
            showMessage(this, "ALLOW PERMISSION","This app needs permissions to work with Calendar as expected. Take note that not allowing these permission, will make the app non usable.", "Start", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    // HomeScreen.this is needed because, inside the anonymous callback, this
                    // refers to the callback and not to the activity.
                    requestAllRequiredPermission(HomeScreen.this, PERMISSIONS_REQUEST_ALL);
                }
            });

        }else if(!selfPermissionGranted(this, Manifest.permission.CALL_PHONE)) {
            // Reached only when calendar read access is granted and call access is not. The same
            // all-permission request follows the button.
            showMessage(this, "ALLOW PERMISSION","This app needs permissions to work as expected. Take note that not allowing these permission, will make the app non usable.", "Start", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    requestAllRequiredPermission(HomeScreen.this, PERMISSIONS_REQUEST_ALL);
                }
            });

        }else if(!selfPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Reached only when calendar and call access are granted but storage write access is
            // missing.
            showMessage(this, "ALLOW PERMISSION","This app needs permissions to work as expected. Take note that not allowing these permission, will make the app non usable.", "Start", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    requestAllRequiredPermission(HomeScreen.this, PERMISSIONS_REQUEST_ALL);
                }
            });

        }else if(!selfPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Last check in the chain. When storage read access is also granted, no dialog is
            // shown at all.
            showMessage(this, "ALLOW PERMISSION","This app needs permissions to work as expected. Take note that not allowing these permission, will make the app non usable.", "Start", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    requestAllRequiredPermission(HomeScreen.this, PERMISSIONS_REQUEST_ALL);
                }
            });

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are told apart by the request code that was passed to requestPermissions.
        switch (requestCode)
        {
            case PERMISSIONS_REQUEST_ALL:
            {
                // The first three results line up with CALL_PHONE, WRITE_EXTERNAL_STORAGE and
                // READ_EXTERNAL_STORAGE, in the order that requestAllRequiredPermission asks for
                // them.
                if(grantResults.length> 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED){
                }

                break;
            }
            case CALL_PERMISSION_REQUEST:
            {
                // Goes back into MakeCall, which shows the number chooser, only when the permission
                // was granted; a refusal is not asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MakeCall(this, null, LINK_TOLL_FREE, LINK_CONTACT_NUMBER);
                }
                break;
            }
        }
    }


    /**
     * Request all required permission.
     *
     * @param activity    the activity
     * @param requestCode the request code
     */
    public  void requestAllRequiredPermission(AppCompatActivity activity, int requestCode){

        // The array order sets the order of grantResults in onRequestPermissionsResult, where
        // indices 0 to 2 are examined. Reordering this array changes which permissions that check
        // covers.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, requestCode);
    }

    private void initViewComponents() {
       // Sets the drawer menu's title text and size. The search view is hidden again here after
       // initNavDrawer has already hidden it.
       title.setText("Lydia");
       title.setTextSize(23f);
       search.setVisibility(View.GONE);
    }

    private void initNavDrawer() {

       // Every option below shares this activity's onClick, which tells the options apart by view
       // id. Only the nav icon gets its own listener, which toggles the left (START) drawer.
       search.setVisibility(View.GONE);

        // Created empty here and not filled by any code in this class.
        hash_file_maps = new HashMap<>();

        helpOption.setOnClickListener(this);
        visitUs.setOnClickListener(this);
        inviteSomeone.setOnClickListener(this);
        this.settingsOption.setOnClickListener(this);
        logout.setOnClickListener(this);
        live_chat.setOnClickListener(this);
        read_faq.setOnClickListener(this);
        call_center.setOnClickListener(this);
        cancel_or_close.setOnClickListener(this);
        // Clicks on the right drawer's body reach onClick but match no id case, so they trigger
        // nothing. Being clickable, the drawer also takes those touches instead of the views
        // behind it.
        right_drawer.setOnClickListener(this);

        newsfeedOption.setOnClickListener(this);
        myCalendarOption.setOnClickListener(this);
        careNetworkOption.setOnClickListener(this);
        videoHubOption.setOnClickListener(this);
        liveChatOption.setOnClickListener(this);
        contraceptiveReminderOption.setOnClickListener(this);
        faqOption.setOnClickListener(this);
        quizOption.setOnClickListener(this);
        overiewOption.setOnClickListener(this);
        info_fab.setOnClickListener(this);

        navIcon.setOnClickListener(v -> {
            // The null check lets the icon do nothing if the drawer layout was not bound.
            if(drawerLayout!=null){
                if(drawerLayout.isDrawerOpen(Gravity.START)){
                    drawerLayout.closeDrawer(Gravity.START);
                }else{
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // The toggle is created only once. A second call keeps the existing toggle and only syncs
        // its state again.
        if(drawerToggle ==  null)
        {
            // The toggle gets no toolbar (null), and its overridden open, close, state and slide
            // callbacks have empty bodies, so drawer movement starts no extra work here.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.drawer_open, R.string.drawer_close){
                public void onDrawerClosed(View view) {}
                public void onDrawerOpened(View view) {}
                @Override
                public void onDrawerStateChanged(int i) {}
                @Override
                public void onDrawerSlide(View view, float v) {}
            };

            // setDrawerListener replaces any listener set before, so the toggle becomes the only
            // drawer listener.
            drawerLayout.setDrawerListener(drawerToggle);
        }

        // syncState aligns the toggle's indicator with whether the drawer is currently open.
        drawerToggle.syncState();
    }

    private void reloadAdvertArea() {
        // Shows the overlay, registers an observer on the data warehouse and asks it for slider
        // banners. When a banner payload arrives, the slider is cleared and rebuilt from it.
        showSliderLoading();

        // requireSlideBanners is chained on the result of addPayloadAvailableObserver, so the
        // observer is registered before the request is made and any reply can be seen.
        getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((exposedDataTypeCode, payload) -> {
            // 9 is the slider banner payload
            if (9 == exposedDataTypeCode && payload != null) {

                // Because of type erasure, the cast below checks only that payload is a
                // RemoteData; the element type of its list is not verified at this point.
                RemoteData<List<SliderBanner>> data = null;
                try {
                    data = (RemoteData<List<SliderBanner>>) payload;
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // A failed cast or a null list leaves the slides already shown untouched.
                if(data != null && data.wareHouseData!= null) {

                    //removed all previous sliders from the layout
                    sliderLayout.removeAllSliders();

                    for (SliderBanner banner: data.wareHouseData) {

                        TextSliderView textSliderView = new TextSliderView(HomeScreen.this);
                        // The density of this device chooses which banner file is used; see
                        // getImageBannerWithBestResolution for the mapping.
                        String imageBannerUrl = getImageBannerWithBestResolution(HomeScreen.this, banner);
                        // A banner with no file name for this density is skipped rather than added
                        // as a blank slide.
                        if (imageBannerUrl == null || TextUtils.isEmpty(imageBannerUrl))
                            continue;


                        //noinspection deprecation
                        textSliderView
                                .image(Config.SLIDER_IMAGE_ROOT_URL + imageBannerUrl)
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(HomeScreen.this);
                        // Each slide carries the banner's hdpi file name under "extra", whatever
                        // density was chosen for display. onSliderClick receives the slider view
                        // that holds this bundle.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putString("extra",banner.drawable_hdpi);
                        sliderLayout.addSlider(textSliderView);
                        System.out.println(Config.SLIDER_IMAGE_ROOT_URL + imageBannerUrl);
                    }

                    // Auto-cycling here uses the library's default timing, unlike the 1600/15000
                    // values used in loadSliderData and onResume.
                    sliderLayout.startAutoCycle();
                    hideSliderLoading();
                }

            }

            // Reached for every notification, including other data type codes and null payloads,
            // so the overlay hides after any warehouse notification.
            hideSliderLoading();

        }).requireSlideBanners();

    }

    /**
     * Show slider loading.
     */
    public void showSliderLoading(){runOnUiThread(  () -> loadingGroup.setVisibility(View.VISIBLE));}

    /**
     * Hide slider loading.
     */
    public void hideSliderLoading(){runOnUiThread(  () -> loadingGroup.setVisibility(View.GONE));}

    /**
     * Init slider.
     */
    public void initSlider() {
        // The overlay stays visible until loadSliderData shows cached slides or a banner payload
        // arrives in reloadAdvertArea.
        showSliderLoading();
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.getPagerIndicator().setDefaultIndicatorColor(this.getResources().getColor(R.color.colorPrimary), getResources().getColor(android.R.color.white));
        sliderLayout.getPagerIndicator().setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        // Selected and unselected dots are both 6 dp, so the current slide is shown only by the
        // dot colors set above.
        sliderLayout.getPagerIndicator().setDefaultSelectedIndicatorSize(6f, 6f, PagerIndicator.Unit.DP);
        sliderLayout.getPagerIndicator().setDefaultIndicatorSize(6f, 6f, PagerIndicator.Unit.DP);
        sliderLayout.getPagerIndicator().redraw();
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // The interval between automatic slide changes is 7000 ms (7 s). The later startAutoCycle
        // calls pass their own timing.
        sliderLayout.setDuration(7000);
        sliderLayout.addOnPageChangeListener(this);
        // setPaddingRelative exists only from API 17. The plain setPadding that follows applies
        // the same values on every version.
        if (Build.VERSION.SDK_INT >= 17) {
            sliderLayout.getPagerIndicator().setPaddingRelative(10, 0,0, 70);
        }
        sliderLayout.getPagerIndicator().setPadding(10, 0,0, 70);

    }

    private void loadSliderData(){
        // Fills the slider from the warehouse cache. A null cache, or a cached list with zero
        // entries, also triggers reloadAdvertArea, which rebuilds the slider when the payload
        // returns.
        RemoteData<List<SliderBanner>> sliderBannerList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().sliderBannerList;
        //lets load any new data that is available
        if(sliderBannerList==null){
            reloadAdvertArea();
        }else if(sliderBannerList != null && sliderBannerList.getWareHouseData()!=null && sliderBannerList.getWareHouseData().size() == 0){
            System.out.println(" sliderBannerList.getWareHouseData() != null &&  sliderBannerList.getWareHouseData().size() > 0");
            reloadAdvertArea();
        }

        // An empty cached list still reaches this block. No slides are added, but cycling starts
        // and the overlay hides while the reload is pending.
        if (sliderBannerList != null && sliderBannerList.wareHouseData != null) {

            for (SliderBanner banner: sliderBannerList.wareHouseData) {

                TextSliderView textSliderView = new TextSliderView(HomeScreen.this);
                String imageBannerUrl = getImageBannerWithBestResolution(HomeScreen.this, banner);
                if (imageBannerUrl == null || TextUtils.isEmpty(imageBannerUrl))
                    continue;

                //noinspection deprecation
                textSliderView
                        .image(Config.SLIDER_IMAGE_ROOT_URL + imageBannerUrl)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(HomeScreen.this);
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra",banner.drawable_hdpi);
                sliderLayout.addSlider(textSliderView);
                System.out.println(Config.SLIDER_IMAGE_ROOT_URL + imageBannerUrl);
            }
            // Starts cycling with a 1600 ms delay before the first change, then one change every
            // 15000 ms. The true flag resumes cycling after the user swipes.
            sliderLayout.startAutoCycle(1600, 15000, true);
            hideSliderLoading();
        }

    }


    private String getImageBannerWithBestResolution(AppCompatActivity activity, SliderBanner banner) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Maps the screen density to the banner field of the matching bucket, rounding densities
        // in between standard buckets up to the next one. For example, 420 dpi gets
        // drawable_xxhdpi and 280 dpi gets drawable_xhdpi. A density not listed, such as 440,
        // falls to the default and gets drawable_hdpi.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                return  banner.drawable_mdpi;
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_TV:
                return  banner.drawable_hdpi;
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_XHIGH:
                return  banner.drawable_xhdpi;
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_XXHIGH:
                return  banner.drawable_xxhdpi;
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                return  banner.drawable_xxxhdpi;
            default:
                return banner.drawable_hdpi;
        }
    }

    private void loadUserInfo(){

        try{

            // The stored user JSON is read only while the preferences say the user has not logged
            // out, so after logout the greeting and image are not updated.
            if(!AppPreferences.getInstance(this).hasLogout()){
                String user = AppPreferences.getInstance(this).getUser();
                if(!TextUtils.isEmpty(user)) {

                    Gson gson = new Gson();
                    try {
                        // lydiaUser is static. If parsing fails, the user that an earlier call or
                        // another HomeScreen instance loaded is kept and shown.
                        lydiaUser = gson.fromJson(user, User.class);
                    }catch (JsonSyntaxException jsonException)
                    {
                        jsonException.printStackTrace();
                    }
                    if(lydiaUser!=null){

                        user_message.setText(String.format("Hi, %s!", lydiaUser.first_name));
                        // An empty referral code shows the fixed fallback string. Otherwise the
                        // code is trimmed and upper-cased, so " ab12 " is shown as "AB12".
                        referral_code.setText(String.format("%s", (TextUtils.isEmpty(lydiaUser.referral_code)? "52X57": lydiaUser.referral_code.trim().toUpperCase())));

                        //set profile image
                        Glide.with(this).load(Config.USER_IMAGE_ROOT_URL + lydiaUser.image)
                                .placeholder(R.drawable.user2)
                                .error(R.drawable.user_icon_err)
                                .override(150, 150).into(userIcon);

                    }

                }

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user info is loaded in onCreate, here and again in onPostResume, so a profile
        // changed on another screen shows when the user comes back.
        loadUserInfo();
        
        if(sliderLayout != null){
            try{
                // Restarts the cycling that onStop stopped, using the same timing as
                // loadSliderData.
                sliderLayout.startAutoCycle(1600, 15000, true);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        loadUserInfo();
        // Each return to the screen checks connectivity and requests any remote store that is
        // empty.
        loadDataIfInternetConnectivityExist();


        // Both branches go through doBindService, which binds only when the service is not
        // running. A running service is therefore not bound from here, even when mIsBound is
        // false.
        if(ServiceTool.isServiceRunning(this, CrustSchedulerService.class)) {
            if(!mIsBound)
                bindBackgroundService();
        }else{
            this.bindBackgroundService();
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // ButterKnife.bind runs again here and repeats the view lookup already done in onCreate.
        ButterKnife.bind(this);

        // The warehouse job is scheduled only on Lollipop (API 21) and later. Older devices skip
        // the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DataWareHouse.getInstance(this).scheduleJob(this);
        }
    }

    private void startLydiaService(){
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing this activity, so the
        // home screen stays alive for the next launch.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {

        // Handles a click in two passes. A LinearLayout without a tag first goes through the
        // help-drawer switch, then every view goes through the main switch on its id. No id is
        // listed in both switches, so a click triggers at most one action.
        if(v instanceof LinearLayout){
            LinearLayout layout = (LinearLayout) v;
            // A LinearLayout that carries a tag is not handled in the first switch.
            if(layout.getTag()!=null)
            {

            }else{
                switch (layout.getId()){
                    case R.id.call_center: {
                        // Opens the number chooser, or asks for call access first, and then closes
                        // the right help drawer.
                        MakeCall(this, null, LINK_TOLL_FREE, LINK_CONTACT_NUMBER);
                        drawerLayout.closeDrawer(Gravity.END);
                        break;
                    }

                    case R.id.cancel_or_close: {
                        drawerLayout.closeDrawer(Gravity.END);
                        break;
                    }

                    case R.id.live_chat: {
                        startActivity(new Intent(this, JivoChatMainScreen.class));
                        drawerLayout.closeDrawer(Gravity.END);
                        break;
                    }

                    case R.id.read_faq: {
                        startActivity(new Intent(this, FaqScreen.class));
                        drawerLayout.closeDrawer(Gravity.END);
                        break;

                    }

                }
            }

        }

        switch (v.getId()){

            case R.id.overiewOption:{
                startActivity(new Intent(this, OverviewScreen.class));
                break;
            }
            case R.id.videoHubOption:{
                startActivity(new Intent(this, VideoHubScreen.class));
                break;
            }
            case R.id.faqOption:{
                startActivity(new Intent(this, FaqScreen.class));
                break;
            }

            case R.id.quizOption:{
                startActivity(new Intent(this, QuizIntroScreen.class));
                break;
            }

            case R.id.liveChatOption:{
                startActivity(new Intent(this, JivoChatMainScreen.class));
                break;
            }

            // Swaps drawers: the left menu closes and the right help drawer opens.
            case R.id.help: {

                drawerLayout.closeDrawer(Gravity.START);
                drawerLayout.openDrawer(Gravity.END);

                break;
            }
            case R.id.visitUs: {

                Intent intent = new Intent(this, VisitUsScreen.class);
                // VisitUsScreen reads its mode from this extra. Here it is given the VISIT_US
                // value.
                intent.putExtra(VisitUsScreen.EXTRA_WHICH, VisitUsScreen.VISIT_US);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.START);

                break;
            }
            case R.id.inviteSomeone: {

                Intent intent = new Intent(this, InviteSomeScreen.class);
                // InviteSomeScreen gets its mode through VisitUsScreen's extra key and constant,
                // so both screens must agree on those values.
                intent.putExtra(VisitUsScreen.EXTRA_WHICH, VisitUsScreen.INVITE_SOMEONE);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.START);

                break;
            }
            case R.id.info_fab: {
                drawerLayout.openDrawer(Gravity.END);
                break;
            }
            case R.id.settings:{
                startActivity(new Intent(this, SettingsScreen.class));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            }
            case R.id.logout:{

                Intent login = new Intent(this, LoginScreen.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoginScreen in the task to the
                // front instead of creating a second one.
                login.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(login);

                //log out the user
                AppPreferences.getInstance(this).setAppUserLogout(true, true);
                // Blanking the stored user as well as setting the logout flag means loadUserInfo
                // would find nothing to parse even if the flag were cleared.
                AppPreferences.getInstance(this).setAppUser("", true);

                drawerLayout.closeDrawer(Gravity.START);
                // Finishing this screen after starting the login screen removes the home screen
                // from the back stack.
                HomeScreen.this.finish();
                break;
            }

            case R.id.myCalendarOption:{
                // The calendar opens only when a non-empty last period start date is stored. A
                // missing key or an empty value sends the user to DisclaimerScreen first.
                if(AppPreferences.getInstance(getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE)){
                    if(!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate()))
                        startActivity(new Intent(HomeScreen.this, CalendarScreen.class));
                    else{
                        startActivity(new Intent(HomeScreen.this, DisclaimerScreen.class));
                    }
                }else{
                    startActivity(new Intent(HomeScreen.this, DisclaimerScreen.class));
                }

                break;
            }

            case R.id.newsfeedOption:{
                startActivity(new Intent(HomeScreen.this, NewsFeedScreen.class));
                break;
            }

            case R.id.careNetworkOption:{
                startActivity(new Intent(HomeScreen.this, CareNetworkScreen.class));
                break;
            }


            case R.id.contraceptiveReminderOption: {

                // The warning dialog is shown for as long as hasEverSetAlarm reports false. Its OK
                // button dismisses the dialog and then opens the reminder list; otherwise the list
                // opens directly.
                if (!AppPreferences.getInstance(this).hasEverSetAlarm()) {
                    showMessage(this, "ALERT", "Please note that displaying list of reminders may take time especially, if it is your first time of using this feature.", "OK", (dialog, which) -> {
                        dialog.dismiss();

                        startActivity(new Intent(HomeScreen.this, ReminderViewScreen.class));
                    }, "", (v1, d) -> {

                    });
                } else {
                    startActivity(new Intent(HomeScreen.this, ReminderViewScreen.class));
                }

                break;
            }

        }
    }
    @Override
    protected void onStop() {
        // Stops automatic slide changes while the screen is hidden. onResume starts them again.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The binding made in onCreate or onPostResume is released with the screen.
        doUnbindService();
        super.onDestroy();
    }

    /**
     * Load data if internet connectivity exist.
     */
    public  void loadDataIfInternetConnectivityExist(){

            // Taken together, these checks run loadData when connected over Wi-Fi or mobile data,
            // on a fast or a slow link. Both inner branches do the same thing.
            if (Connectivity.isConnected(this)) {
                // Any remaining case, such as a connection that is neither Wi-Fi nor mobile, skips
                // loadData.
                if (Connectivity.isConnectedWifi(HomeScreen.this) || Connectivity.isConnectedMobile(HomeScreen.this)){
                    if (Connectivity.isConnected(HomeScreen.this)) {
                        if (Connectivity.isConnectedFast(HomeScreen.this)) {
                            loadData();
                        } else {
                            loadData();
                        }
                    }
                }

            }

    }

    /**
     * Load data.
     */
    @SuppressWarnings("unchecked")
    public void loadData(){
        //for the slider banners
        RemoteData<List<SliderBanner>> sliderBanners = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().sliderBannerList;
        //lets load any new data that is available
        if(sliderBanners==null){
            // A fetch is requested when nothing is cached or the cached list is null or empty.
            // The same rule applies to each store below.
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireSlideBanners();
        }else if(sliderBanners != null && (sliderBanners.getWareHouseData() == null || sliderBanners.getWareHouseData().size() == 0)){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireSlideBanners();
       }

        //for the contraceptives
        RemoteData<List<OverviewItem>> overviewItems = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().overviewItemList;
        //lets load any new data that is available
        if(overviewItems==null){
            // The overview items store is refilled by requireContraceptives.
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireContraceptives();
        }else if(overviewItems != null && (overviewItems.getWareHouseData() == null || overviewItems.getWareHouseData().size() == 0)){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireContraceptives();
        }

        //for the News feed
        RemoteData<List<NewsFeedItem>>newsFeedItems = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().newsFeedItemList;
        //lets load any new data that is available
        if(newsFeedItems==null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireNewsFeed();
        }else if(newsFeedItems != null && (newsFeedItems.getWareHouseData() == null || newsFeedItems.getWareHouseData().size() == 0)){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireNewsFeed();
        }

        //for the Videos
        RemoteData<List<VideoItem>>videoItems = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().videoItemList;
        //lets load any new data that is available
        if(videoItems==null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireVideos();
        }else if(videoItems != null && (videoItems.getWareHouseData() == null || videoItems.getWareHouseData().size() == 0)){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireVideos();
        }

        // The FAQ store follows the same null-or-empty rule and is refilled by requireFaqs.
        RemoteData<List<FaqItem>> faqItems = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().faqItemList;
        //lets load any new data that is available
        if(faqItems==null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireFaqs();
        }else if(faqItems != null && (faqItems.getWareHouseData() == null || faqItems.getWareHouseData().size() == 0)){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireFaqs();
        }

        // The care network store is refilled by requireCareNetwork.
        RemoteData<List<CareNetworkItem>> careNetworkItems = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().careNetworkItemList;
        //lets load any new data that is available
        if(careNetworkItems==null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireCareNetwork();
        }else if(careNetworkItems != null && (careNetworkItems.getWareHouseData() == null || careNetworkItems.getWareHouseData().size() == 0)){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireCareNetwork();
        }

        // The testItemList store is requested through requireQuiz.
        RemoteData<List<TestItem>> testItems = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().testItemList;
        //lets load any new data that is available
        if(testItems==null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireQuiz();
        }else if(testItems != null && (testItems.getWareHouseData() == null || testItems.getWareHouseData().size() == 0)){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireQuiz();
        }

        // The quizItemList store is requested through requireTestQuiz.
        RemoteData<List<QuizItem>> quizItems = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().quizItemList;
        //lets load any new data that is available
        if(quizItems==null){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireTestQuiz();
        }else if(quizItems != null && (quizItems.getWareHouseData() == null || quizItems.getWareHouseData().size() == 0)){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireTestQuiz();
        }

    }

    /**
     * The type Item array adapter.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String> {

        /**
         * The layout inflated for every new row. It must contain views with the ids item, icon and
         * itemGroup, which getView looks up.
         */
        private int listItemLayout;
        /**
         * The Icons.
         */
        @DrawableRes
        @SuppressWarnings("FieldCanBeLocal")
        private int[] icons;
        /**
         * The Item list.
         */
        String[] itemList;


        /**
         * Instantiates a new Item array adapter.
         *
         * @param context        the context
         * @param layoutId       the layout id
         * @param list           the list
         * @param itemIconLayout the item icon layout
         */
        public ItemArrayAdapter(Context context, int layoutId, String[] list, @DrawableRes int[] itemIconLayout) {
            super(context, layoutId, list);
            listItemLayout = layoutId;
            itemList = list;
            // icons is indexed by the same position as the string list, so it needs at least as
            // many entries as the list. Otherwise getView throws ArrayIndexOutOfBoundsException.
            icons = itemIconLayout;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycles convertView. A new row is inflated and its ViewHolder stored as the tag
            // only when no view is passed in; recycled rows take the holder back from the tag and
            // skip the lookups.
            final String item = getItem(position);
            final ViewHolder holder;

            View rowView = convertView;

            if (rowView == null) {
                holder = new ViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                rowView = layoutInflater.inflate(listItemLayout, parent, false);
                holder.item = rowView.findViewById(R.id.item);
                holder.icon = rowView.findViewById(R.id.icon);
                holder.itemGroup = rowView.findViewById(R.id.itemGroup);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }


            holder.item.setText(item);
            holder.icon.setImageResource(icons[position]);
            // The listener is set again on every bind, so a recycled row never keeps the listener
            // of an earlier position. Tapping any row only closes the left drawer.
            holder.itemGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            });
            return rowView;
        }


        /**
         * The type View holder.
         */
        class ViewHolder {
            /**
             * The Item.
             */
            TextView item;
            /**
             * The Icon.
             */
            ImageView icon;
            /**
             * The Item group.
             */
            LinearLayout itemGroup;
        }
    }

    /**
     * Called when a slider is clicked.
     *
     * @param slider the slider
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Check if the permission {@code permission} has been granted; below Android M this always reports false.
     *
     * @param context    the context
     * @param permission the permission
     * @return whether the permission is granted
     */
    public boolean selfPermissionGranted(Context context, String permission) {
        // The && short-circuits, so checkSelfPermission is not called before Android M and false
        // is returned at once.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lets the user pick one of the contact centre numbers and call it.
     */
    private void MakeCall(HomeScreen activity, View v, String link_toll_free, String link_contact_number) {

        // On M and later the chooser is shown only once CALL_PHONE is granted. Below M the chooser
        // is shown straight away, since permissions there are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("LYDIA CARE CONTACT CENTRE");
                // -1 preselects no item, so the first tap picks a number: index 0 is the toll-free
                // number and index 1 the contact number.
                builder.setSingleChoiceItems(new String[]{"CALL - " + link_toll_free, "CALL  - " + link_contact_number}, -1, (dialog, which) -> {

                    // ACTION_CALL places the call without the dialer asking first. This is why
                    // CALL_PHONE is needed, and why this code shows its own confirmation dialog.
                    final Intent callIntentMessage = new Intent(Intent.ACTION_CALL);
                    if (which == 0) {
                        // The chooser is dismissed right after the confirmation opens. The call
                        // intent gets its tel: data, and is started, only when Call Now is tapped.
                        showMessage(activity, "INFO", "You are about to place a call to the Lydia contact center", "Call Now", (d, w)  -> {
                            callIntentMessage.setData(Uri.parse("tel:" + link_toll_free));
                            startActivity(callIntentMessage);
                        }, "Cancel", (d, w) -> d.dismiss());
                        dialog.dismiss();
                    } else if (which == 1) {
                        // Same flow as index 0, but it dials the contact number.
                        showMessage(activity, "INFO", "You are about to place a call to the Lydia contact center", "Call Now", (d, w)  -> {
                            callIntentMessage.setData(Uri.parse("tel:" + link_contact_number));
                            startActivity(callIntentMessage);
                        }, "Cancel", (d, w) -> d.dismiss());
                        dialog.dismiss();
                    }
                });
                final AlertDialog chooseNumbers = builder.create();

                chooseNumbers.show();

            } else {
                // The answer arrives in onRequestPermissionsResult under CALL_PERMISSION_REQUEST,
                // which calls MakeCall again once it is granted.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
            }
        }else{
            // Before M, the shorter showMessage overload gives the confirmation only a Call Now
            // button, and the chooser stays open behind it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("LYDIA CARE CONTACT CENTRE");
            builder.setSingleChoiceItems(new String[]{"CALL - " + link_toll_free, "CALL - " + link_contact_number}, -1, (dialog, which) -> {

                final Intent callIntentMessage = new Intent(Intent.ACTION_CALL);
                if (which == 0) {
                    showMessage(activity, "INFO", "You are about to place a call to the Lydia contact center", "Call Now", (d, w) -> {
                        callIntentMessage.setData(Uri.parse("tel:" + link_toll_free));
                        startActivity(callIntentMessage);
                    });
                } else if (which == 1) {
                    // Same as index 0 in this path, dialing the contact number instead.
                    showMessage(activity, "INFO", "You are about to place a call to the Lydia contact center", "Call Now", (d, w) -> {
                        callIntentMessage.setData(Uri.parse("tel:" + link_contact_number));
                        startActivity(callIntentMessage);
                    });
                }
            });
            final AlertDialog chooseNumbers = builder.create();
            chooseNumbers.show();
        }
    }

}
