/*
 * Runs the app from a single activity. A bottom navigation bar swaps top-level fragments in one
 * container, and detail screens are pushed onto the back stack with slide animations. Fragments
 * reach it through listener interfaces and through bus events, which it only receives between
 * onResume and onPause. Data-update requests start RxJava service calls whose results are written
 * to the ORMLite database and announced with DataUpdatedFor events. LoadingEvent and
 * SwipeLoadingEvent pairs bracket this work for progress indicators. onCreate also applies the
 * saved language, registers a connectivity receiver, starts the Firestore tourist-info loads and,
 * when launched with a notification id, opens that notification once the list is downloaded.
 */
package cr.co.ucr.miocimar.activities;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.app.App;
import cr.co.ucr.miocimar.fragments.ContactFragment;
import cr.co.ucr.miocimar.fragments.DisclaimerFragment;
import cr.co.ucr.miocimar.fragments.ForecastPagerFragment;
import cr.co.ucr.miocimar.fragments.FullScreenImageFragment;
import cr.co.ucr.miocimar.fragments.LocalForecastPagerFragment;
import cr.co.ucr.miocimar.fragments.LocalForecastRegionListFragment;
import cr.co.ucr.miocimar.fragments.MoreFragment;
import cr.co.ucr.miocimar.fragments.NotificationDetailFragment;
import cr.co.ucr.miocimar.fragments.NotificationListFragment;
import cr.co.ucr.miocimar.fragments.NotificationPagerFragment;
import cr.co.ucr.miocimar.fragments.RegionalForecastCategoriesFragment;
import cr.co.ucr.miocimar.fragments.RegionalForecastDetailFragment;
import cr.co.ucr.miocimar.fragments.SettingsFragment;
import cr.co.ucr.miocimar.fragments.TideEntriesFragment;
import cr.co.ucr.miocimar.fragments.TideListFragment;
import cr.co.ucr.miocimar.fragments.TouristInfoDetailFragment;
import cr.co.ucr.miocimar.fragments.TouristInfoFragment;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.managers.NotificationOpenHelper;
import cr.co.ucr.miocimar.managers.database.DataBaseHelper;
import cr.co.ucr.miocimar.managers.notifications.MIOFirebaseMessagingService;
import cr.co.ucr.miocimar.models.LocalForecastEntry;
import cr.co.ucr.miocimar.models.LocalForecastRegion;
import cr.co.ucr.miocimar.models.Notification;
import cr.co.ucr.miocimar.models.RegionalForecast;
import cr.co.ucr.miocimar.models.RegionalForecastSlide;
import cr.co.ucr.miocimar.models.TideEntry;
import cr.co.ucr.miocimar.models.TideRegion;
import cr.co.ucr.miocimar.models.api.ListResponse;
import cr.co.ucr.miocimar.models.events.BottomNavStatus;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.DataUpdatedFor;
import cr.co.ucr.miocimar.models.events.LoadingEvent;
import cr.co.ucr.miocimar.models.events.RemoveElevationRequest;
import cr.co.ucr.miocimar.models.events.RestartAppEvent;
import cr.co.ucr.miocimar.models.events.SwipeLoadingEvent;
import cr.co.ucr.miocimar.models.events.TouristInformationDetail;
import cr.co.ucr.miocimar.models.viewmodel.TouristInfoViewmodel;
import cr.co.ucr.miocimar.network.MIOService;
import cr.co.ucr.miocimar.network.NetworkStateReceiver;
import cr.co.ucr.miocimar.network.ServiceFactory;
import cr.co.ucr.miocimar.utils.DateRange;
import cr.co.ucr.miocimar.utils.ScreenDensityInfo;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements every fragment callback interface itself, so fragments hand selections back here and
 * this activity decides which screen to push.
 */
