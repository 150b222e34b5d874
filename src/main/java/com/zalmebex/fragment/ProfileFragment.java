/*
 * Hosts the profile screen as two swipeable tabs, personal details and bank details, and refreshes
 * the toolbar's point total. onCreateView inflates the layout and writes false under
 * Constants.HASREGISTER in the default shared preferences every time the view is created.
 * onViewCreated fills the ViewPager through setupViewPager and then binds a SlidingTabLayout to it
 * with evenly spread tabs, a white indicator and a page listener that only logs. onActivityCreated
 * sets the localized toolbar title and OK text, then requests the point total and stores it the
 * same way PointsHistoryFragment does.
 */
package com.zalmebex.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmebex.Constants;
import com.zalmebex.HomeActivity;
import com.zalmebex.R;
import com.zalmebex.SwitchFragmnentInterface;
import com.zalmebex.adapter.ViewPagerAdapter;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {

/**
 * Both are assigned during onViewCreated through setupViewPager, so they are null before the view
 * exists.
 */
ViewPager viewPager;
    ViewPagerAdapter adapter;
    private SwitchFragmnentInterface switchFragmnentInterface;
    private static final String TAG=ProfileFragment.class.getSimpleName();
/**
 * Replaced with the localized OK text in onActivityCreated.
 */
private String okStr="Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_profile,container,false);
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // Because this runs on each view creation, the flag reads false whenever the profile
        // screen has been shown; commit writes it before the view is returned.
        editor.putBoolean(Constants.HASREGISTER,false);
        editor.commit();

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager=(ViewPager)view.findViewById(R.id.pager);
        // The pager gets its adapter here, before the tab strip is bound to it below.
        setupViewPager(viewPager);
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);
        mSlidingTabLayout.setDistributeEvenly(true);

        // Returns the same white for every tab position.
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.white);
            }
        });

        mSlidingTabLayout.setViewPager(viewPager);


        // A simple OnPageChangeListener to detect page changes
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i(TAG, "onPageScrolled "+position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected "+position);
                if(position==3)
                {
                    Log.i(TAG, "in 3 ");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         // This check picks the title and OK text, and the same check just below picks the service
         // factory.
         if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
           ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.profile_tel));
              okStr=getString(R.string.ok_tel);
    }else {
             ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.profile));
             okStr=getString(R.string.ok);
         }
        final SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to an empty string when no user id has been stored, and the request is still
        // sent with it.
        final String userId=sharedPreferences.getString(Constants.USER_ID,"");

        RestInterface restInterface;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        }else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        // This mirrors the refresh in PointsHistoryFragment. Status "1" stores the parsed total,
        // and the label shows the stored value, or 0 if none was ever stored, while attached.
        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG,registerResponse.getMessage());
                if (registerResponse.getStatus().equals("1")){
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    try {
                        // If the data is not an integer, parseInt throws before putInt, the
                        // exception is logged, and commit then writes no new total.
                        editor.putInt(Constants.TOTAL_POINTS,Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity)getActivity()).totalPoints.setText("" + Integer.parseInt(registerResponse.getData()));
                    }catch (Exception e){
                        Log.e(TAG,e.getMessage());
                    }
                    editor.commit();
                }
                if (getActivity() != null) {
                    ((HomeActivity)getActivity()).totalPoints.setText(""+sharedPreferences.getInt(Constants.TOTAL_POINTS,0));
                }
            }
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    // Add the profile and bank details tabs to the ViewPager
    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        adapter=new ViewPagerAdapter(getChildFragmentManager());
        // The order of the calls sets the page positions: personal details at 0 and bank details
        // at 1, each paired with a title in the chosen language.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            adapter.addFragment(new PersonalDetailsFragment(), getResources().getString(R.string.profile_tel));
            adapter.addFragment(new BankDetailsFragment(), getResources().getString(R.string.bank_details_tel));
        }else {
            adapter.addFragment(new PersonalDetailsFragment(), getResources().getString(R.string.profile));
            adapter.addFragment(new BankDetailsFragment(), getResources().getString(R.string.bank_details));
        }
        // Setting the adapter makes both tab fragments available to the pager, which onViewCreated
        // then hands to the tab strip.
        viewPager.setAdapter(adapter);
    }
}
