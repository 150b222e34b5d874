/*
 * Hosts the login flow: on first creation it fills frame_container with a LoginFragment, wires a
 * custom toolbar whose back icon runs Back handling and whose menu icon toggles the left drawer,
 * and starts a server version check whose callback may open UpdateMeeDialog. switchFragment and
 * switchAct let a caller holding this activity replace the shown fragment or start another
 * activity. Back closes an open drawer first, then pops the fragment back stack, and finishes only
 * when that stack is empty.
 */
package com.zalmebex;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.forceupdate.UpdateMeeDialog;
import com.zalmebex.fragment.LoginFragment;
import com.zalmebex.model.GetVersionCode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, SwitchFragmnentInterface {

    private static final String TAG = MainActivity.class.getSimpleName() ;
    /**
     * Holds the LoginFragment added on first creation; it stays null when the activity is
     * recreated from saved state.
     */
    Fragment fragment;
    public   ImageView dynamicHamImageView=null;
    public   TextView  toolbar_title_txt=null;
    public ImageView dynamicBackIcon;
    DrawerLayout drawer;
    public String fetchedVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_testing );
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
         // Starts the version check; its result arrives later through a callback rather than
         // before onCreate continues.
         appupdate();


        // getSupportActionBar returns null when the theme gives no action bar; the
        // NullPointerException is caught and logged instead of crashing.
        try {
            getSupportActionBar().hide();
        }catch (NullPointerException ex){
            Log.e(TAG,ex.getMessage());
        }

        // Only on first creation: after recreation the fragment manager restores the fragment
        // already in frame_container, and a second replace would swap it for a new LoginFragment.
        if (savedInstanceState == null) {
             fragment = new LoginFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.commit();
        }
        toolbar_title_txt=(TextView) findViewById(R.id.toolbar_title_holdeact);
        dynamicHamImageView = (ImageView)findViewById(R.id.dynamicHamIcon);
        dynamicBackIcon=(ImageView)findViewById(R.id.dynamicBackIcon);
        toolbar_title_txt.setText("Login");
        dynamicBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
       dynamicHamImageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(!drawer.isDrawerOpen(Gravity.LEFT)){
                    drawer.openDrawer(Gravity.LEFT);

                  }else {
                    drawer.closeDrawer(Gravity.LEFT);
                }

            }
        });

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawer.requestFocus();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * Picks the Telugu or English REST service by Constants.MY_LANGUAGE and asks for the server's
     * version name. It is compared with the installed versionName by exact string match, so any
     * difference opens UpdateMeeDialog, whether older or newer: installed "1.3" against server
     * "1.2" opens it too.
     */
    private  void appupdate(){
        RestInterface restInterface;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
             restInterface = ServiceGenerator.createService(RestInterface.class);
        }else {
             restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        restInterface.get_version_code(new Callback<GetVersionCode>() {
            @Override
            public void success(GetVersionCode resp, Response response) {
                try {
                    // versionCode is only logged; the decision below uses versionName.
                    int versionCode=0;
                    String appPackageName = getPackageName();
                    Log.e("appupdate",getPackageName());
                    String versionUpdated=resp.getData();
                    PackageInfo pInfo = null;
                    try {
                        pInfo = getPackageManager().getPackageInfo(appPackageName, 0);
                        versionCode = pInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package lookup fails, pInfo stays null and reading versionName
                        // throws; the outer catch logs that and no dialog opens.
                        e.printStackTrace();
                    }
                    String versionName = pInfo.versionName;

                    Log.d("versionCode", "UpdatedVersion : "+versionUpdated + "  CurrentVersion-"+versionName);

                    Log.i("updated version code", String.valueOf(versionCode) + "  " + versionName);
                    if (!versionName.equals(versionUpdated)) {
                        UpdateMeeDialog meeDialog= new UpdateMeeDialog();
                        meeDialog.showDialogAddRoute(MainActivity.this, appPackageName);
                    }
                } catch (Exception ex) {
                    // Any exception while comparing or opening the dialog is logged, and the check
                    // ends quietly.
                    Log.e("appupdate", "update check failed", ex);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failures are only logged; no update prompt appears.
                Log.e("ErrorCode", error.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // With no back-stack entries the default Back runs and finishes this activity;
            // otherwise the newest entry is popped.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
               getSupportFragmentManager().popBackStack();
            }
        }

    }




    @Override
    public void switchFragment(Fragment fragment) {
        // Commits without addToBackStack, so the popBackStack branch of onBackPressed cannot
        // return to the replaced fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,fragment).commit();
    }

    @Override
    public void switchAct(Intent intent) {

        // Starts the target activity and leaves this one running beneath it.
        startActivity(intent);
    }

}
