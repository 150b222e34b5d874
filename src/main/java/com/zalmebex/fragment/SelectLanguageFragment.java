/*
 * Lets the user choose the app language from a spinner and relabels the HomeActivity toolbar and
 * menu to match. The choice is stored in the static Constants.MY_LANGUAGE, which other screens
 * read. On view creation it fills the spinner with a prompt and the two languages, applies labels
 * for the language already set and shows the connectivity banner. onActivityCreated then fetches
 * the user's points and writes them to preferences and the activity's totalPoints view. The host
 * must be a HomeActivity, since every label update casts to it.
 */
package com.zalmebex.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmebex.ConnectivityManager.ConnectivityReceiver;
import com.zalmebex.ConnectivityManager.MyApplication;
import com.zalmebex.Constants;
import com.zalmebex.HomeActivity;
import com.zalmebex.R;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.RegisterResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectLanguageFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        ConnectivityReceiver.ConnectivityReceiverListener {

    private Spinner spinner;
    /**
     * Backs the spinner with the prompt at index 0, then ENGLISH at 1 and TELUGU at 2.
     */
    private ArrayAdapter<String> dataAdapter;
    private String TAG = SelectLanguageFragment.class.getSimpleName();
    private TextView noInternet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_language, null);
        spinner = (Spinner) view.findViewById(R.id.languageSpinner);
        noInternet = (TextView) view.findViewById(R.id.noInternetSelectLang);
        spinner.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<>();
        // Index 0 is a prompt, not a language; onItemSelected skips it with its position > 0 test.
        categories.add(getString(R.string.select_language));
        categories.add(Constants.ENGLISH);
        // The selected item text is stored unchanged in Constants.MY_LANGUAGE, which the other
        // screens compare with Constants.TELUGU.
        categories.add(Constants.TELUGU);
        dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter leads the spinner to report its initial selection, position 0, which
        // onItemSelected ignores, so opening this screen doesn't change the language.
        spinner.setAdapter(dataAdapter);
        setLanguage();
        checkConnection();
        return view;
    }

    /**
     * Applies labels for the language chosen earlier, so reopening this screen keeps the menu in
     * that language even though the spinner starts at the prompt.
     */
    private void setLanguage() {
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            changeLanguageToTelugu();
        } else {
            changeLanguageToEnglish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The points request uses the user id saved in default preferences, sent as an empty
        // string when none is stored.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");
        RestInterface service;
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            service = ServiceGenerator.createService(RestInterface.class);
        } else {
            service = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        service.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // On status "1" the data string is parsed and stored under TOTAL_POINTS and shown;
                // for example, "250" stores 250 and shows "250". If parsing throws, putInt isn't
                // reached, the exception is logged and commit still runs.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity) getActivity()).totalPoints.setText("" + Integer.parseInt(registerResponse.getData()));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    editor.commit();
                }
                // For any status the header ends up showing the stored total, 0 if nothing was
                // ever saved, but only while the fragment is attached.
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).totalPoints.setText(sharedPreferences.getInt(Constants.TOTAL_POINTS, 0) + "");
                }
            }

            // Failures are ignored; totalPoints keeps whatever it showed before.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        if (position > 0) {
            // The spinner text becomes the global language value; picking index 2 stores
            // Constants.TELUGU, which the test below and the other screens' checks then match.
            Constants.MY_LANGUAGE = item;
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                changeLanguageToTelugu();
            } else {
                changeLanguageToEnglish();
            }
        }
    }

    /**
     * Sets each HomeActivity label this screen controls, including the toolbar title, from its
     * English string resource. changeLanguageToTelugu sets the same views from the _tel variants,
     * so a label added to one should be added to the other.
     */
    private void changeLanguageToEnglish() {
        ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.select_language));
        ((HomeActivity)getActivity()).logout.setText(getString(R.string.logout));
        ((HomeActivity)getActivity()).playGame.setText(getString(R.string.play_game));
        ((HomeActivity)getActivity()).profileNav.setText(getString(R.string.profile));
        ((HomeActivity)getActivity()).termsCondTextMenu.setText(getString(R.string.td));
        ((HomeActivity)getActivity()).callUsMenu.setText(getString(R.string.callUs));
        ((HomeActivity)getActivity()).callUsTelugu.setText(getString(R.string.callUs_telugu));
        ((HomeActivity)getActivity()).playHistNav.setText(getString(R.string.playHist));
        ((HomeActivity)getActivity()).liveResultNav.setText(getString(R.string.liveRes));
        ((HomeActivity)getActivity()).pannaChart.setText(getString(R.string.pana_chart));
        ((HomeActivity)getActivity()).redeemPoints.setText(getString(R.string.redeem));
        ((HomeActivity)getActivity()).pointHist.setText(getString(R.string.point));
        ((HomeActivity)getActivity()).selectLanguage.setText(getString(R.string.select_language));
    }

    /**
     * Mirror of changeLanguageToEnglish, using the _tel resources for the same views in the same
     * order.
     */
    private void changeLanguageToTelugu() {
        ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.select_language_tel));
        ((HomeActivity)getActivity()).logout.setText(getString(R.string.logout_tel));
        ((HomeActivity)getActivity()).playGame.setText(getString(R.string.play_game_tel));
        ((HomeActivity)getActivity()).profileNav.setText(getString(R.string.profile_tel));
        ((HomeActivity)getActivity()).termsCondTextMenu.setText(getString(R.string.td_tel));
        ((HomeActivity)getActivity()).callUsMenu.setText(getString(R.string.callUs_tel));
        ((HomeActivity)getActivity()).callUsTelugu.setText(getString(R.string.callUs_telugu_tel));
        ((HomeActivity)getActivity()).playHistNav.setText(getString(R.string.playHist_tel));
        ((HomeActivity)getActivity()).liveResultNav.setText(getString(R.string.liveRes_tel));
        ((HomeActivity)getActivity()).pannaChart.setText(getString(R.string.pana_chart_tel));
        ((HomeActivity)getActivity()).redeemPoints.setText(getString(R.string.redeem_tel));
        ((HomeActivity)getActivity()).pointHist.setText(getString(R.string.point_tel));
        ((HomeActivity)getActivity()).selectLanguage.setText(getString(R.string.select_language_tel));
    }

    /**
     * Nothing to do; the language stays as last selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Reads the connection state once, at view creation; later changes come through
     * onNetworkConnectionChanged.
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
        // Makes this fragment the listener passed to MyApplication each time it resumes.
        MyApplication.setConnectivityListener(this);
    }
}
