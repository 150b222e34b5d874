/*
 * Shows and edits the signed-in user's profile. The layout is labelled in Telugu or English, the
 * account fields are filled from Constants, and the stored user id is sent to refresh the point
 * total shown in the HomeActivity toolbar. The update button sends the edited name and chosen
 * gender to the server. On status "1", Constants take the new values and the host, reached through
 * the SwitchFragmnentInterface held between onAttach and onDetach, is asked to show the dashboard.
 * A no-internet label is set from the connection state when the view is created, and again
 * whenever the connectivity listener registered in onResume reports a change.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalmebex.ActivityStringInfo;
import com.zalmebex.ConnectivityManager.ConnectivityReceiver;
import com.zalmebex.ConnectivityManager.MyApplication;
import com.zalmebex.Constants;
import com.zalmebex.HomeActivity;
import com.zalmebex.R;
import com.zalmebex.SwitchFragmnentInterface;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.BaseResponse;
import com.zalmebex.model.RegisterResponse;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener for the update button and as the connectivity listener registered
 * in onResume.
 */
public class PersonalDetailsFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {


    private int page;
    private String title;
    private EditText editNamePD;
    private RadioButton radioMalePD,radioFemalePD;
    private TextView userEmailPD,userNameText,userNameProfile,mobileText,mobileNumProfile,nameText,genderText,emailText,no_Internet;
    private ProgressBar profileProgressbar;
    private Button updateProfile;

    private static String ARG_PARAM1;
    private static String ARG_PARAM2;
    /**
     * Host callback set in onAttach and cleared in onDetach; the update response checks it for
     * null, so a reply that arrives after detach switches nothing.
     */
    private SwitchFragmnentInterface goToDashBoard;
    private static final String TAG = PersonalDetailsFragment.class.getSimpleName();

    /**
     * Label for dialog OK buttons; it starts as English and is replaced with the localized
     * resource by setLanguages, which runs in onCreateView before any request can answer.
     */
    private String okStr="Ok";

    /**
     * Builds the fragment with an empty arguments bundle; no parameters are passed in.
     */
    public static PersonalDetailsFragment newInstance() {
        PersonalDetailsFragment fragment = new PersonalDetailsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view is looked up before setLanguages and checkConnection run, because both write
        // to these fields.
        View view=inflater.inflate(R.layout.fragment_personal_details,container,false);
        editNamePD=(EditText)view.findViewById(R.id.editNamePD);
        radioMalePD=(RadioButton)view.findViewById(R.id.radioMalePD);
        radioFemalePD=(RadioButton)view.findViewById(R.id.radioFemalePD);
        userEmailPD=(TextView)view.findViewById(R.id.userEmailPD);

        userNameProfile=(TextView)view.findViewById(R.id.userNameProfile);
        mobileNumProfile=(TextView)view.findViewById(R.id.mobileNumProfile);
        updateProfile=(Button)view.findViewById(R.id.updateProfile);
        updateProfile.setOnClickListener(this);


        nameText=(TextView)view.findViewById(R.id.nameText);
        genderText=(TextView)view.findViewById(R.id.genderText);
        emailText=(TextView)view.findViewById(R.id.emailText);
        userNameText=(TextView)view.findViewById(R.id.userNameText);
        mobileText=(TextView)view.findViewById(R.id.mobileText);
        no_Internet=(TextView)view.findViewById(R.id.noInternetPersonalDetails);

        profileProgressbar=(ProgressBar)view.findViewById(R.id.profileProgressbar);
        setLanguages();
        checkConnection();
        return view;
    }

    /**
     * Labels every view in Telugu when Constants.MY_LANGUAGE equals Constants.TELUGU, otherwise in
     * English. userNameProfile and mobileNumProfile receive label text here, but onActivityCreated
     * runs later and replaces it with the user name and mobile from Constants.
     */
    private void setLanguages() {
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {

            nameText.setText(getString(R.string.name_tel));
            editNamePD.setHint(getString(R.string.nickname_tel));
            genderText.setText(getString(R.string.gender_tel));
            radioMalePD.setText(getString(R.string.radio_male_tel));
            radioFemalePD.setText(getString(R.string.radio_female_tel));
            emailText.setText(getString(R.string.email_tel));
            userNameText.setText(getString(R.string.username_tel));
            userNameProfile.setText(getString(R.string.username_tel));
            mobileText.setText(getString(R.string.mobile_tel));
            mobileNumProfile.setText(getString(R.string.mobile_tel));
            updateProfile.setText(getString(R.string.update_tel));
            okStr=getString(R.string.ok_tel);
        }
        else{

            nameText.setText(getString(R.string.name));
            editNamePD.setHint(getString(R.string.nickname));
            genderText.setText(getString(R.string.gender));
            radioMalePD.setText(getString(R.string.radio_male));
            radioFemalePD.setText(getString(R.string.radio_female));
            emailText.setText(getString(R.string.email));
            userNameText.setText(getString(R.string.username));
            userNameProfile.setText(getString(R.string.username));
            mobileText.setText(getString(R.string.mobile));
            mobileNumProfile.setText(getString(R.string.mobile));
            updateProfile.setText(getString(R.string.update));
            okStr=getString(R.string.ok);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to implement SwitchFragmnentInterface; any other
        // host fails here with a ClassCastException.
        goToDashBoard=(SwitchFragmnentInterface)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        goToDashBoard=null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user id comes from default shared preferences; if none was saved, an empty string is
        // sent.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");
        RestInterface restInterface;
        // Telugu uses createService and any other language uses createServiceEnglish; the update
        // request makes the same choice.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        }
        else{
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        // The response carries the point total as a string in its data field.
        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // Only status "1" changes the stored total. If data is not an integer, the parse
                // throws and is logged, the previous total stays, and commit still runs. While the
                // fragment is attached the label then shows the stored total, or 0 if none was
                // ever saved.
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
                // This write runs for every successful response, so even a reply whose status is
                // not "1" refreshes the toolbar from the stored total.
                if (getActivity() != null) {
                    ((HomeActivity)getActivity()).totalPoints.setText(""+sharedPreferences.getInt(Constants.TOTAL_POINTS, 0));
                }
            }

            // A failed points request leaves both the toolbar and the stored total unchanged.
            @Override
            public void failure(RetrofitError error) {

            }
        });

