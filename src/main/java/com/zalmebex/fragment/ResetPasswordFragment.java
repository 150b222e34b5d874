/*
 * Collects an email address, checks it, and posts it to the forgot-password endpoint, then shows
 * the server's message in a dialog and moves to LoginFragment when the status is "1". onCreateView
 * binds the views, applies labels for Constants.MY_LANGUAGE and sets the no-internet banner.
 * onResume registers this fragment with MyApplication so later connectivity changes update that
 * banner. onAttach takes the host as the SwitchFragmnentInterface used for that navigation, and
 * onDetach clears it. The host must be a MainActivity, because its toolbar title is set through a
 * cast.
 */
package com.zalmebex.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmebex.ActivityStringInfo;
import com.zalmebex.ConnectivityManager.ConnectivityReceiver;
import com.zalmebex.ConnectivityManager.MyApplication;
import com.zalmebex.Constants;
import com.zalmebex.MainActivity;
import com.zalmebex.R;
import com.zalmebex.SwitchFragmnentInterface;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.BaseResponse;
import com.zalmebex.model.ForgotPass;
import com.zalmebex.util.Validator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reset password fragment
 */

public class ResetPasswordFragment extends Fragment implements View.OnClickListener,
        ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = ResetPasswordFragment.class.getSimpleName();
    /**
     * Set in onAttach from the host context and cleared in onDetach; if the host doesn't implement
     * the interface, the cast failure is only logged and this stays null.
     */
    private SwitchFragmnentInterface switchFragmnentInterface;
    private EditText email;
    private ProgressBar resetPasswordProgressbar;
    private Button updateButton;
    /**
     * Button label for both result dialogs; starts as "Ok" and is replaced in selectLanguages, so
     * the dialogs use the language current when the view was created.
     */
    private String okStr = "Ok";
    private TextView noInternet, numberReset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resetpassword, container, false);
        email = (EditText) view.findViewById(R.id.email);
        noInternet = (TextView) view.findViewById(R.id.noInternetResetPass);
        email.requestFocus();
        numberReset = (TextView) view.findViewById(R.id.numberReset);
        updateButton = (Button) view.findViewById(R.id.updateBtn);
        updateButton.setOnClickListener(this);
        numberReset.setOnClickListener(this);
        resetPasswordProgressbar = (ProgressBar) view.findViewById(R.id.resetPasswordProgressbar);
        ((MainActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.reset_pass));
        // Must run after the views are found because it sets the email hint and button text, and
        // it overwrites the toolbar title just set with the language-specific one.
        selectLanguages();
        // Gives the banner its initial state; later changes arrive through
        // onNetworkConnectionChanged once onResume has registered the listener.
        checkConnection();
        return view;
    }

    /**
     * Only an exact match of Constants.MY_LANGUAGE with Constants.TELUGU selects the _tel
     * resources; any other value falls to the English branch.
     */
    private void selectLanguages() {
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            email.setHint(getString(R.string.email_tel));
            updateButton.setText(getString(R.string.update_tel));
            ((MainActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.reset_pass_tel));
            okStr = getString(R.string.ok_tel);
        } else {
            email.setHint(getString(R.string.email));
            updateButton.setText(getString(R.string.update));
            ((MainActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.reset_pass));
            okStr = getString(R.string.ok);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateBtn:
                // On an empty or malformed address validate puts an error on the field and returns
                // false, so no request is sent and the progress bar stays hidden.
                if (validate()) {
                    resetPassword();
                }
                break;

            case R.id.numberReset:
                // Whatever text numberReset currently shows is passed as the number to dial.
                ActivityStringInfo.dialNum(getActivity(), numberReset.getText().toString());
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        /*
        Inheriting switch fragment interface
         */
        try {
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        switchFragmnentInterface = null;
    }

    /**
     * Shows the progress bar, wraps the typed email in a ForgotPass and sends it through the
     * service for the current language; both callbacks hide the bar again.
     */
    private void resetPassword() {
        resetPasswordProgressbar.setVisibility(View.VISIBLE);
        ForgotPass forgotPass = new ForgotPass();
        forgotPass.setEmail(email.getText().toString());
        RestInterface service;
        // Telugu uses createService, any other language createServiceEnglish, matching the test
        // used for the labels.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            service = ServiceGenerator.createService(RestInterface.class);
        } else {
            service = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        service.forgotPassword(forgotPass, new Callback<BaseResponse>() {
            @Override
            public void success(final BaseResponse baseResponse, Response response) {
                Log.e(TAG, "success");
                resetPasswordProgressbar.setVisibility(View.GONE);
                // A screen already left has no activity for the dialog.
                if (getActivity() == null) {
                    return;
                }
                // The dialog shows the server's message whatever the status turns out to be.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setMessage(baseResponse.getMessage())
                        .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only status "1" navigates, and only after the user taps the
                                // button; any other status just closes the dialog and leaves the
                                // user on this screen to correct the address.
                                if(baseResponse.getStatus().equals("1")) {
                                    switchFragmnentInterface.switchFragment(new LoginFragment());
                                }
                            }
                        });
                builder.show();
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure hides the progress bar and shows the error.
                resetPasswordProgressbar.setVisibility(View.GONE);
                ActivityStringInfo.showDialog(getActivity(), error.getMessage(), okStr);
            }
        });
    }

    /**
     * Checks emptiness first, then format through Validator.validEmail, with error text in the
     * current language. For example, "" gets the enter-email error; a non-empty value that
     * validEmail rejects gets the second message; only a passing value clears the error with
     * setError(null) and returns true.
     */
    private boolean validate() {
        boolean valid = true;
        if(email.getText().toString().isEmpty()) {
            valid = false;
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                email.setError("ఇమెయిల్ను నమోదు చేయండి");
            } else {
                email.setError("Enter email");
            }
        } else {
            if(!Validator.validEmail(email.getText().toString())) {
                if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    email.setError("\u0c26\u0c2f\u0c1a\u0c47\u0c38\u0c3f \u0c38\u0c30\u0c46\u0c56\u0c28 \u0c07\u0c2e\u0c46\u0c2f\u0c3f\u0c32\u0c4d\u0c28\u0c41 \u0c28\u0c2e\u0c4b\u0c26\u0c41 \u0c1a\u0c47\u0c2f\u0c02\u0c21\u0c3f");
                } else {
                    email.setError("Please enter proper email");
                }
                valid = false;
            } else {
                email.setError(null);
            }
        }
        return valid;
    }

    /**
     * Reads the connection state once, at view creation.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    /**
     * Toggles the inline noInternet text: hidden when connected, shown with the noInternet string
     * when not.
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
        // Registration happens on each resume, so returning to this screen passes it to
        // MyApplication as the listener again.
        MyApplication.setConnectivityListener(this);
    }
}
