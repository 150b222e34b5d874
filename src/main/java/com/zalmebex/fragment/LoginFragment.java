/*
 * Runs the login screen: it takes a user name and password, sends them through a Retrofit login
 * call, and on a successful reply stores the session in default SharedPreferences and in static
 * Constants fields before opening HomeActivity. The spinner language choice is written to the
 * static Constants.MY_LANGUAGE, which every other method reads to pick the Telugu or English
 * labels, error texts, OK button text and REST service. Connectivity is checked once when the view
 * is built; after onResume registers this fragment with MyApplication, later changes arrive
 * through onNetworkConnectionChanged. Navigation to registration or password reset goes through
 * the host activity's SwitchFragmnentInterface.
 */
package com.zalmebex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmebex.ActivityStringInfo;
import com.zalmebex.ConnectivityManager.ConnectivityReceiver;
import com.zalmebex.ConnectivityManager.MyApplication;
import com.zalmebex.Constants;
import com.zalmebex.HomeActivity;
import com.zalmebex.MainActivity;
import com.zalmebex.R;
import com.zalmebex.SwitchFragmnentInterface;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.LoginResponse;
import com.zalmebex.model.User;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = LoginFragment.class.getSimpleName();
    private EditText loginEdit;
    private EditText passwordEdit;
    private TextView newUser;
    private TextView resetPasswordText;
    private TextView no_internet;
    private Button submitBtn;
    private ProgressBar progressBar;
    /**
     * Set in onAttach and cleared in onDetach, so onClick can only switch fragments while the
     * fragment is attached.
     */
    private SwitchFragmnentInterface switchFragmnentInterface;
    private Spinner spinner;
    /**
     * Text for the dialog OK buttons. postData replaces it to match the current language, and the
     * failure callback reuses that value.
     */
    private String okStr = "Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // The listener is set before the adapter, so the spinner's first selection, which is the
        // prompt at position 0, also reaches onItemSelected, where it is ignored.
        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // Entry 0 is only a prompt, shown in the current language; the real choices start at
        // position 1.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            categories.add(getString(R.string.select_language_tel));
        } else {
            categories.add(getString(R.string.select_language));
        }
        categories.add(Constants.ENGLISH);
        // onItemSelected copies this exact text into Constants.MY_LANGUAGE, which selectLanguages,
        // postData, validate and onItemSelected compare with Constants.TELUGU.
        categories.add(Constants.TELUGU);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        loginEdit = (EditText) view.findViewById(R.id.userName);
        passwordEdit = (EditText) view.findViewById(R.id.password);
        submitBtn = (Button) view.findViewById(R.id.loginBtn);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        newUser = (TextView) view.findViewById(R.id.newUser);
        resetPasswordText = (TextView) view.findViewById(R.id.resetPasswordText);
        no_internet = (TextView) view.findViewById(R.id.no_internetLogin);
        submitBtn.setOnClickListener(this);
        newUser.setOnClickListener(this);
        resetPasswordText.setOnClickListener(this);

        ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.login));

        // At creation the banner reflects a single connectivity check; later updates come from
        // onNetworkConnectionChanged.
        checkConnection();
        // Runs after every view field is found, because it sets hints and texts on those views
        // from the stored language.
        selectLanguages();

        return view;
    }

    private void selectLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            changeLanguageToTelugu();
        } else {
            changeLanguageToEnglish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the context, rather than later on a click.
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SwitchFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        switchFragmnentInterface = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resetPasswordText:
                switchFragmnentInterface.switchFragment(new ResetPasswordFragment());
                break;
            case R.id.newUser:
                switchFragmnentInterface.switchFragment(new RegisterFragment());
                break;
            case R.id.loginBtn:
                // postData runs only when both fields pass validate, so no request is sent with an
                // empty user name or password.
                if (validate())
                    postData();

                break;

        }
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }


    /**
     * Despite the name, no snackbar is used: the no_internet TextView is hidden when connected and
     * shown with the noInternet text when not.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            no_internet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        } else {
            no_internet.setVisibility(View.VISIBLE);
            no_internet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", "" + isConnected);

        }

    }


    /**
     * Builds a User from the raw field text, shows the progress bar and selects both the service
     * and the OK text by the current language. The asynchronous callback then hides the progress
     * bar on both success and failure.
     */
    private void postData() {

        User user = new User();
        user.setUserName(loginEdit.getText().toString());
        user.setPassword(passwordEdit.getText().toString());
        progressBar.setVisibility(View.VISIBLE);
        RestInterface restInterface;

        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
            okStr = getString(R.string.ok_tel);
        } else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
            okStr = getString(R.string.ok);
        }
        // The call returns at once; the reply arrives later in success or failure, possibly after
        // the user has left this screen.
        restInterface.login(user, new Callback<LoginResponse>() {
            @Override
            public void success(final LoginResponse response, Response response1) {

                Gson gson = new Gson();
                Log.d("GettingResponse", "" + gson.toJson(response));
                Log.e(TAG, "Success");
                progressBar.setVisibility(View.GONE);
                // A screen already left (rotation, Back) has no activity for the dialog; the
                // user logs in again on the new one.
                if (getActivity() == null) {
                    return;
                }

                // Only the status string "1" counts as a successful login; any other value shows
                // the server message and leaves the user on this screen.
                if (response.getStatus().equals("1")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setMessage(response.getMessage())
                            .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // These writes run only when the user taps OK, so dismissing
                                    // the dialog in another way stores nothing and opens no home
                                    // screen.
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    edit.putBoolean(Constants.HASLOGGEDIN, true);
                                    try {
                                        // The total points arrive as a string. For "120" the int
                                        // 120 is stored; for a value that does not parse, the
                                        // exception is logged and TOTAL_POINTS is simply not
                                        // written this time.
                                        edit.putInt(Constants.TOTAL_POINTS, Integer.parseInt(response.getUserResponseData().getTotalPoints()));
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                    edit.putString(Constants.USER_ID, response.getUserResponseData().getUserId());
                                    edit.putString(Constants.CALLMOBILENUMBER, response.getUserResponseData().getWebsite_number());
                                    Log.e(TAG, response.getUserResponseData().getUserId());
                                    // These profile values live only in static Constants fields,
                                    // not in preferences, so they last only while the process
                                    // does.
                                    Constants.USER_NAME = response.getUserResponseData().getUserName();
                                    Constants.NAME = response.getUserResponseData().getName();
                                    Constants.EMAIL = response.getUserResponseData().getEmail();
                                    Constants.MOBILE = response.getUserResponseData().getPhone();
                                    Constants.USER_GENDER = response.getUserResponseData().getMale();
                                    Constants.CALL_US_MOBILE=response.getUserResponseData().getWebsite_number();
                                    // commit writes synchronously, so the logged-in flag and user
                                    // id are saved before HomeActivity starts.
                                    edit.commit();
                                    Intent homeIntent = new Intent(getActivity(), HomeActivity.class);
                                    startActivity(homeIntent);
                                    // Finishing the host removes the login screen from the back
                                    // stack, so Back from home does not return here.
                                    getActivity().finish();
                                }

                            });
                    builder.show();
                } else {
                    // A rejected login shows the server's message with a plain OK button; the
                    // fields keep their text so the user can correct them.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setMessage(response.getMessage())
                            .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // The progress bar is reset and the error shown, so the user can try again.
                Log.e(TAG, "Failure");
                progressBar.setVisibility(View.GONE);
                // The Retrofit error message goes into a dialog, using the OK text set when the
                // request began.
                ActivityStringInfo.showDialog(getActivity(), error.getMessage(), okStr);
            }
        });
    }

    /**
     * Checks both fields and sets or clears each field's error, so both errors can show at once.
     * It returns true only when neither field is empty.
     */
    private boolean validate() {
        boolean valid = true;

        // Only the user name is trimmed before the check, so a name of spaces fails while a
        // password of spaces passes the check below.
        if (loginEdit.getText().toString().trim().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                loginEdit.setError("\u0c2f\u0c42\u0c1c\u0c30\u0c4d \u0c2a\u0c47\u0c30\u0c41 \u0c28\u0c2e\u0c4b\u0c26\u0c41 \u0c1a\u0c47\u0c2f\u0c02\u0c21\u0c3f");
            } else {
                loginEdit.setError("Enter user name");
            }
            valid = false;
        } else {
            // Clearing the error removes a message left over from an earlier failed attempt.
            loginEdit.setError(null);
        }

        if (passwordEdit.getText().toString().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                passwordEdit.setError("\u0c30\u0c39\u0c38\u0c4d\u0c2f \u0c38\u0c02\u0c15\u0c47\u0c24\u0c02 \u0c24\u0c46\u0c32\u0c2a\u0c02\u0c21\u0c3f");
            } else {
                passwordEdit.setError("Enter password");
            }

            valid = false;
        } else {
            passwordEdit.setError(null);
        }

        return valid;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // On selecting a spinner item
        String item = adapterView.getItemAtPosition(position).toString();
        // Position 0 is the prompt and leaves the language unchanged. Picking, for example,
        // position 2 stores the Telugu entry's text and relabels the screen at once.
        if (position > 0) {
            Constants.MY_LANGUAGE = item;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                changeLanguageToTelugu();
            } else {
                changeLanguageToEnglish();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sets the toolbar title, hints and link texts from the English string resources;
     * changeLanguageToTelugu sets the same views from the _tel resources.
     */
    private void changeLanguageToEnglish() {
        ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.login));
        loginEdit.setHint(getResources().getString(R.string.username));
        passwordEdit.setHint(getResources().getString(R.string.password));
        submitBtn.setText(getResources().getString(R.string.submit));
        newUser.setText(getResources().getString(R.string.newUserReg));
        resetPasswordText.setText(getResources().getString(R.string.reset_pass));
    }
    private void changeLanguageToTelugu() {
        ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.login_tel));
        loginEdit.setHint(getResources().getString(R.string.username_tel));
        passwordEdit.setHint(getResources().getString(R.string.password_tel));
        submitBtn.setText(getResources().getString(R.string.submit_tel));
        newUser.setText(getResources().getString(R.string.newUserReg_tel));
        resetPasswordText.setText(getResources().getString(R.string.reset_pass_tel));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on each resume, so connectivity changes reported through
        // MyApplication reach onNetworkConnectionChanged.
        MyApplication.setConnectivityListener(this);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Updates the same banner that checkConnection set when the view was built.
        showSnack(isConnected);
    }
}
