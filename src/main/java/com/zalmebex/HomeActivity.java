/*
 * Hosts the signed-in screen: a navigation drawer, a toolbar with a points counter, and a single
 * container where each menu choice swaps in a fragment. On creation it starts a server check of
 * the app version and fills the points counter from default SharedPreferences. It then wires every
 * menu view to onClick, loads the first fragment on a fresh start, and sets the menu labels for
 * the current language. Its public totalPoints view is shared state:
 * ActivityStringInfo.getBidPoints casts its context to HomeActivity and writes the refreshed
 * balance there. The support number is kept in preferences and also carried across recreation
 * through the saved-state bundle.
 */
package com.zalmebex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.forceupdate.UpdateMeeDialog;
import com.zalmebex.fragment.DashboardFragment;
import com.zalmebex.fragment.PanaChartFragment;
import com.zalmebex.fragment.PlayHistoryFragment;
import com.zalmebex.fragment.PointsHistoryFragment;
import com.zalmebex.fragment.ProfileFragment;
import com.zalmebex.fragment.RedeemFragment;
import com.zalmebex.fragment.SelectLanguageFragment;
import com.zalmebex.fragment.ViewResultsFragment;
import com.zalmebex.model.GetVersionCode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The type Home activity.
 */
public class HomeActivity extends AppCompatActivity implements SwitchFragmnentInterface, View.OnClickListener {


    /**
     * The Drawer.
     */
    public DrawerLayout drawer;


    /**
     * The Play game.
     */
    public TextView playGame;
    /**
     * The Profile nav.
     */
    public TextView profileNav;
    /**
     * The Term cond text menu.
     */
    public TextView termsCondTextMenu;
    /**
     * The Call us text.
     */
    public TextView callUsMenu, callUsTelugu;
    /**
     * The Call us number.
     */
    public String callUsNumber = "";
    /**
     * The Logout.
     */
    public TextView logout;
    /**
     * The Play hist nav.
     */
    public TextView playHistNav;
    /**
     * The Live result nav.
     */
    public TextView liveResultNav;
    /**
     * The Panna chart.
     */
    public TextView pannaChart;
    /**
     * The Redeem points.
     */
    public TextView redeemPoints;
    /**
     * The Point hist.
     */
    public TextView pointHist;
    /**
     * The Select language.
     */
    public TextView selectLanguage;
    /**
     * The Shared preferences 1.
     */
    public SharedPreferences sharedPreferences1;


    /**
     * The Points hist layout.
     */
    public LinearLayout pointsHistLayout;

    //AppBar
    /**
     * The Toolbar title txt.
     */
    public TextView toolbar_title_txt;
    /**
     * The Dynamic back icon.
     */
    public ImageView dynamicBackIcon;

    /**
     * The Dynamic ham image view.
     */
    public ImageView dynamicHamImageView;

    /**
     * Public because ActivityStringInfo.getBidPoints reaches it through a cast of its context and
     * writes the fetched balance into it; the drawer copies its text when opened.
     */
    public TextView totalPoints;

    /**
     * The Points available.
     */
    public TextView pointsAvailable;

    /**
     * The Icons relative layout.
     */
    private RelativeLayout iconsRelativeLayout;

    private static final String TAG = HomeActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Started before the views are looked up, but its callback runs later, once the response
        // arrives.
        appupdate();

        try {
            // getSupportActionBar returns null when the theme has no action bar; that case is
            // caught and only logged.
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            Log.e(TAG, "" + e.getMessage());
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout_home);

        toolbar_title_txt = (TextView) findViewById(R.id.toolbar_title_holdeact);
        dynamicHamImageView = (ImageView) findViewById(R.id.dynamicHamIcon);
        dynamicBackIcon = (ImageView) findViewById(R.id.dynamicBackIcon);


        iconsRelativeLayout = (RelativeLayout) findViewById(R.id.iconsRelativeLayout);

        iconsRelativeLayout.setVisibility(View.VISIBLE);


        totalPoints = (TextView) findViewById(R.id.totalPoints);
        totalPoints.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the last stored balance, or 0 if none has been stored yet; getBidPoints later
        // overwrites both the preference and this text.
        totalPoints.setText("" + sharedPreferences.getInt(Constants.TOTAL_POINTS, 0));


        toolbar_title_txt.setText(getResources().getString(R.string.dashboard));

        dynamicBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //ham icon listener
        dynamicHamImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hamburger icon toggles the drawer that opens from the start edge.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });


        // nav menus
        logout = (TextView) findViewById(R.id.logout);
        playGame = (TextView) findViewById(R.id.dashNav);
        profileNav = (TextView) findViewById(R.id.profileNav);
        termsCondTextMenu = (TextView) findViewById(R.id.termsCondTextMenu);
        callUsMenu = (TextView) findViewById(R.id.callUsMenu);
        callUsTelugu = (TextView) findViewById(R.id.callUsTelugu);
        playHistNav = (TextView) findViewById(R.id.playHistNav);
        liveResultNav = (TextView) findViewById(R.id.liveResultNav);
        pannaChart = (TextView) findViewById(R.id.pannaChart);
        redeemPoints = (TextView) findViewById(R.id.redeemPoints);
        pointHist = (TextView) findViewById(R.id.pointHist);
        selectLanguage = (TextView) findViewById(R.id.selectLanguage);
        pointsAvailable = (TextView) findViewById(R.id.pointsAvailable);

        pointsHistLayout = (LinearLayout) findViewById(R.id.pointHistLayout);


        // Every view registered below goes through the single onClick switch on view id; the
        // points history row is registered through its layout, not through the pointHist text.
        pointsHistLayout.setOnClickListener(this);
        logout.setOnClickListener(this);
        playGame.setOnClickListener(this);
        profileNav.setOnClickListener(this);
        termsCondTextMenu.setOnClickListener(this);
        callUsMenu.setOnClickListener(this);
        callUsTelugu.setOnClickListener(this);
        playHistNav.setOnClickListener(this);
        liveResultNav.setOnClickListener(this);
        pannaChart.setOnClickListener(this);
        redeemPoints.setOnClickListener(this);
        selectLanguage.setOnClickListener(this);


        // for the first time app loads
        if (savedInstanceState == null) {
            sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
            boolean hasRegisteredIn = sharedPreferences1.getBoolean(Constants.HASREGISTER, false);
            callUsNumber = sharedPreferences1.getString(Constants.CALLMOBILENUMBER, "");
            // Users with the HASREGISTER flag set open on the profile, all others on the
            // dashboard; replace is done without addToBackStack so Back never returns to an empty
            // container.
            if (hasRegisteredIn) {
                Fragment fragment = new ProfileFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.commit();
            } else {
                Fragment fragment = new DashboardFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.commit();
            }
        }

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Hides the soft keyboard as soon as the drawer starts moving, so it does not stay
                // over the drawer; with no focused view there is no keyboard to hide.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.e(TAG, "hello open");
                try {
                    // Copies the toolbar balance into the drawer on each open, so the drawer shows
                    // whatever getBidPoints last wrote.
                    pointsAvailable.setText(totalPoints.getText().toString());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Must run after all menu views are looked up above, since it sets text on each of them.
        setLanguages();
    }

    /**
     * Asks the server for the current version name and shows the force-update dialog from inside
     * the response callback, so the check works on the first call, with no cached value needed.
     */
    private void appupdate() {

        RestInterface restInterface;

        // The Telugu setting selects one service and every other language value the English one.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        restInterface.get_version_code(new Callback<GetVersionCode>() {
            @Override
            public void success(GetVersionCode resp, Response response) {

                try {
                    Log.e("appupdate", getPackageName());
                    String versionUpdated = resp.getData();
                    PackageInfo info = null;
                    int version_code = 0;
                    String packageName = getPackageName();
                    try {
                        info = getPackageManager().getPackageInfo(
                                packageName, 0);
                        version_code = info.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If the package lookup failed, info is still null here; the resulting
                    // exception is caught by the outer catch and no dialog appears.
                    String version_name = info.versionName;
                    Log.d("versionCode", "UpdatedVersion" + versionUpdated + "CurrentVersion-" + version_name);
                    Log.i("updated version code", String.valueOf(version_code) + "  " + version_name);
                    // An exact string match against versionName, so any difference shows the
                    // dialog, an empty server value included; for example "2.1" from the server
                    // and an installed "2.1.0" count as different.
                    if (!version_name.equals(versionUpdated)) {
                        UpdateMeeDialog dialog = new UpdateMeeDialog();
                        // HomeActivity.this is needed because inside the anonymous callback this
                        // refers to the Callback.
                        dialog.showDialogAddRoute(HomeActivity.this, packageName);
                    }
                } catch (Exception e) {
                    Log.e("appupdate", "update check failed", e);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is only logged; the user sees no dialog and can keep using the
                // app.
                Log.e("ErrorCode", error.getMessage());
            }
        });


    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        // Re-reads the number from preferences rather than trusting the field, so the bundle gets
        // the latest stored value.
        callUsNumber = sharedPreferences1.getString(Constants.CALLMOBILENUMBER, "");
        savedInstanceState.putString("mobile", "" + callUsNumber);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        callUsNumber = savedInstanceState.getString("mobile");
    }


    /**
     * Private and called only from onCreate, so these labels change only when the activity is
     * created again after Constants.MY_LANGUAGE changes; any value other than the Telugu one gets
     * the English strings.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            logout.setText(getString(R.string.logout_tel));
            playGame.setText(getString(R.string.play_game_tel));
            profileNav.setText(getString(R.string.profile_tel));
            termsCondTextMenu.setText(getString(R.string.td_tel));
            callUsMenu.setText(getString(R.string.callUs_tel));
            callUsTelugu.setText(getString(R.string.callUs_telugu_tel));
            playHistNav.setText(getString(R.string.playHist_tel));
            liveResultNav.setText(getString(R.string.liveRes_tel));
            pannaChart.setText(getString(R.string.pana_chart_tel));
            redeemPoints.setText(getString(R.string.redeem_tel));
            pointHist.setText(getString(R.string.point_tel));
            selectLanguage.setText(getString(R.string.select_language_tel));
        } else {
            logout.setText(getString(R.string.logout));
            playGame.setText(getString(R.string.play_game));
            profileNav.setText(getString(R.string.profile));
            termsCondTextMenu.setText(getString(R.string.td));
            callUsMenu.setText(getString(R.string.callUs));
            callUsTelugu.setText(getString(R.string.callUs_telugu));
            playHistNav.setText(getString(R.string.playHist));
            liveResultNav.setText(getString(R.string.liveRes));
            pannaChart.setText(getString(R.string.pana_chart));
            redeemPoints.setText(getString(R.string.redeem));
            pointHist.setText(getString(R.string.point));
            selectLanguage.setText(getString(R.string.select_language));
        }
    }



    @Override
    public void switchFragment(Fragment fragment) {
        // Each call builds a new transaction that replaces the container and adds it to the back
        // stack, so Back returns to the previous fragment; picking the same menu twice stacks two
        // instances.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void switchAct(Intent intent) {

        // Thin wrapper so fragments can launch activities through the SwitchFragmnentInterface
        // without knowing this class.
        startActivity(intent);

    }


    @Override
    public void onClick(View v) {
        // Almost every navigation case closes the drawer first when it is open, then shows its
        // target.
        switch (v.getId()) {

            case R.id.selectLanguage:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new SelectLanguageFragment());
                break;

            case R.id.dashNav:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new DashboardFragment());
                break;


            case R.id.pointHistLayout:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new PointsHistoryFragment());
                break;
            case R.id.profileNav:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new ProfileFragment());
                break;

            case R.id.playHistNav:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new PlayHistoryFragment());
                break;
            case R.id.liveResultNav:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new ViewResultsFragment());
                break;
            case R.id.pannaChart:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new PanaChartFragment());
                break;
            case R.id.redeemPoints:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new RedeemFragment());
                break;

            case R.id.callUsMenu:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                // The stored number has no leading plus, so one is added: a stored "12345" becomes
                // "tel:+12345"; ACTION_DIAL only opens the dialer prefilled and places no call.
                ActivityStringInfo.dialNum(HomeActivity.this, "+"+callUsNumber);
                break;

            case R.id.callUsTelugu:

                // Same dial action as callUsMenu, but the drawer is left as it is.
                ActivityStringInfo.dialNum(HomeActivity.this, "+"+callUsNumber);
                break;

            case R.id.termsCondTextMenu:

                //close the drawer
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                // Terms open as a separate activity, not as a fragment in the container.
                switchAct(new Intent(HomeActivity.this, TermsAndConditionsActivity.class));

                break;
            case R.id.logout:
                //start main activity

                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                // Only HASLOGGEDIN is removed; other stored values such as the point balance stay.
                // commit writes synchronously, so the flag is gone before finish removes this
                // screen and Back from MainActivity cannot return here.
                startActivity(intent);

                SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
                SharedPreferences.Editor editor = sharedPreferences2.edit();
                editor.remove(Constants.HASLOGGEDIN);
                editor.commit();
                finish();

                break;

        }
    }
}
