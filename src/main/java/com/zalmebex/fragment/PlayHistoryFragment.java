/*
 * Lists the user's play history, with a search box that filters it. Once the activity exists, the
 * loading bar is shown and the user id from default shared preferences is sent twice: once to
 * refresh the stored point total and the HomeActivity toolbar count, and once to fetch the
 * history. A non-empty history gets an adapter, spacing and the search listener, so filter calls
 * reach the adapter only after it exists. A status other than "1" shows the server message
 * instead. The toolbar title and the OK label follow Constants.MY_LANGUAGE, and a no-internet
 * label tracks the connectivity listener registered in onResume.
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
import com.zalmebex.adapter.UserHistAdapter;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.classes.VerticalSpacingDecoration;
import com.zalmebex.model.PlayHistory;
import com.zalmebex.model.RegisterResponse;
import com.zalmebex.model.UserHistoryResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayHistoryFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener, ConnectivityReceiver.ConnectivityReceiverListener {
    RecyclerView rv;
    /**
     * Holds the last non-empty history from the server and stays null until one arrives.
     */
    List<PlayHistory> list = null;
    UserHistAdapter mAdapter;
    ProgressBar historyProgressbar;
    private TextView no_Internet;
    private static final String TAG = PlayHistoryFragment.class.getSimpleName();

    private SearchView mSearchView;
    private String okStr="Ok";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_history, container, false);
        rv = (RecyclerView) view.findViewById(R.id.recycler_view);
        no_Internet = (TextView) view.findViewById(R.id.noInternetHistory);
        historyProgressbar = (ProgressBar) view.findViewById(R.id.historyProgressbar);
        // Vertical linear layout; the adapter is attached later, and only once a non-empty history
        // arrives.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        mSearchView = (SearchView) view.findViewById(R.id.search_view);
        setLanguages();
        checkConnection();
        return view;
    }

    /**
     * Writes the title into HomeActivity's toolbar, so the host must be a HomeActivity; the cast
     * fails for any other activity.
     */
    private void setLanguages() {
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {

            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.history_tel));
            okStr = getString(R.string.ok_tel);
        }
        else{
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.history));
            okStr=getString(R.string.ok);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shown before both requests; only the history callbacks hide it, whatever happens to the
        // points request.
        historyProgressbar.setVisibility(View.VISIBLE);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");

        RestInterface restInterface;
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        }
        else{
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {

                Log.e(TAG, registerResponse.getMessage());
                // This is the same points refresh as on the profile screen: status "1" with
                // integer data updates the stored total, and every success then shows the stored
                // total in the toolbar, or 0 if none was saved.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity)getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    editor.commit();
                }
                if (getActivity() != null) {
                    ((HomeActivity)getActivity()).totalPoints.setText(""+sharedPreferences.getInt(Constants.TOTAL_POINTS, 0));
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        restInterface.getUserHist(userId, new Callback<UserHistoryResponse>() {
            @Override
            public void success(UserHistoryResponse userHistoryResponse, Response response) {
                historyProgressbar.setVisibility(View.GONE);
                // A screen already left has no activity for the list or a dialog.
                if (getActivity() == null) {
                    return;
                }
                if (userHistoryResponse.getStatus().equals("1")) {
                    // A status "1" reply with a null or empty list shows nothing and sets up no
                    // search, which leaves mSearchView without a listener.
                    if(userHistoryResponse.getPlayHistoryList()!=null&&userHistoryResponse.getPlayHistoryList().size()>0) {
                        list = userHistoryResponse.getPlayHistoryList();
                        mAdapter = new UserHistAdapter(getActivity(), list);
                        rv.setAdapter(mAdapter);
                        // A spacing of 34 is added each time a non-empty list arrives; this
                        // callback runs once per onActivityCreated.
                        rv.addItemDecoration(new VerticalSpacingDecoration(34));
                        // Search is wired only here, after mAdapter is set, which keeps
                        // onQueryTextChange from reaching a null adapter.
                        setupSearchView();
                    }
                }
                else
                {
                    ActivityStringInfo.showDialog(getActivity(),userHistoryResponse.getMessage(),okStr);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                historyProgressbar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Shows the search field expanded, with a submit button and a hint from R.string.search_here;
     * unlike the title, the hint does not change with the language.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getResources().getString(R.string.search_here));

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change to the text filters the list again through the adapter; returning true marks
        // the change as handled.
        mAdapter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is not handled here; returning false leaves it to the SearchView's default
        // handling, since filtering already follows each text change.
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sets the no-internet label from the connection state at view creation; later changes come
     * through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    // Showing the connection status in the no-internet label
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            no_Internet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        } else {
            no_Internet.setVisibility(View.VISIBLE);
            no_Internet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", "" + isConnected);
        }

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment with MyApplication on each resume, so connectivity changes reach
        // onNetworkConnectionChanged.
        MyApplication.setConnectivityListener(this);
    }
}