public class MainActivity extends AppCompatActivity
        implements LocalForecastRegionListFragment.OnLocalesForecastListener,
        RegionalForecastCategoriesFragment.OnRegionalForecastCategorySelectedListener,
        NotificationListFragment.OnNotificationSelectedListener,
        TideListFragment.OnFragmentInteractionListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        Toolbar.OnMenuItemClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener,

        MoreFragment.OnMoreOptionClicked {


    /**
     * Returns the analytics tracker taken from the App instance in onCreate; it is null until
     * onCreate has run.
     */
    public Tracker getTracker() {
        return mTracker;
    }

    private Tracker mTracker;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Set in onCreate and used by every fetch observer below to reach its DAOs, so data-update
     * events rely on onCreate having completed.
     */
    private DataBaseHelper dbHelper;
    private BottomNavigationView bottomNavigationView;
    private Toolbar toolbar;
    /**
     * Notification id from the launch intent, or -1 when there is none; getNotifications reads it
     * after its first successful download.
     */
    private int notifId;



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private View mLoadingView;
    /**
     * Number of LoadingEvent(true) posts not yet matched by a LoadingEvent(false); the spinner
     * view is visible while it is above zero.
     */
    private int spinnerCount = 0;
    /**
     * Raw id string from the launch intent, handed unchanged to NotificationPagerFragment whenever
     * the notifications tab is opened.
     */
    String receivedNotificationId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Firebase is initialised before the messaging topic subscription and the Firestore
        // instance below use it.
        FirebaseApp.initializeApp(this);
        try {
            // Holds the UI thread for one second before the theme and layout are applied; an
            // interrupt only ends the wait early.
            Thread.sleep(1000);
        } catch (InterruptedException ignore) {
        }
        // Applied before setContentView so the layout is inflated with AppTheme.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        Window window = this.getWindow();
        // A status bar colour only takes effect with translucent status cleared and system bar
        // backgrounds enabled; the colour set here is replaced below whenever an action bar
        // exists.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.mio_shade));

        // With readAgain false, defaults from preferences.xml are written only on the first run,
        // so the language lookup below can find a stored value even on a fresh install.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        Locale language = null;

        mTracker = ((App)this.getApplication()).getDefaultTracker();
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Subscribes this install to the topic named by ALL_NOTIFICATIONS_KEY so broadcast pushes
        // reach it.
        FirebaseMessaging.getInstance().subscribeToTopic(MIOFirebaseMessagingService.ALL_NOTIFICATIONS_KEY);

        // The receiver reports connectivity changes through networkAvailable and
        // networkUnavailable; onDestroy undoes both the listener and the registration.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(CONNECTIVITY_ACTION));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Removes the action bar shadow at start; onNavigationItemSelected later sets the
            // toolbar's own elevation for each tab.
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }


        bottomNavigationView = findViewById(R.id.bottom_nav_view);
        // The language preference is read as a String. "1" picks the plain menu with an
        // empty-language locale, and "2" picks the _en menu with English. Any other value leaves
        // the locale untouched and chooses the menu from the system display language.
        String key = getString(R.string.pref_language_key);
        Map<String, ?> allEntries = defaultSharedPreferences.getAll();
        String stringValue = (String) allEntries.get(key);
        switch (stringValue) {
            case "1":
                language = new Locale("");
                bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu);
                break;
            case "2":
                language = new Locale("en");
                bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_en);
                break;
            default:
                // getDisplayLanguage names the language in the default locale itself, so only a
                // device whose default language displays as "español" gets the plain menu here.
                if (Locale.getDefault().getDisplayLanguage().equals("español")) {
                    bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu);
                } else {
                    bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_en);
                }
                break;
        }


        // Runs only for the explicit preference values. It overrides the default locale and the
        // base context configuration so resources loaded after this point use the chosen language.
        // The bottom menu was inflated above, which is why it is picked per case instead of
        // through this locale.
        if (language != null) {
            Locale.setDefault(language);
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = language;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        }
        // The listener is attached before nav_forecast is selected, so the selection calls
        // onNavigationItemSelected and loads the forecast fragment as the first screen.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setSelectedItemId(R.id.nav_forecast);



        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // An empty id maps to -1 and nothing is scheduled. For example, an extra of "42" sets
            // hasExtras and notifId to 42 and starts a download whose observer opens notification
            // 42 once the list is stored.
            String id = extras.getString(MIOFirebaseMessagingService.NOTIFICATION_ID, "");
            int extraNotId;
            if (!id.isEmpty()) {
                extraNotId = Integer.parseInt(id);
            } else {
                extraNotId = -1;
            }
            if (extraNotId != -1) {
                hasExtras = true;
                notifId = extraNotId;
                getNotifications();

            } else {

                notifId = -1;
            }
        }
        // Shows the back arrow while any detail fragment is on the back stack and clears it once
        // the stack empties, for example after a tab switch pops everything.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

                    toolbar.setNavigationIcon(R.drawable.icono_atras);

                } else {
                    toolbar.setNavigationIcon(null);

                }
            }
        });

        // Runs for any launch extras, not only a notification id. It logs a notification click,
        // makes the notifications tab refresh when opened, and flags through
        // NotificationOpenHelper that a detail view is wanted.
        if (this.getIntent().getExtras() != null) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Notification")
                    .setAction("Clicked").build());

            refreshNotificationList = true;
            receivedNotificationId = this.getIntent().getExtras().getString(MIOFirebaseMessagingService.NOTIFICATION_ID);
            NotificationOpenHelper.setNotificationDetailRequired(this, true);
        }

        ScreenDensityInfo.getInitialScreenDensity(this);

        // Gives the fetch observers their DAOs; it must exist before any DataUpdateRequired event
        // is handled.
        dbHelper = OpenHelperManager.getHelper(this, DataBaseHelper.class);
        mLoadingView = findViewById(R.id.loading_spinner);

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // The ViewModel is scoped to this activity, so fragments calling getTouristInfoViewmodel
        // share the instance and the Firestore information and link loads started here.
        touristInfoViewModel = ViewModelProviders.of(this).get(TouristInfoViewmodel.class);
        touristInfoViewModel.getInformation(db);
        touristInfoViewModel.getLinks(db);

      // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); the request is
      // launched only when the permission is neither granted nor flagged for a rationale.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {

            } else {

              if (ApiHelper.shouldShowRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {

                } else {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
       }
    }


    /**
     * Created as a field initialiser because registerForActivityResult must be called before the
     * activity reaches STARTED; onCreate can then launch it.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {

                } else {

                }
            });


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is released together with the
        // activity.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
    }

    /**
     * True when the activity was launched with any extras; passed to NotificationPagerFragment
     * each time the notifications tab is built.
     */
    boolean refreshNotificationList = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Bus subscriptions in this class are active only while the activity is resumed.
        BusManager.get().register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        BusManager.get().unregister(this);
        // Loading events posted while unregistered never reach showLoading, so the counter is
        // zeroed here; otherwise a missed decrement would leave the spinner showing after resume.
        spinnerCount = 0;
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Last checked bottom-nav item, unchecked when another item is selected so only one stays
     * checked.
     */
    MenuItem previous = null;

    @Subscribe
    public void onRemoveElevationRequested(RemoveElevationRequest event) {
        toolbar.setElevation(0);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each tab switch restores the toolbar shadow that a RemoveElevationRequest may have
        // removed.
        toolbar.setElevation(getResources().getDimension(R.dimen.standard_elevation));

        switch (item.getItemId()) {
            case R.id.nav_forecast:
                // The forecast tab never forces a refresh. The notifications tab refreshes only
                // after a launch with extras, and it also receives the pushed notification id,
                // which may be null.
                fragment = new ForecastPagerFragment();
                ((ForecastPagerFragment) fragment).setShouldRefreshData(false);
                break;
            case R.id.nav_notification:
                fragment = new NotificationPagerFragment();
                ((NotificationPagerFragment) fragment).setShouldRefreshData(refreshNotificationList);
                ((NotificationPagerFragment) fragment).setReceivedNotificationId(receivedNotificationId);
                break;
            case R.id.nav_tides:
                fragment = new TideListFragment();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.mas:
                fragment = new MoreFragment();
                ((MoreFragment) fragment).setOnMoreOptionClicked(this);
                break;

        }
        if (previous != null) {
            previous.setChecked(false);
        }
        item.setChecked(true);
        previous = item;
        // Pops the whole back stack, including every "detail" entry, so a tab always opens at its
        // root and the back arrow disappears.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (id) {
            case android.R.id.home:
                // Up pops one detail screen at a time; with an empty stack the event is still
                // consumed without effect.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Toolbar menu clicks are reported as handled without doing anything.
        return true;
    }


    /**
     * Replaces the container and records the step under "detail", so Back or Up returns to the
     * previous screen. The four animations are enter and exit for the push and popEnter and
     * popExit for the reverse slide.
     */
    private void pushFragmentAnimated(Fragment newFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right
                )
                .replace(R.id.container, newFragment)
                .addToBackStack("detail")
                .commit();
    }

    @Override
    public void onLocalForecastSelected(LocalForecastRegion region) {
        // The region name is chosen for the current configuration locale, which onCreate may have
        // overridden from the language preference.
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;

        pushFragmentAnimated(LocalForecastPagerFragment.newInstance(region.getId(), region.getName(locale)));
    }

    @Override
    public void onNotificationSelected(long notificationId) {
        pushFragmentAnimated(NotificationDetailFragment.newInstance(notificationId));
    }

    @Override
    public void onRegionalForecastCategorySelected(int categoryId) {
        pushFragmentAnimated(RegionalForecastDetailFragment.getInstance(categoryId));
    }

    @Override
    public void onTideRegionSelected(int regionId) {
        pushFragmentAnimated(TideEntriesFragment.newInstance(regionId));
    }

    @Override
    public void networkAvailable() {
        TextView connectionMessageView = findViewById(R.id.no_internet_view);
        if (connectionMessageView != null) {
            connectionMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void networkUnavailable() {
        TextView connectionMessageView = findViewById(R.id.no_internet_view);
        if (connectionMessageView != null) {
            connectionMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOptionSelected(MoreFragment.Option option) {
        switch (option) {
            case INFO:
                pushFragmentAnimated(new TouristInfoFragment());
                break;
            case LIVE:
                watchYoutubeVideo();
                break;
            case CONTACT:
                pushFragmentAnimated(new ContactFragment());
                break;
            case SETTINGS:
                pushFragmentAnimated(new SettingsFragment());
                break;
            case DISCLAIMER:
                pushFragmentAnimated(new DisclaimerFragment());
                break;
        }
    }

    @Subscribe
    public void onRestartRequested(RestartAppEvent event) {
        Toast.makeText(this,
                getString(R.string.settings_language_toast),
                Toast.LENGTH_SHORT).show();

        // The Handler is bound to the looper of the thread that delivered the event.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                restartApp();
            }
        }, 2000);
    }

    @Subscribe
    public void showLoading(LoadingEvent event) {
        // Works as a reference count. For example, getRegionalForecasts with two categories goes
        // to 1, then to 3 as both slide fetches start, to 2 after the category response, and to 1
        // and 0 as the slide responses land. The spinner hides only at 0.
        spinnerCount += event.shouldShow() ? 1 : -1;
        mLoadingView.setVisibility(spinnerCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void notificationDataUpdateRequested(DataUpdateRequired.Notification event) {
        getNotifications();
    }

    @Subscribe
    public void localForecastDataUpdateRequested(DataUpdateRequired.LocalForecast event) {
        getLocalForecastRegions();
    }

    @Subscribe
    public void regionalForecastDataUpdateRequested(DataUpdateRequired.RegionalForecast event) {
        getRegionalForecasts();
    }

    @Subscribe
    public void tideDataUpdateRequested(DataUpdateRequired.Tides event) {
        getTides(event.getReference());
    }

    @Subscribe
    public void tideRegionDataUpdateRequested(DataUpdateRequired.TideRegionEntries event) {
        getTidesForRegion(event.getRegion(), event.getReference());
    }

    @Subscribe
    public void onSpecificTouristInfoClicked(TouristInformationDetail event) {
        pushFragmentAnimated(TouristInfoDetailFragment.newInstance(event.getMfInformation(), event.isSpanish()));
    }

    @Subscribe
    public void onSpecificTouristInfoImageClicked(TouristInformationDetail.Image event) {
        pushFragmentAnimated(FullScreenImageFragment.newInstance(event.getUrl()));
    }

    @Subscribe
    public void bottomNavStatusUpdate(BottomNavStatus event) {
        if (event.shouldShow()) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }



    private TouristInfoViewmodel touristInfoViewModel;

    /**
     * Downloads all notifications, upserts each one with createOrUpdate, then announces
     * DataUpdatedFor.Notifications. The call runs on a new thread but the observer runs on the
     * main thread, so these DAO writes happen on the UI thread. SwipeLoadingEvent true/false
     * brackets the work for other subscribers.
     */
    private void getNotifications() {
        BusManager.get().post(new SwipeLoadingEvent(true));
        MIOService service = ServiceFactory.createService(MIOService.class);
        service.getNotifications()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Notification>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        BusManager.get().post(new SwipeLoadingEvent(false));
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Notification> notifications) {
                        try {
                            Dao<Notification, Integer> notificationsDao = dbHelper.getNotificationsDao();
                            for (Notification notification : notifications) {
                                notificationsDao.createOrUpdate(notification);
                            }
                            BusManager.get().post(new DataUpdatedFor.Notifications());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        BusManager.get().post(new SwipeLoadingEvent(false));

                        // Consumes the launch notification once: both flags are cleared, so later
                        // pull-to-refresh downloads do not reopen the same detail.
                        if (hasExtras) {
                            hasExtras = false;
                            if (notifId != -1) {
                                onNotificationSelected(notifId);
                                notifId = -1; // Reset extra params
                            }
                        }
                    }
                });

    }

    /**
     * Set only when the launch intent carried a non-empty notification id; cleared by the first
     * successful getNotifications response.
     */
    boolean hasExtras = false;

    /**
     * Fetches regions for the current default language code, upserts them and starts one entry
     * download per region. The region-list event is posted before any entry event, because those
     * are queued back onto the main thread this observer is already running on.
     */
    private void getLocalForecastRegions() {
        BusManager.get().post(new SwipeLoadingEvent(true));
        MIOService service = ServiceFactory.createService(MIOService.class);
        service.getLocalForecastRegions(Locale.getDefault().getLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListResponse<LocalForecastRegion>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        BusManager.get().post(new SwipeLoadingEvent(false));
                    }

                    @Override
                    public void onNext(ListResponse<LocalForecastRegion> response) {
                        List<LocalForecastRegion> regions = response.getResults();
                        try {
                            Dao<LocalForecastRegion, Integer> regionDao = dbHelper.getLocalForecastRegionDao();
                            for (LocalForecastRegion region : regions) {
                                regionDao.createOrUpdate(region);
                                getLocalForecastRegionEntries(region);
                            }
                            BusManager.get().post(new DataUpdatedFor.LocalForecastRegionList());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        BusManager.get().post(new SwipeLoadingEvent(false));
                    }
                });
    }

    /**
     * Unlike most fetches here, the observer runs on a background thread, so the delete-and-insert
     * database work stays off the UI thread. Every bus post is therefore wrapped in runOnUiThread
     * to reach subscribers on the main thread.
     */
    private void getLocalForecastRegionEntries(final LocalForecastRegion region) {
        BusManager.get().post(new SwipeLoadingEvent(true));
        MIOService service = ServiceFactory.createService(MIOService.class);
        service.getLocalForecastEntries(region.getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Subscriber<List<LocalForecastEntry>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BusManager.get().post(new SwipeLoadingEvent(false));
                            }
                        });
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final List<LocalForecastEntry> localForecastEntries) {
                        try {
                            Dao<LocalForecastEntry, Integer> entriesDao = dbHelper.getLocalForecastEntriesDao();
                            // Replaces rather than merges: stored entries whose
                            // localForecastRegion_id matches this region are deleted, then the
                            // downloaded list is inserted with create, each entry linked back to
                            // the region. An empty download leaves the region with no entries.
                            List<LocalForecastEntry> validEntries = entriesDao.queryForEq("localForecastRegion_id", region);
                            entriesDao.delete(validEntries);

                            for (LocalForecastEntry entry : localForecastEntries) {
                                entry.setLocalForecastRegion(region);
                                entriesDao.create(entry);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BusManager.get().post(new DataUpdatedFor.LocalForecastRegionEntries(region, localForecastEntries));
                                }
                            });
                        } catch (SQLException e) {
                            // On SQL failure the entries event is skipped, but the swipe loading
                            // is still ended below.
                            e.printStackTrace();
                            Log.d("CardPos", "NO INSERT");
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BusManager.get().post(new SwipeLoadingEvent(false));
                            }
                        });
                    }
                });
    }

    /**
     * Uses the full-screen LoadingEvent counter. For each category it upserts the record and
     * starts a slide download covering the next seven days.
     */
    private void getRegionalForecasts() {
        BusManager.get().post(new LoadingEvent(true));
        MIOService service = ServiceFactory.createService(MIOService.class);
        service.getRegionalForecastCategories()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListResponse<RegionalForecast>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        BusManager.get().post(new LoadingEvent(false));
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ListResponse<RegionalForecast> response) {
                        List<RegionalForecast> forecasts = response.getResults();
                        try {
                            Dao<RegionalForecast, Integer> forecastsDao = dbHelper.getRegionalDao();
                            for (RegionalForecast forecast : forecasts) {
                                forecastsDao.createOrUpdate(forecast);
                                getRegionalForecastSlides(forecast.getId(), getSlideDate(true), getSlideDate(false));
                                // This observer already runs on the main thread, so runOnUiThread
                                // executes at once and each per-category event is posted before
                                // the final RegionalForecasts event.
                                runOnUiThread(() -> BusManager.get().post(new DataUpdatedFor.RegionalForecastRegion(forecast)));
                            }
                            BusManager.get().post(new DataUpdatedFor.RegionalForecasts());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        BusManager.get().post(new LoadingEvent(false));
                    }
                });
    }

    /**
     * Replaces the stored slides of one category: rows matching forecastId are deleted, then the
     * downloaded slides are written. No DataUpdatedFor event follows this write.
     */
    private void getRegionalForecastSlides(final int regionalForecastId, String startDate, String endDate) {
        BusManager.get().post(new LoadingEvent(true));
        MIOService service = ServiceFactory.createService(MIOService.class);
        service.getRegionalForecastSlides(regionalForecastId, startDate, endDate)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RegionalForecastSlide>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        BusManager.get().post(new LoadingEvent(false));
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<RegionalForecastSlide> regionalForecastSlides) {
                        try {
                            Dao<RegionalForecastSlide, Integer> slidesDao = dbHelper.getRegionalSlideDao();
                            // Deleting first drops slides that the new download no longer
                            // contains; createOrUpdate alone would keep them.
                            List<RegionalForecastSlide> valid = slidesDao.queryForEq("forecastId", regionalForecastId);
                            slidesDao.delete(valid);

                            for (RegionalForecastSlide slide : regionalForecastSlides) {
                                slidesDao.createOrUpdate(slide);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        BusManager.get().post(new LoadingEvent(false));
                    }
                });
    }

    /**
     * Both bounds are local time with millisecond precision and no zone offset, and the end is
     * seven days after the start. Each call reads the clock on its own, so the two values sent for
     * one category come from separate clock reads.
     */
    private String getSlideDate(boolean isStart) {
        DateTime today = DateTime.now();
        DateTimeFormatter dtFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
        String mToday = dtFormat.print(today);
        String nextWeek = dtFormat.print(today.plusDays(7));
        if (isStart) {
            return mToday;
        } else {
            return nextWeek;
        }

    }


    /**
     * Upserts every tide region and starts an entry download for each with the same reference
     * date, then announces the region list. Because each entry download adds its own LoadingEvent,
     * the spinner stays up until the last region's entries arrive.
     */
    private void getTides(Date reference) {
        BusManager.get().post(new LoadingEvent(true));
        MIOService service = ServiceFactory.createService(MIOService.class);
        service.getTideRegions()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListResponse<TideRegion>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        BusManager.get().post(new LoadingEvent(false));
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ListResponse<TideRegion> response) {
                        List<TideRegion> regions = response.getResults();
                        try {
                            Dao<TideRegion, Integer> regionDao = dbHelper.getTideRegionDao();
                            for (TideRegion region : regions) {
                                regionDao.createOrUpdate(region);
                                getTidesForRegion(region, reference);
                            }
                            BusManager.get().post(new DataUpdatedFor.TideRegionList());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        BusManager.get().post(new LoadingEvent(false));
                    }
                });
    }

    private void getTidesForRegion(final TideRegion region, Date reference) {
        BusManager.get().post(new LoadingEvent(true));
        // DateRange derives the start and end bounds sent to the service from the reference date.
        DateRange range = new DateRange(reference);
        MIOService service = ServiceFactory.createService(MIOService.class);
        service.getTideEntries(region.getId(), range.getStart(), range.getEnd())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Subscriber<List<TideEntry>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BusManager.get().post(new LoadingEvent(false));
                            }
                        });
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<TideEntry> tideEntries) {
                        // Entries are upserted and tied to the region without deleting old rows,
                        // so stored entries outside the new range remain.
                        try {
                            Dao<TideEntry, Integer> tideEntryDao = dbHelper.getTideEntryDao();
                            for (TideEntry tideEntry : tideEntries) {
                                tideEntry.setTideRegion(region);
                                tideEntryDao.createOrUpdate(tideEntry);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BusManager.get().post(new DataUpdatedFor.TideRegionEntries(region));
                                }
                            });
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BusManager.get().post(new LoadingEvent(false));
                            }
                        });
                    }
                });
    }

    /**
     * Starts a fresh MainActivity in a new task, finishes this one and then ends the process, so
     * the next onCreate applies the stored language from scratch.
     */
    private void restartApp() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        // exit(0) ends the whole process immediately after the new activity is requested.
        Runtime.getRuntime().exit(0);
    }

    /**
     * Falls back to the second ACTION_VIEW intent when no activity handles the first; both URIs
     * come from the more_youtube_video string.
     */
    public void watchYoutubeVideo() {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_youtube_video)));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_youtube_video)));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * Returns the activity-scoped ViewModel created in onCreate, so every fragment reads the same
     * tourist information.
     */
    public TouristInfoViewmodel getTouristInfoViewmodel() {
        return touristInfoViewModel;
    }
}
