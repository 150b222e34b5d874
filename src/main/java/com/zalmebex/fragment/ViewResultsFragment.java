/*
 * Lists vendor results in a vertical RecyclerView and refreshes the user's points in the
 * HomeActivity header. onCreateView sets up the list and the connectivity banner.
 * onActivityCreated sets the localized title and button label, picks the service for the language
 * and shows the progress bar. It then sends two independent asynchronous requests, getBidPoints
 * and getVendorResults. Only the results request's callbacks hide the progress bar, and only it
 * can show a dialog.
 */
package com.zalmebex.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmebex.ActivityStringInfo;
import com.zalmebex.ConnectivityManager.ConnectivityReceiver;
import com.zalmebex.ConnectivityManager.MyApplication;
import com.zalmebex.Constants;
import com.zalmebex.HomeActivity;
import com.zalmebex.R;
import com.zalmebex.adapter.ViewResultAdapterSecond;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.RegisterResponse;
import com.zalmebex.model.ViewResultResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViewResultsFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener{

    private static final String TAG = ViewResultsFragment.class.getSimpleName();
    /**
     * Dialog button label; starts as "Ok" and is replaced in onActivityCreated from the language
     * test.
     */
    private String okStr = "Ok";
    ProgressBar vrProgressbar;
    RecyclerView rv;
    ArrayList<String> clockLogicNumbers;
    private TextView noInternet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_results, container, false);
        rv = (RecyclerView)view.findViewById(R.id.recycler_viewVR);
        vrProgressbar = (ProgressBar)view.findViewById(R.id.vrProgressbar);
        noInternet = (TextView) view.findViewById(R.id.noInternetViewResult);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        checkConnection();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RestInterface service;
        // Title, service factory and okStr all come from this one language test, so they always
        // switch together.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.view_result_tel));
            service = ServiceGenerator.createService(RestInterface.class);
            okStr = getString(R.string.ok_tel);
        } else {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.view_result));
            service = ServiceGenerator.createServiceEnglish(RestInterface.class);
            okStr = getString(R.string.ok);
        }
        // Shown before both requests are sent; only the getVendorResults callbacks hide it.
        vrProgressbar.setVisibility(View.VISIBLE);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // An absent user id is sent as an empty string.
        String userId = sharedPreferences.getString(Constants.USER_ID, "");
        service.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // Only status "1" updates the total; for example, data "250" stores 250 under
                // TOTAL_POINTS and shows "250". A value that fails to parse is logged and nothing
                // new is stored.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity) getActivity()).totalPoints.setText("" + Integer.parseInt(registerResponse.getData()));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    // Runs even if the try block threw, so a value already passed to putInt is
                    // saved. The lines below show the stored total, or 0 if none, while attached.
                    editor.commit();
                }
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).totalPoints.setText(sharedPreferences.getInt(Constants.TOTAL_POINTS, 0) + "");
                }
            }

            // A failed points request changes nothing on screen.
            @Override
            public void failure(RetrofitError error) {

            }
        });

        service.getVendorResults(new Callback<ViewResultResponse>() {
            @Override
            public void success(ViewResultResponse viewResultResponse, Response response) {
                // Hidden first, so the bar clears whatever status the response has.
                vrProgressbar.setVisibility(View.GONE);
                if (viewResultResponse.getStatus().equals("1")) {
                    // The adapter is set only for a non-null, non-empty list; status "1" with no
                    // rows leaves the list without an adapter and shows no message.
                    if (viewResultResponse.getViewResultModelList() != null
                            && viewResultResponse.getViewResultModelList().size() > 0) {
                        ViewResultAdapterSecond adapter = new ViewResultAdapterSecond(viewResultResponse.getViewResultModelList());
                        rv.setAdapter(adapter);
                    }
                } else {
                    // Any status other than "1" shows the server's message with the localized
                    // button label.
                    ActivityStringInfo.showDialog(getActivity(), viewResultResponse.getMessage(), okStr);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed results request only hides the bar; no message is shown.
                vrProgressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the connection state once, at view creation.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    /**
     * Hides the noInternet text when connected and otherwise shows it with the noInternet string.
     */
    private void showSnack(boolean isConnected) {
        if(isConnected) {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", ""+isConnected);
        } else {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", ""+isConnected);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this fragment the listener passed to MyApplication again each time it resumes.
        MyApplication.setConnectivityListener(this);
    }
}