        // The account fields come from values already held in Constants, not from the points
        // response, so they appear without waiting for the network.
        userEmailPD.setText(Constants.EMAIL);
        userNameProfile.setText(Constants.USER_NAME);
        mobileNumProfile.setText(Constants.MOBILE);

        editNamePD.setText(Constants.NAME);
        // Places the cursor after the prefilled name, so typing adds to its end.
        editNamePD.setSelection(editNamePD.getText().length());
        String genderValue="male";
        // Any value other than exactly "male" selects female; for example, "Male" or an empty
        // string checks radioFemalePD.
        if (Constants.USER_GENDER.equals("male"))
        {
            genderValue="male";
        }
        else
        {
            genderValue="female";
        }
        if(genderValue.equals("male"))
        {
            radioMalePD.setChecked(true);
        }
        else
        {
            radioFemalePD.setChecked(true);
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.updateProfile:
                // An empty name only shows an error on the field; no request is sent and the
                // button stays enabled.
                if(editNamePD.getText().toString().isEmpty())
                {
                    if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                        editNamePD.setError(getString(R.string.enter_name_tel));
                    }
                    else{
                        editNamePD.setError(getString(R.string.enter_name));
                    }
                }
                else {
                    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // The button stays disabled until the request succeeds or fails, so repeated
                    // taps cannot send overlapping updates.
                    updateProfile.setEnabled(false);
                    RestInterface restInterface;
                    if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                        restInterface = ServiceGenerator.createService(RestInterface.class);
                    }
                    else{
                        restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
                    }

                    // The request body keys are user_id, user_name and user_gender; the name is
                    // sent exactly as typed, surrounding spaces included.
                    HashMap<String, String> userParams = new HashMap<>();
                    userParams.put("user_id", sharedPreferences.getString(Constants.USER_ID, ""));
                    userParams.put("user_name", editNamePD.getText().toString());
                    String gender;
                    // Female is sent whenever the male button is not checked, including when
                    // neither button is checked.
                    if (radioMalePD.isChecked())
                        gender = "male";
                    else
                        gender = "female";

                    userParams.put("user_gender", gender);
                    profileProgressbar.setVisibility(View.VISIBLE);
                    restInterface.updateUser(userParams, new Callback<BaseResponse>() {
                        @Override
                        public void success(BaseResponse baseResponse, Response response) {
                            updateProfile.setEnabled(true);
                            // Constants change only on status "1", using the field text at the
                            // moment the response arrives, and then the dashboard replaces this
                            // fragment. The server message dialog is shown for every status. A
                            // screen already left keeps only the new Constants.
                            if (baseResponse.getStatus().equals("1")) {
                                Constants.NAME=editNamePD.getText().toString();
                                Constants.USER_GENDER=gender;




                                // If the fragment was detached before the reply arrived, the
                                // callback is null and the switch is skipped.
                                if (goToDashBoard != null) {
                                    goToDashBoard.switchFragment(new DashboardFragment());
                                }


                            }
                            if (getActivity() == null) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                    .setMessage(baseResponse.getMessage())
                                    .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            builder.show();
                            profileProgressbar.setVisibility(View.GONE);


                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The button and the progress bar are reset, and the error shown.
                            updateProfile.setEnabled(true);
                            profileProgressbar.setVisibility(View.GONE);
                            ActivityStringInfo.showDialog(getActivity(), error.getMessage(), okStr);

                        }
                    });
                }
                break;
        }

    }

    /**
     * Sets the no-internet label once from the current connection state; later changes arrive
     * through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    // Showing the connection status in the no-internet label
    private void showSnack(boolean isConnected) {
        if(isConnected)
        {
            no_Internet.setVisibility(View.GONE);
            Log.e("CheckConnection",""+isConnected);
        }
        else
        {
            no_Internet.setVisibility(View.VISIBLE);
            no_Internet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection",""+isConnected);
        }

    }

    /**
     * Called by the connectivity receiver once this fragment is registered in onResume; it reuses
     * showSnack so the label follows the network state.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registering on each resume makes this fragment the listener passed to MyApplication
        // whenever it returns to the foreground.
        MyApplication.setConnectivityListener(this);
    }

}
