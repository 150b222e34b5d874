/*
 * Shows the signed-in user's point history in a searchable vertical list and refreshes the
 * toolbar's point total. onCreateView inflates the layout, sets a vertical LinearLayoutManager and
 * shows or hides the no-internet label from a one-time connectivity check. onResume then registers
 * the fragment as the app's connectivity listener so later changes toggle the same label.
 * onActivityCreated picks the Telugu or English service and strings from Constants.MY_LANGUAGE,
 * shows the progress bar and sends two requests keyed by the stored user id: one for the point
 * total, kept in shared preferences, and one for the history list. The search view is wired only
 * once a non-empty list arrives, because filtering goes through the adapter created at that point.
 */
package com.zalmebex.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import com.zalmebex.adapter.PointsHistAdapter;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.classes.VerticalSpacingDecoration;
import com.zalmebex.model.PointHistory;
import com.zalmebex.model.PointHistoryResponse;
import com.zalmebex.model.RegisterResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PointsHistoryFragment extends Fragment implements SearchView.OnQueryTextListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = PointsHistoryFragment.class.getSimpleName();
    RecyclerView rv;
    PointsHistAdapter mAdapter;
    /**
     * Holds the last non-empty history received from the server and stays null until one arrives.
     */
    List<PointHistory> list=null;
    private SearchView mSearchView;
    private TextView noInternet;
    /**
     * These defaults are replaced with localized strings in onActivityCreated and are then used as
     * dialog button text and as the empty-list message.
     */
    private String okStr="Ok";
    private String noData="";
    ProgressBar historyProgressbar;


    public PointsHistoryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_play_history,container,false);
        rv=(RecyclerView) view.findViewById(R.id.recycler_view);
        historyProgressbar=(ProgressBar)view.findViewById(R.id.historyProgressbar);
        noInternet=(TextView)view.findViewById(R.id.noInternetHistory);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        mSearchView = (SearchView) view.findViewById(R.id.search_view);

            // This is a one-off check when the view is built; later changes arrive through
            // onNetworkConnectionChanged once onResume has registered the listener.
            checkConnection();
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RestInterface restInterface;
          // The language setting picks both the service factory and the strings: Telugu uses
          // createService, and any other value uses createServiceEnglish.
          if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
              restInterface=ServiceGenerator.createService(RestInterface.class);
              ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.pointHist_tel));
              okStr=getString(R.string.ok_tel);
              noData=getString(R.string.no_data_tel);
          }else {
              restInterface=ServiceGenerator.createServiceEnglish(RestInterface.class);
              ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.pointHist));
              okStr=getString(R.string.ok);
              noData=getString(R.string.no_data);
          }
        // The bar stays visible until the history request finishes, and only that request's
        // success or failure hides it, not the points request.
        historyProgressbar.setVisibility(View.VISIBLE);
       final SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
       // Falls back to an empty string when no user id has been stored, and both requests are
       // still sent with it.
       final  String userId=sharedPreferences.getString(Constants.USER_ID,"");

        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG,registerResponse.getMessage());
                // Only status "1" updates the stored total. For data "250", 250 is stored and
                // shown. For non-numeric data, parseInt throws before putInt, the exception is
                // logged, and commit writes no new total.
                if (registerResponse.getStatus().equals("1")){
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    try {
                        editor.putInt(Constants.TOTAL_POINTS,Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity)getActivity()).totalPoints.setText("" + Integer.parseInt(registerResponse.getData()));
                    }catch (Exception e){
                        Log.e(TAG,e.getMessage());
                    }
                    editor.commit();
                }
                // The label is reset from the stored value whatever the status was, so it shows
                // the last stored total, or 0 if none exists.
                if (getActivity() != null) {
                    ((HomeActivity)getActivity()).totalPoints.setText(""+sharedPreferences.getInt(Constants.TOTAL_POINTS,0));
                }
            }
            @Override
            public void failure(RetrofitError error) {

            }
        });

        restInterface.redeemPointList(userId, new Callback<PointHistoryResponse>() {
            @Override
            public void success(PointHistoryResponse pointHistoryResponse, Response response) {
                // Hidden before the attachment check, so the bar is cleared even when the result
                // is dropped.
                historyProgressbar.setVisibility(View.GONE);
                // A screen already left has no activity for the list or a dialog.
                if (getActivity() == null) {
                    return;
                }
                // Status "1" with a null list does nothing, status "1" with an empty list shows
                // the no-data dialog, and any other status shows the server's own message.
                if (pointHistoryResponse.getStatus().equals("1")){
                    if (pointHistoryResponse.getPointHistoryList()!=null)
                    {
                        if(pointHistoryResponse.getPointHistoryList().size()>0){
                            list=pointHistoryResponse.getPointHistoryList();
                            // Setup and Handover data to recyclerview
                            mAdapter = new PointsHistAdapter(getActivity(), list,okStr);
                            rv.setAdapter(mAdapter);
                            rv.addItemDecoration(new VerticalSpacingDecoration(34));
                            // Search is wired only here, after mAdapter exists, because
                            // onQueryTextChange calls mAdapter.filter directly.
                            setupSearchView();
                        }else {
                            ActivityStringInfo.showDialog(getActivity(),noData,okStr);
                        }
                    }
                }else {
                    ActivityStringInfo.showDialog(getActivity(),pointHistoryResponse.getMessage(),okStr);
                }
            }
            @Override
            public void failure(RetrofitError error) {
                historyProgressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the field expanded with a submit button, routes query events to this fragment and
     * picks the hint language the same way the rest of the screen does.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            mSearchView.setQueryHint(getResources().getString(R.string.search_here_tel));
        }else {
        mSearchView.setQueryHint(getResources().getString(R.string.search_here));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each edit refilters the adapter's rows with the full current text, and returning true
        // marks the change as handled.
        mAdapter.filter(newText);
        return true;
    }
    //method to get connection status
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }
    //method to show or hide the no-internet message
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        } else {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", "" + isConnected);
        }
    }
        @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called by the connectivity receiver after onResume registers this fragment, and reuses
        // the same label toggling as the first check.
        showSnack(isConnected);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume makes this fragment the current listener whenever it returns
        // to the foreground.
        MyApplication.setConnectivityListener(this);
    }
}
