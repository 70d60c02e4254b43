/*
 * Hosts the app's drawer-and-toolbar shell around a navigation host and acts as a shared hub for
 * the screens it hosts. On creation it sets up ads, Firestore, the signed-in user's drawer header,
 * navigation and a live settings listener, then routes any launch extras to a video or PDF screen.
 * Static fields hold the Firestore handle, nav controller, settings, ad timer, rewarded ad,
 * loading dialog and lazily loaded content lists, and other screens reach them through static
 * helpers. The getX loaders keep each list in sync with a Firestore collection and announce
 * changes by broadcast. Every resume re-checks remote config for a forced update or session
 * expiry, and checks the storage permission.
 */
package com.norvivio.sanidhya.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.extra.Preferences;
import com.norvivio.sanidhya.model.Category;
import com.norvivio.sanidhya.model.Facility;
import com.norvivio.sanidhya.model.Faculty;
import com.norvivio.sanidhya.model.Settings;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {
    private static final String TAG="MainActivity";
    /**
     * Kept as a field so anonymous listeners can use the activity as a dialog or toast context
     * without qualifying it.
     */
    Context context = this;
    /**
     * Shared progress dialog. Each showLoaderDialog call replaces it, so hideLoaderDialog only
     * closes the most recently shown one.
     */
    public static SweetAlertDialog loadingDialog;
    /**
     * Read once in init. upadteNavHeader dereferences it directly, so the activity expects a
     * signed-in user when it starts.
     */
    FirebaseUser currantuser;
    NavigationView navigationView;
    DrawerLayout drawer;
    /**
     * Static so other screens can navigate through it. It is assigned in init once the nav host
     * exists, so it is null before this activity's first onCreate.
     */
    public static NavController navController;
    /**
     * Drawer items at menu positions 1 and 2, whose visibility follows the registration and
     * recruitment flags in settings. Reordering the drawer menu changes which items these are.
     */
    MenuItem menuReg,menuReq;
    private AppBarConfiguration mAppBarConfiguration;
    public static FirebaseFirestore db;
    FirebaseAuth mAuth;
    /**
     * Starts as a default Settings so ad-timing checks and menu visibility have values before the
     * Firestore snapshot arrives. getSettings replaces it with each live snapshot.
     */
    public static Settings settings=new Settings();
    /**
     * adStartTime marks when the ad wait began. It is set in onCreate and reset whenever an
     * interstitial or rewarded ad closes, so both ad types share one wait interval. adCurrentTime
     * is only a scratch value for the elapsed-time check.
     */
    public static Date adStartTime,adCurrentTime;
    public static RewardedVideoAd mRewardedVideoAd;
    /**
     * Each content list stays null until its getX loader first runs. A non-null list means a
     * Firestore listener has already been attached for it.
     */
    public static List<Category> videoList;
    public static List<Category> bookList;
    public static List<Category> paperList;
    public static List<Facility> facilityList;
    public static List<Faculty> facultyList;
    private static ListenerRegistration videoListener, bookListener, paperListener, facilityListener, facultyListener;
    private ListenerRegistration settingsListener;
    /**
     * Remote config keys. Both are read with getDouble and truncated to int in checkForUpdate.
     */
    public static final String VERSION_CODE_KEY = "latest_app_version";
    public static final String LOGOUT_AFTER_DAY = "logout_after_day";
    private HashMap<String, Object> firebaseDefaultMap;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    public SweetAlertDialog  updateDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and toolbar have to be in place before init, because init looks up the
        // drawer, nav view and nav host in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Starting the ad timer here means no interstitial or rewarded ad shows until
        // settings.getAdTime() minutes have passed since launch.
        adStartTime=Calendar.getInstance().getTime();
        init();
        // Has to follow init, because mInterstitialAd is created there.
        setListener();
        loadBannerAd();
        // Launch extras, such as from a notification tap, pick an initial screen. An unrecognised
        // type leaves the user on the start destination.
        if (getIntent().getExtras()!=null) {
            if (getIntent().getExtras().containsKey("type")) {
                String id=getIntent().getStringExtra("id");
                String type =getIntent().getStringExtra("type");
                String url =getIntent().getStringExtra("url");
                // type is non-null here because the "type" key is present. A key present with a
                // null value would still fail at equals.
                if (type.equals("video")) {
                    Intent i=new Intent(MainActivity.this,VideoActivity.class);
                    // For videos, the "url" extra is what gets passed on under the "id" key.
                    i.putExtra("id",url);
                    startActivity(i);
                } else if (type.equals("subject")||type.equals("paper")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ID", id);
                    bundle.putSerializable("URL", url);
                    // Navigating to nav_pdf fires the destination listener, which calls
                    // showInterstitialAd. Since adStartTime was just set, about 0 minutes have
                    // elapsed, so the ad is skipped unless adTime is 0 or less.
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.nav_pdf, bundle);
                }
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Looked up again rather than taken from the static field. It resolves to the same nav
        // host.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Top-level destinations in mAppBarConfiguration show the drawer icon, and navigateUp
        // opens the drawer from them. Anywhere else it pops the back stack.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }
    private void init() {
        // Created before its listener is attached in setListener, so the first load is already in
        // flight when that listener is set.
        mInterstitialAd = new InterstitialAd(this); mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        loadInterstitialAd();
        // Rewarded ad callbacks come back to this activity, which implements
        // RewardedVideoAdListener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Must follow the assignment above, since loadVideoAd reads the static mRewardedVideoAd.
        loadVideoAd(getApplicationContext());
        db=FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();
        currantuser = mAuth.getCurrentUser();
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        // Drawer items are picked by position: index 1 is registration and index 2 is recruitment.
        menuReg=navigationView.getMenu().getItem(1);
        menuReq=navigationView.getMenu().getItem(2);
        // Every drawer destination listed here counts as top level, so none of them shows an up
        // arrow, including pseudo-destinations such as share and rating.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home,  R.id.nav_textbook,R.id.nav_paper, R.id.nav_video,R.id.nav_faculty,R.id.nav_about,R.id.nav_contact,R.id.nav_facility,R.id.nav_course,R.id.nav_notification,R.id.nav_share,R.id.nav_rating,R.id.nav_developer,R.id.nav_registration,R.id.nav_requirment)
                .setOpenableLayout(drawer)
                .build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        // Intercepts navigation: opening the PDF screen may trigger an interstitial, and the
        // rating and share entries act as one-shot actions instead of real screens.
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination,Bundle arguments) {
                switch (destination.getId()){
                    case  R.id.nav_pdf:
                        // Whether the ad actually appears is decided in showInterstitialAd, based
                        // on elapsed time and load state.
                        showInterstitialAd();
                        break;
                    case R.id.nav_rating:
                        // Rating opens the app's store listing in an external viewer. navigateUp
                        // then leaves the placeholder destination so the previous screen stays
                        // visible behind it.
                        openUrl("https://play.google.com/store/apps/details?id=com.norvivio.sanidhya");
                        controller.navigateUp();
                        break;
                    case R.id.nav_share:
                        shareApp();
                        controller.navigateUp();
                        break;
                }
            }
        });
        // Runs after currantuser is read and the nav view is found, because both are used to fill
        // the header.
        upadteNavHeader();
        // Applies the settings snapshot to the drawer items, so it has to run after menuReg and
        // menuReq are assigned.
        getSettings();
    }
    private void setListener() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failed load retries at once, so the interstitial keeps trying until one is
                // loaded.
                loadInterstitialAd();
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }
            @Override
            public void onAdClosed() {
                // Closing an interstitial restarts the shared ad timer and preloads the next ad,
                // so the following one is ready once the interval passes.
                adStartTime=Calendar.getInstance().getTime();
                loadInterstitialAd();
            }
        });
    }
    /**
     * Fills the drawer header with the Firebase user's email, name and photo, and wires the
     * header's logout button to Logout.
     */
    public void upadteNavHeader() {
        View headerView = navigationView.getHeaderView(0);
        TextView userName = headerView.findViewById(R.id.user_name);
        TextView userEmail = headerView.findViewById(R.id.user_email);
        CircleImageView imageView=headerView.findViewById(R.id.profile_pic);
        AppCompatButton button=headerView.findViewById(R.id.btn_logout);

        userEmail.setText(currantuser.getEmail());
        userName.setText(currantuser.getDisplayName());
        // A null or broken photo URL falls back to the user drawable through the placeholder and
        // error settings.
        Glide.with(getApplicationContext())
                .load(currantuser.getPhotoUrl())
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(imageView);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logout();
            }
        });
    }

    /**
     * Asks for confirmation before logging out. Cancelling only closes the dialog.
     */
    public void Logout(){
        SweetAlertDialog pDialog =new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitle(R.string.app_name);
        pDialog.setContentText("Are You Sure You Want to Logout?");
        pDialog.setCancelText("No");
        pDialog.showCancelButton(true);
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        pDialog.setConfirmText("Yes");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Configure Google Sign In
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
                // Builds a client with the same sign-in options used for sign-in, so signOut
                // clears that Google account selection.
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(MainActivity.this, gso);
                googleSignInClient.signOut();
                // Clearing the login flag, starting LoginActivity and finishing this activity
                // means Back does not return here after logout.
                Preferences.setLogin(false);
                Intent i = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        });
        pDialog.show();
    }
    private void getSettings() {
        // Applies the cached settings first, so the drawer items show the last known state before
        // the live snapshot arrives.
        if(settings.isRegistration()){
            menuReg.setVisible(true);
        }else {
            menuReg.setVisible(false);
        }
        if(settings.isRecruitment()){
            menuReq.setVisible(true);
        }else {
            menuReq.setVisible(false);
        }
        // A single Settings document in the Settings collection drives the drawer items. The
        // snapshot listener reapplies it whenever the document changes.
        DocumentReference docRef = db.collection("Settings").document("Settings");
        settingsListener = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                // Listener errors are ignored, leaving the current settings and menu visibility as
                // they were.
                if (e != null) {
                    return;
                }
                if (snapshot != null && snapshot.exists()) {
                    // Replaces the shared static settings, so later ad-timing checks across the
                    // app use the new adTime.
                    settings=snapshot.toObject(Settings.class);
                    if(settings.isRegistration()){
                        menuReg.setVisible(true);
                    }else {
                        menuReg.setVisible(false);
                    }
                    if(settings.isRecruitment()){
                        menuReq.setVisible(true);
                    }else {
                        menuReq.setVisible(false);
                    }
                }
            }
        });
    }
    /**
     * Back closes an open drawer first, then pops navigation. Only when navigateUp has nothing to
     * pop does it ask whether to exit.
     */
    public void onBackPressed() {

        if (drawer.isOpen()) {
            drawer.close();
        } else if (!navController.navigateUp()) {
            SweetAlertDialog pDialog =new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitle(R.string.app_name);
            pDialog.setContentText("Are You Sure You Want to Exit?");
            pDialog.setCancelText("No");
            pDialog.showCancelButton(true);
            pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                }
            });
            pDialog.setConfirmText("Yes");
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // finish closes just this activity. Other activities on the task are left
                    // alone.
                    sweetAlertDialog.cancel();
                    finish();
                }
            });
            pDialog.show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar notification action reaches the same nav_notification destination that
            // the drawer offers.
            case R.id.action_notification:
                NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
                navController.navigate(R.id.nav_notification);
                break;
            // Unlike the drawer entries, these toolbar actions do not navigate, so no navigateUp
            // is needed.
            case R.id.action_rating:
                openUrl("https://play.google.com/store/apps/details?id=com.norvivio.sanidhya");
                break;
            case R.id.action_share:
                shareApp();
                break;
        }
        // Every item falls through to super, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
    private void shareApp() {
        // Plain-text ACTION_SEND through a chooser, so the user picks the target app.
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,"*સાનિધ્ય સ્કૂલ ઓફ સાયન્સ*\n" +
                "\n👇👇👇👇👇👇👇👇👇👇\n" +
                "\n" +
                "ગારીયાધારમાં ધોરણ 6 થી 12 સુધીનું ઉચ્ચ શિક્ષણ આપતું સંકુલ \n" +
                "\n" +
                "🆓🆓🆓🆓🆓🆓🆓🆓🆓🆓\n" +
                "👇👇👇👇👇👇👇👇👇👇\n" +
                "\n"+
                "*વધારે માહિતી માટે ડાઉનલોડ કરો અમારી એપ્લિકેશન :* https://play.google.com/store/apps/details?id=com.norvivio.sanidhya"+
                "\n" +
                "\n*આપના માટે ઉપલબ્ધ સેવાઓ*\n"+
                "👇👇👇👇👇👇👇👇👇👇\n"+
                "\n"+
                "👉 શાંત વાતાવરણ, આધુનિક સગવડતા સાથેનું ભવ્ય અને વિશાળ મકાન\n" +
                "👉 અતિ આધુનિક કમ્પ્યુટર લેબ તથા પ્રોજેક્ટર દ્વારા શિક્ષણ \n" +
                "👉 ક્વોલિફાઈડ અને અનુભવી સ્ટાફ દ્વારા શિક્ષણ તેમજ તૈયાર કરાયેલ પુષ્કળ સ્ટડી નોટસ \n" +
                "👉 અભ્યાસક્રમ અને કારકિર્દીને લગતા પુસ્તકો \n" +
                "👉 ઈન્ડોર તથા આઉટડોર ગેમ્સની સગવડતા \n" +
                "👉 નિષ્ણાંતો દ્વારા જુદા જુદા વિષય પર સેમિનાર, વર્કશોપનું આયોજન \n" +
                "👉 કોરોના (COVID 19) જેવી મહામારીના સમયમાં વિદ્યાર્થીઓને Online શિક્ષણ ની સુવિધા \n" +
                "\n" +
                "*વધારે માહિતી માટે સંપર્ક કરો*\n"+
                "સાનિધ્ય સ્કૂલ ઓફ સાયન્સ \n" +
                "Example Road, \n" +
                "Sample Town \n" +
                "☎️ ફોન: 0000000000\n" +
                "\n" +
                "*વધારે માહિતી માટે ડાઉનલોડ કરો અમારી એપ્લિકેશન :* https://play.google.com/store/apps/details?id=com.norvivio.sanidhya"
        );
        startActivity(Intent.createChooser(intent,"Share..."));
    }
    private void openUrl(String urlStr) {
        // Assumes some app can handle ACTION_VIEW for the URL. No resolve check is made before
        // starting it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
        startActivity(intent);
    }
    /**
     * Static so other screens can preload. It does nothing while an ad is already loaded, so
     * calling it again does not discard a ready ad.
     */
    public static void loadVideoAd(Context context) {
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(context.getString(R.string.video),
                    new AdRequest.Builder().build());
        }
    }
    /**
     * Shows a rewarded ad only after settings.getAdTime() minutes have passed since adStartTime.
     * If no ad is ready yet, it starts a load instead.
     */
    public static void showVideoAds(Activity activity) {
        adCurrentTime=Calendar.getInstance().getTime();
        // Long division truncates to whole minutes before the value becomes a double. For example,
        // 299,000 ms gives 299 seconds and then 4 minutes, so with adTime 5 the call returns
        // without showing.
        double min= (((adCurrentTime.getTime()-adStartTime.getTime())/1000)/60);
        if (min<settings.getAdTime()){
            return;
        }
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            loadVideoAd(activity);
        }
    }
    private void loadBannerAd() {
        // The banner is loaded once per activity creation. No listener is attached, so load
        // failures are not retried.
        AdView bannerView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }
    /**
     * Declared here but assigned in init, which runs before any ad method uses it.
     */
    private InterstitialAd mInterstitialAd;
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Same elapsed-minute gate as showVideoAds, reading the same adStartTime, so an interstitial
     * and a rewarded ad cannot show within one interval of each other.
     */
    private void showInterstitialAd() {
        adCurrentTime=Calendar.getInstance().getTime();
        double min= (((adCurrentTime.getTime()-adStartTime.getTime())/1000)/60);
        if (min<settings.getAdTime()){
            return;
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // Not ready when the gate passes, so it starts a load. This navigation shows nothing,
            // and the next qualifying one may show the ad.
            loadInterstitialAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the app re-checks the forced update and session
        // age.
        forceUpdate();
        mRewardedVideoAd.resume(this);
        //checkPermission
        if (checkPermission()) {
            Intent i  = new Intent(context, PermissionActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        }
    }
    private boolean checkPermission() {
        // checkCallingOrSelfPermission checks this app's own grant here, since the activity is not
        // serving an IPC call.
        int result = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result != PackageManager.PERMISSION_GRANTED ;
    }

    @Override
    public void onPause() {
        // The rewarded ad is paused before super.onPause, mirroring the resume call made after
        // super.onResume.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // Each list's Firestore listener is removed and the list nulled, so the next getX call
        // builds a fresh list and attaches a new listener, instead of treating the data as loaded.
        mRewardedVideoAd.destroy(this);
        settingsListener.remove();
        if (videoList!=null) {
            videoListener.remove();
            videoList=null;
        }
        if (bookList!=null) {
            bookListener.remove();
            bookList=null; }
        if (paperList!=null) {
            paperListener.remove();
            paperList=null; }
        if (facilityList!=null) {
            facilityListener.remove();
            facilityList=null; }
        if (facultyList!=null) {
            facultyListener.remove();
            facultyList=null; }
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing a rewarded ad restarts the shared timer and preloads another, matching the
        // interstitial's close handling.
        adStartTime=Calendar.getInstance().getTime();
        loadVideoAd(getApplicationContext());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Reloads straight after a failure, so loading keeps retrying with no delay.
        loadVideoAd(getApplicationContext());
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Lazily starts a live sync of the Video collection into videoList. Callers read the static
     * list after receiving the "video" broadcast.
     */
    public static void getVideo(Context context){
        // The list is created before the listener is attached, so a second call while the first
        // snapshot is pending does not attach a second listener.
        if (videoList==null){
        videoList=new ArrayList<>();
        // The loader is hidden here only on error. On success it stays up until the receiving
        // screen or a later hideLoaderDialog call closes it.
        showLoaderDialog(context,"Loading...");
        videoListener=db.collection("Video").addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        if ( e!=null) {
                            Log.e(TAG, "onEvent: " + e.getMessage());
                            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
                            hideLoaderDialog();
                            return;
                        }
                        // The first snapshot reports every existing document as ADDED. Later
                        // snapshots carry only the changes since the previous one.
                        for (DocumentChange dc : snapshot.getDocumentChanges()) {
                            switch (dc.getType()) {
                                case ADDED:
                                    videoList.add(dc.getDocument().toObject(Category.class));
                                    break;
                                case MODIFIED:
                                    Category modifiedCat = dc.getDocument().toObject(Category.class);
                                    // Matches by Category id and replaces the first entry with
                                    // that id. If none matches, the change is dropped.
                                    for (int i = 0; i < videoList.size(); i++) {
                                        if (videoList.get(i).getId().equals(modifiedCat.getId())) {
                                            videoList.set(i, modifiedCat);
                                            break;
                                        }
                                    }
                                    break;
                                case REMOVED:
                                    Category removedCat = dc.getDocument().toObject(Category.class);
                                    // Removes only the first entry with a matching id, and breaks
                                    // at once so the index shift after remove does not matter.
                                    for (int i = 0; i <  videoList.size(); i++) {
                                        if ( videoList.get(i).getId().equals(removedCat.getId())) {
                                            videoList.remove(i);
                                            break;
                                        }
                                    }
                                    break;
                            }
                        }
                        // Re-sorts ascending by position after every batch. For example, positions
                        // 3, 1, 2 become 1, 2, 3, whatever order the documents arrived in.
                        Collections.sort(videoList, new Comparator<Category>() {
                            @Override
                            public int compare(Category c1, Category c2) {
                                return c1.getPosition()-c2.getPosition();
                            }
                        });
                        // The action name identifies which list changed. Receivers registered for
                        // "video" re-read videoList.
                        Intent intent=new Intent("video");
                        context.sendBroadcast(intent);
                    }
                });

        }
    }public static void getPaper(Context context){
        // Same lazy live sync as getVideo, for the Paper collection into paperList, announced by a
        // "paper" broadcast.
        if (paperList==null){
        paperList=new ArrayList<>();
        showLoaderDialog(context,"Loading...");
        paperListener=db.collection("Paper").addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        if ( e!=null) {
                            Log.e(TAG, "onEvent: " + e.getMessage());
                            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
                            hideLoaderDialog();
                            return;
                        }
                        for (DocumentChange dc : snapshot.getDocumentChanges()) {
                            switch (dc.getType()) {
                                case ADDED:
                                    paperList.add(dc.getDocument().toObject(Category.class));
                                    break;
                                case MODIFIED:
                                    Category modifiedCat = dc.getDocument().toObject(Category.class);
                                    for (int i = 0; i < paperList.size(); i++) {
                                        if (paperList.get(i).getId().equals(modifiedCat.getId())) {
                                            paperList.set(i, modifiedCat);
                                            break;
                                        }
                                    }
                                    break;
                                case REMOVED:
                                    Category removedCat = dc.getDocument().toObject(Category.class);
                                    for (int i = 0; i <  paperList.size(); i++) {
                                        if ( paperList.get(i).getId().equals(removedCat.getId())) {
                                            paperList.remove(i);
                                            break;
                                        }
                                    }
                                    break;
                            }
                        }
                        Collections.sort(paperList, new Comparator<Category>() {
                            @Override
                            public int compare(Category c1, Category c2) {
                                return c1.getPosition()-c2.getPosition();
                            }
                        });
                        Intent intent=new Intent("paper");
                        context.sendBroadcast(intent);
                    }
                });

        }
    }public static void getTextbook(Context context){
        // Same lazy live sync, from the Textbook collection into bookList, announced with a
        // "textbook" broadcast.
        if (bookList==null){
        bookList=new ArrayList<>();
        showLoaderDialog(context,"Loading...");
        bookListener=db.collection("Textbook").addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        if ( e!=null) {
                            Log.e(TAG, "onEvent: " + e.getMessage());
                            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
                            hideLoaderDialog();
                            return;
                        }
                        for (DocumentChange dc : snapshot.getDocumentChanges()) {
                            switch (dc.getType()) {
                                case ADDED:
                                    bookList.add(dc.getDocument().toObject(Category.class));
                                    break;
                                case MODIFIED:
                                    Category modifiedCat = dc.getDocument().toObject(Category.class);
                                    for (int i = 0; i < bookList.size(); i++) {
                                        if (bookList.get(i).getId().equals(modifiedCat.getId())) {
                                            bookList.set(i, modifiedCat);
                                            break;
                                        }
                                    }
                                    break;
                                case REMOVED:
                                    Category removedCat = dc.getDocument().toObject(Category.class);
                                    for (int i = 0; i <  bookList.size(); i++) {
                                        if ( bookList.get(i).getId().equals(removedCat.getId())) {
                                            bookList.remove(i);
                                            break;
                                        }
                                    }
                                    break;
                            }
                        }
                        Collections.sort(bookList, new Comparator<Category>() {
                            @Override
                            public int compare(Category c1, Category c2) {
                                return c1.getPosition()-c2.getPosition();
                            }
                        });
                        Intent intent=new Intent("textbook");
                        context.sendBroadcast(intent);

                    }
                });

        }
    }public static void getFaculty(Context context){
        // Same lazy live sync, for Faculty documents. They map to the Faculty model and are
        // matched by its id.
        if (facultyList==null){
        facultyList=new ArrayList<>();
        showLoaderDialog(context,"Loading...");
        facultyListener=db.collection("Faculty").addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        if ( e!=null) {
                            Log.e(TAG, "onEvent: " + e.getMessage());
                            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
                            hideLoaderDialog();
                            return;
                        }
                        for (DocumentChange dc : snapshot.getDocumentChanges()) {
                            switch (dc.getType()) {
                                case ADDED:
                                    facultyList.add(dc.getDocument().toObject(Faculty.class));
                                    break;
                                case MODIFIED:
                                    Faculty modifiedFaculty = dc.getDocument().toObject(Faculty.class);
                                    for (int i = 0; i < facultyList.size(); i++) {
                                        if (facultyList.get(i).getId().equals(modifiedFaculty.getId())) {
                                            facultyList.set(i, modifiedFaculty);
                                            break;
                                        }
                                    }
                                    break;
                                case REMOVED:
                                    Faculty removedFaculty = dc.getDocument().toObject(Faculty.class);
                                    for (int i = 0; i <  facultyList.size(); i++) {
                                        if ( facultyList.get(i).getId().equals(removedFaculty.getId())) {
                                            facultyList.remove(i);
                                            break;
                                        }
                                    }
                                    break;
                            }
                        }
                        // Faculty members are ordered by their position field, ascending, after
                        // each change batch.
                        Collections.sort(facultyList, new Comparator<Faculty>() {
                            @Override
                            public int compare(Faculty c1, Faculty c2) {
                                return c1.getPosition()-c2.getPosition();
                            }
                        });
                        Intent intent=new Intent("faculty");
                        context.sendBroadcast(intent);
                    }
                });

        }
    }public static void getFacility(Context context){
        // Same lazy live sync, for the Facility collection, mapped to Facility objects and
        // announced with a "facility" broadcast.
        if (facilityList==null){
        facilityList=new ArrayList<>();
        showLoaderDialog(context,"Loading...");
        facilityListener=db.collection("Facility").addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        if ( e!=null) {
                            Log.e(TAG, "onEvent: " + e.getMessage());
                            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
                            hideLoaderDialog();
                            return;
                        }
                        for (DocumentChange dc : snapshot.getDocumentChanges()) {
                            switch (dc.getType()) {
                                case ADDED:
                                    facilityList.add(dc.getDocument().toObject(Facility.class));
                                    break;
                                case MODIFIED:
                                    Facility modifiedFacility = dc.getDocument().toObject( Facility.class);
                                    for (int i = 0; i < facilityList.size(); i++) {
                                        if (facilityList.get(i).getId().equals(modifiedFacility.getId())) {
                                            facilityList.set(i, modifiedFacility);
                                            break;
                                        }
                                    }
                                    break;
                                case REMOVED:
                                    Facility removedFacility = dc.getDocument().toObject(Facility.class);
                                    for (int i = 0; i < facilityList.size(); i++) {
                                        if ( facilityList.get(i).getId().equals(removedFacility.getId())) {
                                            facilityList.remove(i);
                                            break;
                                        }
                                    }
                                    break;
                            }
                        }
                        Collections.sort( facilityList, new Comparator<Facility>() {
                            @Override
                            public int compare(Facility c1, Facility c2) {
                                return c1.getPosition()-c2.getPosition();
                            }
                        });
                        Intent intent=new Intent("facility");
                        context.sendBroadcast(intent);
                    }
                });

        }
    }
    /**
     * Non-cancelable, so the user cannot dismiss it. It stays up until hideLoaderDialog runs.
     */
    public static void showLoaderDialog(Context context,String msg) {
        loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setTitleText(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
    public static void hideLoaderDialog() {
        // Works on whichever dialog showLoaderDialog created last, so it needs at least one prior
        // show call.
        loadingDialog.dismiss();
    }
    /**
     * Fetches and activates remote config, with fetches allowed at most every 10 seconds.
     * checkForUpdate runs only when the fetch task succeeds, whether or not new values were
     * activated.
     */
    public void forceUpdate(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10L)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>()
                {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task)
                    {
                        if (task.isSuccessful())
                        {
                            checkForUpdate();
                        }
                    }
                });
    }
    private void checkForUpdate() {
        // Both values come from remote config as doubles truncated to int. If a key is absent, the
        // default of 0 means no update prompt, and any session older than 0 days expires.
        int latestAppVersion = (int) mFirebaseRemoteConfig.getDouble(VERSION_CODE_KEY);
        int logoutAfterDay = (int) mFirebaseRemoteConfig.getDouble(LOGOUT_AFTER_DAY);
        // A newer remote version blocks the app with a non-cancelable dialog whose only button
        // opens the store listing. If getCurrentVersionCode fails it returns -1, so any version of
        // 0 or more triggers the prompt.
        if (latestAppVersion>getCurrentVersionCode()) {
            // A dialog still showing from an earlier resume of this activity stays the only one.
            if (updateDialog != null && updateDialog.isShowing())
                return;
            updateDialog =new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText("SANIDHYA")
                    .setContentText("A new version of this app is available. Please update it")
                    .setCustomImage(R.drawable.logo)
                    .setConfirmText("UPDATE")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            openUrl("https://play.google.com/store/apps/details?id=com.norvivio.sanidhya");
                        }
                    });
            updateDialog.setCancelable(false);
            // The dialog was just created, so this check is always true here. A previously shown
            // updateDialog was consulted above.
            if (!updateDialog.isShowing()){
                updateDialog.show();
            }
        }else {
            try {
                Calendar c = Calendar.getInstance();
                // Preferences.getDate must be in dd-MM-yyyy form. A parse failure is caught below
                // and skips the expiry check.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Date d1 = sdf.parse(Preferences.getDate());
                long diffInMillisec = c.getTimeInMillis() - d1.getTime();
                // Converts to whole days by dividing by 86,400,000 ms. For example, a stored date
                // 10 days and 5 hours ago gives 10, which with logoutAfterDay 7 passes 10 > 7 and
                // logs the user out.
                long dDays = diffInMillisec / (24 * 60 * 60 * 1000);
                if(dDays>logoutAfterDay){
                    // Expiry repeats Logout's sign-out steps without asking for confirmation.
                    Toasty.error(context,"Session has been expired, Please login again").show();
                    // Configure Google Sign In
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getString(R.string.default_web_client_id))
                            .requestEmail()
                            .build();
                    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(MainActivity.this, gso);
                    googleSignInClient.signOut();
                    Preferences.setLogin(false);
                    startActivity(new Intent(MainActivity.this,LoginActivity.class));
                    finish();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    private int getCurrentVersionCode() {
        try {
            // Reads the installed versionCode to compare against the remote latest_app_version.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
