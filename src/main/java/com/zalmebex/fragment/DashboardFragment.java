/*
 * Runs the betting dashboard screen. It loads the user's point balance and the game ratio values,
 * and, when the server reports games as switched on, loads a vendor list into a spinner. The user
 * then picks an open or close play time and moves to one of four game screens. Picking a radio
 * button or a vendor sends a vendor-time check, and its asynchronous answer sets timeCheckPassed.
 * The four navigation buttons read that flag and the radio state, write the time and vendor into
 * static Constants fields, and ask the host activity to switch fragments. onResume registers the
 * fragment for connectivity changes, which show or hide the no-internet banner.
 */
package com.zalmebex.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmebex.ActivityStringInfo;
import com.zalmebex.ConnectivityManager.ConnectivityReceiver;
import com.zalmebex.ConnectivityManager.MyApplication;
import com.zalmebex.Constants;
import com.zalmebex.HomeActivity;
import com.zalmebex.R;
import com.zalmebex.SwitchFragmnentInterface;
import com.zalmebex.adapter.SpinnerAdapter;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.BaseResponse;
import com.zalmebex.model.ChuttaValueResponse;
import com.zalmebex.model.Game_Switch_Status;
import com.zalmebex.model.GetVendors;
import com.zalmebex.model.GetVendorsResponse;
import com.zalmebex.model.RegisterResponse;
import com.zalmebex.model.VendorTimeCheck;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles clicks from two radio buttons and four navigation buttons in one onClick, and receives
 * connectivity callbacks once registered in onResume.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener,ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = DashboardFragment.class.getSimpleName();

    private Spinner matkaKhelSpinner;
    private Button addCommonPannaBtn,addJodiBtn,addMotorBtn;
    private Button nextButton;
    private RadioButton openRadioButton,closeRadioButton;
    //chutta value
    private TextView chutta_value,single_patta_value,double_patta_value,triple_patta_value,jodi_value,singleText,singlePattaText,doublePattaText,triplePattaText,jodiText,chooseGame,playTime,noInternet,spinnerGame;
    /**
     * Static, so every instance of this fragment shares it; it holds the id of the vendor last
     * picked in the spinner and stays "0" until a pick happens. Both postData and the navigation
     * buttons read it.
     */
    private static String vendorId="0";
    /**
     * Set in onAttach only when the host implements SwitchFragmnentInterface, and cleared in
     * onDetach; the navigation buttons call switchFragment on it.
     */
    SwitchFragmnentInterface fragmnentInterface;
    /**
     * Written only by the postData callbacks. It starts false, so every navigation button shows
     * the play-time prompt until one check returns status "1".
     */
    boolean timeCheckPassed = false;
    /**
     * Button label for the prompt dialogs; setLanguages replaces this default with the localized
     * resource string.
     */
    private String okStr="Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        matkaKhelSpinner = (Spinner)view.findViewById(R.id.matkaKhelSpinner);
        addCommonPannaBtn = (Button) view.findViewById(R.id.addCommonPannaBtn);
        addJodiBtn = (Button) view.findViewById(R.id.addJodiBtn);
        addMotorBtn = (Button)view.findViewById(R.id.addMotorBtn);
        nextButton = (Button)view.findViewById(R.id.nextButton);
        openRadioButton = (RadioButton) view.findViewById(R.id.openRadioButton);
        closeRadioButton = (RadioButton) view.findViewById(R.id.closeRadioButton);

        chutta_value = (TextView) view.findViewById(R.id.chutta_value);
        single_patta_value = (TextView) view.findViewById(R.id.single_patta_value);
        double_patta_value = (TextView) view.findViewById(R.id.double_patta_value);
        triple_patta_value = (TextView) view.findViewById(R.id.triple_patta_value);
        jodi_value = (TextView) view.findViewById(R.id.jodi_value);
        chooseGame = (TextView) view.findViewById(R.id.chooseGame);
        playTime = (TextView) view.findViewById(R.id.playTime);
        singleText = (TextView) view.findViewById(R.id.singleText);
        singlePattaText=(TextView) view.findViewById(R.id.singlePattaText);
        doublePattaText=(TextView) view.findViewById(R.id.doublePattaText);
        triplePattaText=(TextView) view.findViewById(R.id.triplePattaText);
        jodiText=(TextView) view.findViewById(R.id.jodiText);
        noInternet=(TextView)view.findViewById(R.id.noInternetDash) ;
        spinnerGame=(TextView)view.findViewById(R.id.spinnerGame) ;
        // All six clickable views share this fragment as listener, and onClick tells them apart by
        // view id.
        openRadioButton.setOnClickListener(this);
        closeRadioButton.setOnClickListener(this);
        addCommonPannaBtn.setOnClickListener(this);
        addJodiBtn.setOnClickListener(this);
        addMotorBtn.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // setLanguages needs the views bound above. checkConnection sets the banner once at
        // creation, and later changes arrive through onNetworkConnectionChanged after onResume
        // registers the fragment.
        setLanguages();
        checkConnection();
        return view;

    }


    /**
     * Chooses Telugu or English string resources from Constants.MY_LANGUAGE for every label and
     * button. It also sets the toolbar title by casting the host to HomeActivity, so it must run
     * while attached to that activity.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.dashboard_tel));
            chooseGame.setText(getString(R.string.choose_game_tel));
            playTime.setText(getString(R.string.play_time_tel));
            singleText.setText(getString(R.string.chutta_tel));
            singlePattaText.setText(getString(R.string.single_tel));
            doublePattaText.setText(getString(R.string.doble_tel));
            triplePattaText.setText(getString(R.string.triple_tel));
            jodiText.setText(getString(R.string.add_jodi_tel));
            addCommonPannaBtn.setText(getString(R.string.add_common_panna_tel));
            addJodiBtn.setText(getString(R.string.add_jodi_tel));
            addMotorBtn.setText(getString(R.string.add_motor_panna_tel));
            nextButton.setText(getString(R.string.play_game_tel));
            openRadioButton.setText(getString(R.string.open_tel));
            closeRadioButton.setText(getString(R.string.close_tel));
            // Kept in a field so dialogs raised later by selectPlayTime and postData use the same
            // localized button text.
            okStr=getString(R.string.ok_tel);

        }else {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.dashboard));
            chooseGame.setText(getString(R.string.choose_game));
            playTime.setText(getString(R.string.play_time));
            singleText.setText(getString(R.string.chutta));
            singlePattaText.setText(getString(R.string.single));
            doublePattaText.setText(getString(R.string.doble));
            triplePattaText.setText(getString(R.string.triple));
            jodiText.setText(getString(R.string.add_jodi));
            addCommonPannaBtn.setText(getString(R.string.add_common_panna));
            addJodiBtn.setText(getString(R.string.add_jodi));
            addMotorBtn.setText(getString(R.string.add_motor_panna));
            nextButton.setText(getString(R.string.play_game));
            openRadioButton.setText(getString(R.string.open));
            closeRadioButton.setText(getString(R.string.close));
            okStr=getString(R.string.ok);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the ClassCastException is only logged and
        // fragmnentInterface stays null.
        try {
            fragmnentInterface = (SwitchFragmnentInterface)context;
        }
        catch (ClassCastException e){
            Log.e(TAG, e.getMessage());
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host once the fragment is detached.
        fragmnentInterface = null;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts three independent requests (balance, game switch status, game ratio), whose
        // responses can arrive in any order and each update different views.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");
        RestInterface restInterface;
        // The same language test chooses the service builder here and in postData, so every
        // request of this screen is built the same way.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);

        }else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
               // Only status "1" updates the stored balance. The data string is parsed as an int,
               // saved under TOTAL_POINTS, and shown in the toolbar: data "250" stores 250 and
               // displays "250". A parse failure is logged and the stored value stays as it was.
               if (registerResponse.getStatus().equals("1")){
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    try {
                        editor.putInt(Constants.TOTAL_POINTS,Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity)getActivity()).totalPoints.setText("" + Integer.parseInt(registerResponse.getData()));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    // commit writes synchronously, so the read just below already sees the new
                    // balance.
                    editor.commit();
                }

                // Runs for every status, showing the saved balance or 0 if none was ever saved, so
                // a non-"1" reply still displays the last stored value. Failures to reach
                // HomeActivity are only logged.
                try {
                    ((HomeActivity)getActivity()).totalPoints.setText(""+sharedPreferences.getInt(Constants.TOTAL_POINTS,0));
                }catch (Exception e)
                { Log.d("Dashboard Fragment", " exception "+e);}
            }

            // A failed request leaves the toolbar balance as it was.
            @Override
            public void failure(RetrofitError error) {

            }
        });

        // A final copy so the anonymous switch-status callback can reuse the same service for the
        // vendor request.
        final RestInterface vendorRestInterface = restInterface;
        //get_game_switch_status...
        restInterface.game_switch_status(new Callback<Game_Switch_Status>() {
            @Override
            public void success(Game_Switch_Status responseGame_switch_status, Response response) {
                String alertMsg= responseGame_switch_status.getMessage();
                // Status "1" loads the vendor list and status "0" shows the server's message in a
                // dialog, if the fragment still has its activity. Any other status does nothing.
                if (responseGame_switch_status.getStatus().equals("1")){

                    // Vendors are requested only after the switch status is "1", so the spinner
                    // stays empty in every other case.
                    vendorRestInterface.getVendors(new Callback<GetVendorsResponse>() {
                        @Override
                        public void success(GetVendorsResponse getVendorsResponse, Response response) {
                            // The reply can arrive after the fragment has left its activity, and
                            // the adapter needs that activity and its resources.
                            if (getActivity() != null) {
                                if (getVendorsResponse.getStatus().equals("1")) {

                                    // Each spinner item is a GetVendors from the response, which
                                    // is why the selection listener casts the selected item to
                                    // that type.
                                    SpinnerAdapter langAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, getVendorsResponse.getGetVendorses(),getResources());
                                    langAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                                    matkaKhelSpinner.setAdapter(langAdapter);
                                    matkaKhelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            GetVendors getVendors = (GetVendors) adapterView.getSelectedItem();
                                            // timeCheckPassed was computed for the previous
                                            // vendor, so the time check is repeated for whichever
                                            // radio button is still checked. With neither checked,
                                            // no check runs and timeCheckPassed keeps its old value.
                                            vendorId = getVendors.getVendorId();
                                            // The radio buttons sit in one RadioGroup, as the cast
                                            // in postData shows, so at most one branch applies.
                                            if (openRadioButton.isChecked()) {
                                                postData("open", openRadioButton);
                                            }else if (closeRadioButton.isChecked()) {
                                                postData("close", closeRadioButton);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }

                else if (responseGame_switch_status.getStatus().equals("0") && getActivity() != null){
                    // Shown only while the fragment still has its activity, since the builder
                    // needs it as context.
                    AlertDialog.Builder mbuilder=new AlertDialog.Builder(getActivity());
                    mbuilder.setTitle(R.string.app_name);
                    mbuilder.setMessage(alertMsg);
                    mbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    AlertDialog alertDialog=mbuilder.create();
                    alertDialog.show();


                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        // Status "1" fills the five ratio TextViews from the chutta object. Other statuses leave
        // them unchanged, and a failed request is only logged.
        restInterface.get_game_ratio(new Callback<ChuttaValueResponse>() {
            @Override
            public void success(ChuttaValueResponse baseResponse, Response response) {
                if (baseResponse.getStatus().equals("1")) {
                    chutta_value.setText(baseResponse.getChutta().getChutta());
                    single_patta_value.setText(baseResponse.getChutta().getSinglePatta());
                    double_patta_value.setText(baseResponse.getChutta().getDoublePatta());
                    triple_patta_value.setText(baseResponse.getChutta().getTripalPatta());
                    jodi_value.setText(baseResponse.getChutta().getJodi());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.getMessage());
            }
        });
    }

    /**
     * Radio taps start a time check. Each of the four navigation buttons applies the same gate and
     * then opens its own fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.openRadioButton:
                   // The check uses whatever vendorId holds at this moment, "0" if no vendor has
                   // been picked yet.
                   postData("open", openRadioButton);
                   break;
            case R.id.closeRadioButton:
                    postData("close", closeRadioButton);
                    Log.e(TAG, "after web service");
                    break;
            case R.id.nextButton:
                // Navigation needs a passed check and a checked radio button. Example: the check
                // for "open" returned "1", and the user taps Play with open still checked; then
                // GAME_TIME becomes "open", VENDOR_ID becomes the current vendor, and
                // PlayGameFragment is shown. Any other state shows the play-time prompt.
                if (timeCheckPassed) {
                    if (openRadioButton.isChecked() || closeRadioButton.isChecked()) {
                        // GAME_TIME and VENDOR_ID are static fields, which is how the next
                        // fragment receives the chosen time and vendor.
                        Constants.GAME_TIME = openRadioButton.isChecked() ? "open" : "close";

                        Constants.VENDOR_ID = vendorId;
                        fragmnentInterface.switchFragment(new PlayGameFragment());
                    } else {

                        selectPlayTime();
                    }
                }
                else {
                    selectPlayTime();
                }
                // Both radios are cleared after every tap, whether or not the screen switched, so
                // a new play time must be picked next time; timeCheckPassed keeps its value.
                openRadioButton.setChecked(false);
                closeRadioButton.setChecked(false);
                break;
            // Same gate as Play, leading to JodiFragment.
            case R.id.addJodiBtn:
                if (timeCheckPassed) {
                    if (openRadioButton.isChecked() || closeRadioButton.isChecked()) {
                        Constants.GAME_TIME = openRadioButton.isChecked() ? "open" : "close";
                        Constants.VENDOR_ID = vendorId;
                        fragmnentInterface.switchFragment(new JodiFragment());
                    } else {
                        selectPlayTime();
                    }
                }
                else {
                    selectPlayTime();
                }
                openRadioButton.setChecked(false);
                closeRadioButton.setChecked(false);
                break;
            // Same gate as Play, leading to CommonPannaFragment.
            case R.id.addCommonPannaBtn:
                if (timeCheckPassed) {
                    if (openRadioButton.isChecked() || closeRadioButton.isChecked()) {
                        Constants.GAME_TIME = openRadioButton.isChecked() ? "open" : "close";
                        Constants.VENDOR_ID = vendorId;
                        fragmnentInterface.switchFragment(new CommonPannaFragment());
                    } else {
                        selectPlayTime();
                    }
                }
                else {
                    selectPlayTime();
                }
                openRadioButton.setChecked(false);
                closeRadioButton.setChecked(false);
                break;
            // Same gate as Play, leading to MotorPannaFragment.
            case R.id.addMotorBtn:
                if (timeCheckPassed) {
                    if (openRadioButton.isChecked() || closeRadioButton.isChecked()) {
                        Constants.GAME_TIME = openRadioButton.isChecked() ? "open" : "close";
                        Constants.VENDOR_ID = vendorId;
                        fragmnentInterface.switchFragment(new MotorPannaFragment());
                    } else {
                        selectPlayTime();
                    }
                }
                else {
                    selectPlayTime();
                }
                openRadioButton.setChecked(false);
                closeRadioButton.setChecked(false);
                break;
        }
    }
    /**
     * Shows the localized play-time prompt through ActivityStringInfo.showDialog with the
     * localized okStr button.
     */
    private void selectPlayTime() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            ActivityStringInfo.showDialog(getActivity(),"దయచేసి ఆట సమయం ఎంచుకోండి",okStr);
        }else {
            ActivityStringInfo.showDialog(getActivity(), "Please select play time",okStr);
        }
    }
    /**
     * Reads the connection state once and applies it to the banner.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    /**
     * Shows or hides the noInternet TextView. The text is set only when showing it, from the
     * noInternet string resource.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection","" + isConnected);
        } else {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection","" + isConnected);
        }
    }
    /**
     * Asks the server whether the chosen vendor accepts bets for the given time ("open" or
     * "close") and records the answer in timeCheckPassed. The call is asynchronous, so
     * timeCheckPassed keeps its previous value until the response arrives.
     */
    private void postData(String time, final RadioButton selectedRadioButton) {
        // The request body pairs the shared vendorId with the requested time.
        VendorTimeCheck vendorTimeCheck = new VendorTimeCheck();
        vendorTimeCheck.setVendorId(vendorId);
        vendorTimeCheck.setVendorTime(time);
        RestInterface restInterface;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);

        }else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        // A new service is built for each check, chosen by the current language setting.
        restInterface.checkVendorTime(vendorTimeCheck, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // Status "0" shows the server's reason, unchecks the group that holds the tapped
                // radio button, and marks the check failed. Any status other than "0" or "1"
                // leaves timeCheckPassed unchanged.
                if (baseResponse.getStatus().equals("0")) {
                    ActivityStringInfo.showDialog(getActivity(), baseResponse.getMessage(),okStr);
                    RadioGroup r = (RadioGroup) selectedRadioButton.getParent();
                    r.clearCheck();
                    timeCheckPassed = false;
                }else if (baseResponse.getStatus().equals("1")) {
                    timeCheckPassed = true;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure marks the check failed but leaves the radio button checked, so
                // navigation shows the play-time prompt.
                timeCheckPassed = false;
            }
        });
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called with each new connection state once onResume has registered this fragment.
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment with MyApplication on every resume, so connectivity changes
        // reach onNetworkConnectionChanged.
        MyApplication.setConnectivityListener(this);
    }
}
