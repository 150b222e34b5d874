/*
 * Shows a screen where the signed-in user turns points into a cheque or online bank payout. When
 * the view is built it binds the widgets and applies Telugu or default text. Once the activity
 * exists it fires three independent requests, for the point balance, the saved bank details and
 * the allowed redeem range, and fills the screen and shared preferences as each answer arrives.
 * Pressing redeem checks the entered amount against the range and the stored balance, and only if
 * every check passes does it post the request and show the server's message in a dialog. The limit
 * strings, the stored balance and okStr are written by callbacks and read later by validation and
 * dialogs, so validation can only succeed after the limit request has returned.
 */
package com.zalmebex.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalmebex.ActivityStringInfo;
import com.zalmebex.ConnectivityManager.ConnectivityReceiver;
import com.zalmebex.ConnectivityManager.MyApplication;
import com.zalmebex.Constants;
import com.zalmebex.HomeActivity;
import com.zalmebex.R;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.BankData;
import com.zalmebex.model.BankResponse;
import com.zalmebex.model.BaseResponse;
import com.zalmebex.model.RedeemLimitResponse;
import com.zalmebex.model.RedeemPoints;
import com.zalmebex.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for the two radio buttons and the redeem button, and as the
 * connectivity listener registered in onResume.
 */
public class RedeemFragment extends Fragment implements View.OnClickListener,ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = RedeemFragment.class.getSimpleName();
    private EditText editRedeemPoints;
    private RadioButton chequeRadioButton, onlineBankRadioButton;
    private Button redeemBtn;
    private TextView minLimit, maxLimit, bankNameRedeem, branchNameRedeem, ifscRedeem, accountRedeem, accountHolderRedeem,
            withdrawPointBankText, wpBankNameText, wpBranchText, wpIfscText, wpAcNumText, wpAcHolderNameText;
    private ProgressBar redeemPtProgressbar;
    private LinearLayout bankLayout;
    /**
     * Redeem range as the server returns it, kept as strings; both stay null until the limit
     * request succeeds, and validate parses them on every check.
     */
    String minLimitNo;
    String maxLimitNo;
    /**
     * Label for the dialog button; setLanguages replaces it with the localized text before any
     * dialog can open.
     */
    private String okStr = "Ok";
    private TextView noInternet;
    /**
     * Kept so onDestroyView can remove exactly the listener that onActivityCreated added to the
     * activity's drawer.
     */
    private DrawerLayout.DrawerListener drawerListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_redeem, container, false);
        redeemPtProgressbar = (ProgressBar) v.findViewById(R.id.redeemPtProgressbar);
        editRedeemPoints = (EditText) v.findViewById(R.id.editRedeemPoints);
        chequeRadioButton = (RadioButton) v.findViewById(R.id.chequeRadioButton);
        onlineBankRadioButton = (RadioButton) v.findViewById(R.id.onlineBankRadioButton);
        redeemBtn = (Button) v.findViewById(R.id.redeemBtn);
        minLimit = (TextView) v.findViewById(R.id.minLimit);
        maxLimit = (TextView) v.findViewById(R.id.maxLimit);
        bankNameRedeem = (TextView) v.findViewById(R.id.bankNameRedeem);
        branchNameRedeem = (TextView) v.findViewById(R.id.branchNameRedeem);
        ifscRedeem = (TextView) v.findViewById(R.id.ifscRedeem);
        accountRedeem = (TextView) v.findViewById(R.id.accountRedeem);
        accountHolderRedeem = (TextView) v.findViewById(R.id.accountHolderRedeem);
        withdrawPointBankText = (TextView) v.findViewById(R.id.withdrawPointBankText);
        wpBankNameText = (TextView) v.findViewById(R.id.wpBankNameText);
        wpBranchText = (TextView) v.findViewById(R.id.wpBranchText);
        wpIfscText = (TextView) v.findViewById(R.id.wpIfscText);
        wpAcNumText = (TextView) v.findViewById(R.id.wpAcNumText);
        wpAcHolderNameText = (TextView) v.findViewById(R.id.wpAcHolderNameText);
        noInternet = (TextView) v.findViewById(R.id.noInternetRedeemFragment);
        bankLayout = (LinearLayout) v.findViewById(R.id.bankLayout);
        // All three clicks go to onClick, which tells them apart by view id.
        redeemBtn.setOnClickListener(this);
        chequeRadioButton.setOnClickListener(this);
        onlineBankRadioButton.setOnClickListener(this);

        // check language
        setLanguages();
        // network state
        checkConnection();
        return v;
    }

    /**
     * Chooses between the Telugu and default string resources by comparing Constants.MY_LANGUAGE
     * with Constants.TELUGU, and any other language value takes the default branch. It must run
     * after the views are bound because it writes into them, and it also sets okStr for later
     * dialogs.
     */
    private void setLanguages(){
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            editRedeemPoints.setHint(getString(R.string.redeem_tel));
            chequeRadioButton.setText(getString(R.string.cheque_tel));
            onlineBankRadioButton.setText(getString(R.string.online_bank_tel));
            withdrawPointBankText.setText(getString(R.string.bankText_tel));
            redeemBtn.setText(getString(R.string.redeem_pt_tel));
            wpBankNameText.setText(getString(R.string.bank_name_tel));
            wpBranchText.setText(getString(R.string.branch_tel));
            wpIfscText.setText(getString(R.string.ifsc_tel));
            wpAcNumText.setText(getString(R.string.acNo_tel));
            wpAcHolderNameText.setText(getString(R.string.acHolderName_tel));
            redeemBtn.setText(getString(R.string.redeem_pt_tel));
            okStr = getString(R.string.ok_tel);
        }
        else {
            editRedeemPoints.setHint(getString(R.string.redeem));
            chequeRadioButton.setText(getString(R.string.cheque));
            onlineBankRadioButton.setText(getString(R.string.online_bank));
            withdrawPointBankText.setText(getString(R.string.bankText));
            redeemBtn.setText(getString(R.string.redeem_pt));
            wpBankNameText.setText(getString(R.string.bank_name));
            wpBranchText.setText(getString(R.string.branch));
            wpIfscText.setText(getString(R.string.ifsc));
            wpAcNumText.setText(getString(R.string.acNo));
            wpAcHolderNameText.setText(getString(R.string.acHolderName));
            redeemBtn.setText(getString(R.string.redeem_pt));
            okStr = getString(R.string.ok);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user id is read with an empty default, and that empty value is still sent with the
        // balance and bank requests.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String userId = sharedPreferences.getString(Constants.USER_ID, "");
        RestInterface restInterface;
        // The Telugu setting picks ServiceGenerator.createService and any other setting picks
        // createServiceEnglish; redeemPoints repeats the same choice, so every request from this
        // screen goes through the matching service.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
            ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.redeem_tel));
        }else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
            ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.redeem));
        }
        // The three requests below run independently and may answer in any order; none waits on
        // another.
        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG,registerResponse.getMessage());
                // Only status "1" updates the stored balance. The data field is parsed as an
                // integer, so "750" stores 750 under TOTAL_POINTS; a non-numeric value throws, is
                // logged and leaves the old stored value, while commit still runs.
                if (registerResponse.getStatus().equals("1")){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try{
                        editor.putInt(Constants.TOTAL_POINTS,Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity)getActivity()).totalPoints.setText("" + Integer.parseInt(registerResponse.getData()));
                    } catch (Exception e){
                        Log.e(TAG,e.getMessage());
                    }
                    editor.commit();
                }
                // Shows whatever balance is now stored, defaulting to 0, so the header falls back
                // to the previous value when the response was not status "1" or could not be
                // parsed; the null check skips this when the fragment is detached.
                if (getActivity() != null) {
                    ((HomeActivity)getActivity()).totalPoints.setText(""+sharedPreferences.getInt(Constants.TOTAL_POINTS,0) );
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        restInterface.getBankDetails(userId, new Callback<BankResponse>() {
            @Override
            public void success(BankResponse bankResponse, Response response) {
                // Bank fields are filled only for status "1"; on any other status or on failure
                // the text views keep their layout contents.
                if(bankResponse.getStatus().equals("1")){
                    BankData bankData = bankResponse.getBankData();
                    bankNameRedeem.setText(bankData.getBankName());
                    branchNameRedeem.setText(bankData.getBranch());
                    ifscRedeem.setText(bankData.getIfsc());
                    accountRedeem.setText(bankData.getAcNo());
                    accountHolderRedeem.setText(bankData.getAcName());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG,"in failure bank  "+ error.getMessage());
            }
        });

        ((HomeActivity)getActivity()).drawer.addDrawerListener(drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer drops focus and any validation error from the amount field,
                // so the error does not stay shown over the drawer.
                if (editRedeemPoints != null ) {
                    editRedeemPoints.clearFocus();
                    editRedeemPoints.setError(null);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Both the success and failure paths of the limit request hide the progress bar shown
        // here; redeemPoints reuses the same bar for the submit request.
        redeemPtProgressbar.setVisibility(View.VISIBLE);
        restInterface.getLimit("''",new Callback<RedeemLimitResponse>() {
            @Override
            public void success(RedeemLimitResponse redeemLimitResponse, Response response) {
                redeemPtProgressbar.setVisibility(View.GONE);
                try {
                    // On status "1" each range label gets a localized prefix and a colon before
                    // the value, and the raw strings are kept for validate; any other status shows
                    // the server message in a dialog with okStr. Any exception in this block is
                    // caught and logged, and the bar is already hidden by then.
                    if (redeemLimitResponse.getStatus().equals("1")) {
                        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                            minLimit.setText(getString(R.string.min_limit_tel)+ ": " + redeemLimitResponse.getRedeemLimit().getMinLimit());
                            maxLimit.setText(getString(R.string.max_limit_tel)+ ": " + redeemLimitResponse.getRedeemLimit().getMaxLimit());
                        } else {
                            minLimit.setText(getString(R.string.min_limit)+ ": " + redeemLimitResponse.getRedeemLimit().getMinLimit());
                            maxLimit.setText(getString(R.string.max_limit)+ ": " + redeemLimitResponse.getRedeemLimit().getMaxLimit());
                        }
                        minLimitNo = redeemLimitResponse.getRedeemLimit().getMinLimit();
                        maxLimitNo = redeemLimitResponse.getRedeemLimit().getMaxLimit();
                    } else {
                        ActivityStringInfo.showDialog(getActivity(), redeemLimitResponse.getMessage(), okStr);
                    }
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                redeemPtProgressbar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer outlives this view, so the listener added for the view goes with it.
        ((HomeActivity) getActivity()).drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing cheque hides the bank details and choosing online shows them.
            case R.id.chequeRadioButton:
                if(bankLayout.getVisibility() == View.VISIBLE)
                    bankLayout.setVisibility(View.GONE);
                break;
            case R.id.onlineBankRadioButton:
                bankLayout.setVisibility(View.VISIBLE);
                break;
            // The request is sent only when validate returns true; validate puts any message on
            // the amount field itself.
            case R.id.redeemBtn:
                if(validate()){
                    redeemPoints();
                }
                break;
        }
    }

    /**
     * Reads the user id from preferences again, builds the request body with the raw entered text
     * as the point count, and posts it.
     */
    private void redeemPoints() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");
        RedeemPoints redeemPoints = new RedeemPoints();
        redeemPoints.setUserId(userId);
        redeemPoints.setPoints(editRedeemPoints.getText().toString());
        String radioValue;
        // Any state other than cheque being checked, including neither button checked, sends
        // "online".
        if(chequeRadioButton.isChecked()){
            radioValue = "cheque";
        }else{
            radioValue = "online";
        }
        redeemPoints.setPaymentMethod(radioValue);
        redeemPtProgressbar.setVisibility(View.VISIBLE);
        RestInterface restInterface;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        }else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        // Both outcomes hide the bar and show a dialog: on success the server's message whatever
        // its status, and on failure the Retrofit error message. Neither path refreshes the stored
        // balance or the header.
        restInterface.redeemPoint(redeemPoints,new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                redeemPtProgressbar.setVisibility(View.GONE);
                ActivityStringInfo.showDialog(RedeemFragment.this.getActivity(), baseResponse.getMessage(), okStr);
            }

            @Override
            public void failure(RetrofitError error) {
                redeemPtProgressbar.setVisibility(View.GONE);
                ActivityStringInfo.showDialog(getActivity(), error.getMessage(), okStr);
            }
        });
    }



    /**
     * Runs the checks in order and stops at the first failure, leaving its message on the field:
     * empty text, below the minimum, above the maximum, then above the stored balance. With min
     * 100, max 5000 and a stored balance of 800, entering 900 passes the first three and fails the
     * balance check. Entering 100 or 5000 passes the range checks because both bounds are
     * inclusive. Messages are in Telugu or English according to Constants.MY_LANGUAGE.
     */
    private boolean validate() {
        boolean valid = true;
        try{
        if(editRedeemPoints.getText().toString().trim().isEmpty()){
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
                editRedeemPoints.setError("దయచేసి విలువను నమోదు చేయండి");
            }else {
                editRedeemPoints.setError("Please enter a value");
            }
            valid = false;
        }else{
            editRedeemPoints.setError(null);
            // The empty check trims but this parse does not, so text with surrounding spaces
            // throws here and ends in the outer catch with false.
            if(Integer.parseInt(editRedeemPoints.getText().toString()) < Integer.parseInt(minLimitNo)){
                if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
                    editRedeemPoints.setError("కొనుగోలు పాయింట్లు ఎక్కువ లేదా సమానంగా ఉండాలి "+minLimitNo);
                }else {
                    editRedeemPoints.setError("The buy points has to be greater than or equal to "+minLimitNo);
                }
                valid = false;
            }else {
                editRedeemPoints.setError(null);
                if(Integer.parseInt(editRedeemPoints.getText().toString()) > Integer.parseInt(maxLimitNo)){
                    if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
                        editRedeemPoints.setError("కొనుగోలు పాయింట్లు కంటే తక్కువగా ఉండాలి  "+maxLimitNo);
                    }else {
                        editRedeemPoints.setError("The buy points has to be less than  "+maxLimitNo);
                    }
                    valid = false;
                }else {
                    editRedeemPoints.setError(null);
                    try {
                        // The balance is the value last stored by the getBidPoints callback, or 0
                        // if none has arrived, so before that answer any amount above zero fails
                        // here.
                        int bidPoint = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(Constants.TOTAL_POINTS,0);
                        if(Integer.parseInt(editRedeemPoints.getText().toString()) > bidPoint){
                            valid = false;
                            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
                                editRedeemPoints.setError("మీకు మీ ఖాతాలో తగినంత పాయింట్లు లేవు");
                            }else {
                                editRedeemPoints.setError("You do not have sufficient points in your account");
                            }
                        }else {
                            editRedeemPoints.setError(null);
                        }
                    }catch (Exception e){
                        Log.e(TAG,e.getMessage());}
                }
            }
        }
    }catch (Exception e){
            // unparsable points or limits not loaded yet
            valid = false;
            Log.e(TAG,e.getMessage());
        }
        return valid;
    }

    // Method to manually check connection status
    private void checkConnection() {
        // Reads the state once when the view is built; later changes arrive through
        // onNetworkConnectionChanged after onResume registers this fragment.
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    // Showing the status in the no-internet text
    private void showSnack(boolean isConnected) {
        // Only toggles the no-internet text view; nothing else on the screen is disabled while
        // offline, so requests are still attempted.
        if (isConnected) {
           noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection",""+isConnected);
        } else {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection",""+isConnected);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Delegates to showSnack so a connectivity change and the initial check update the notice
        // the same way.
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        MyApplication.setConnectivityListener(this);
    }
}
