/*
 * Runs a registration screen. It binds a form for user name, password, email, date of birth and
 * mobile, and sets its labels in Telugu or English from Constants.MY_LANGUAGE. The register button
 * validates every field, then sends a Register_User through a Retrofit RestInterface picked by the
 * same language. The date of birth comes from a DatePickerFragment targeted at this fragment:
 * onActivityResult writes it as day-month-year text, which validate later splits to compute the
 * age. A server status of "1" leads to the login fragment through the host's
 * SwitchFragmnentInterface and records registration in default shared preferences, while
 * connectivity changes pushed through MyApplication toggle a no-internet banner.
 */
package com.zalmebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmebex.ActivityStringInfo;
import com.zalmebex.ConnectivityManager.ConnectivityReceiver;
import com.zalmebex.ConnectivityManager.MyApplication;
import com.zalmebex.Constants;
import com.zalmebex.MainActivity;
import com.zalmebex.R;
import com.zalmebex.SwitchFragmnentInterface;
import com.zalmebex.TermsAndConditionsActivity;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.RegisterResponse;
import com.zalmebex.util.Validator;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Needs a host activity that is both a MainActivity, for the toolbar title, and a
 * SwitchFragmnentInterface; onCreateView casts to the first and onAttach to the second, and either
 * cast throws for any other host.
 */
public class  RegisterFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = RegisterFragment.class.getSimpleName();

    private EditText userName, password, email, dob, mobile;
    private Button regBtn;
    private TextView noInternet, alreadyReg, termsCondText;
    private CheckBox agreeReg;

    private ProgressBar registerProgressbar;
    /**
     * Set in onAttach and set back to null in onDetach; the click handler and the success dialog
     * switch screens through it.
     */
    private SwitchFragmnentInterface switchFragmnentInterface;
    /**
     * Request code given with setTargetFragment so onActivityResult can recognise the date
     * picker's result.
     */
    private static final int DATEPICKER_FRAGMENT = 1;
    /**
     * Kept so each new toast can cancel the previous one of the same kind, and so onDetach can
     * cancel any still showing.
     */
    private Toast toastAge, toastDOBEmpty, toastTC;
    /**
     * Button label for dialogs; setLanguages replaces this default during onCreateView, before any
     * dialog can open.
     */
    private String okStr = "Ok";

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register, container, false);

        userName = (EditText) view.findViewById(R.id.userReg);
        password = (EditText) view.findViewById(R.id.passwordReg);
        noInternet = (TextView) view.findViewById(R.id.noInternetRegister);
        email = (EditText) view.findViewById(R.id.emailReg);

        dob = (EditText) view.findViewById(R.id.dobReg);
        mobile = (EditText) view.findViewById(R.id.mobileReg);
        regBtn = (Button) view.findViewById(R.id.regBtn);
        agreeReg = (CheckBox) view.findViewById(R.id.agreeReg);
        alreadyReg = (TextView) view.findViewById(R.id.alreadyReg);
        termsCondText = (TextView) view.findViewById(R.id.termsCondText);
        alreadyReg.setOnClickListener(this);
        termsCondText.setOnClickListener(this);
        regBtn.setOnClickListener(this);

        registerProgressbar = (ProgressBar) view.findViewById(R.id.registerProgressbar);

        ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.register_name));


        // This call needs API 21, which is why onCreateView carries @RequiresApi; it stops the
        // soft keyboard from opening so the date is entered through the picker opened on click.
        dob.setShowSoftInputOnFocus(false);

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });

        // Runs after every view is bound, since it sets hints and texts on them and overwrites the
        // toolbar title set just above.
        setLanguages();

        // Sets the banner once at creation; later changes arrive through
        // onNetworkConnectionChanged after onResume registers this fragment.
        checkConnection();

        return view;
    }

    /**
     * Picks every label and the dialog button text by a plain string comparison, so any language
     * value other than Constants.TELUGU falls to English.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            userName.setHint(getString(R.string.username_tel));
            password.setHint(getString(R.string.password_tel));
            email.setHint(getString(R.string.email_tel));
            dob.setHint(getString(R.string.DOB_tel));
            mobile.setHint(getString(R.string.mobile_tel));
            regBtn.setText(getString(R.string.register_tel));
            agreeReg.setText(getString(R.string.agree_tel));
            alreadyReg.setText(getString(R.string.alreadyReg_tel));
            termsCondText.setText(getString(R.string.td_tel));
            // Stored in a field because the server callbacks in registerUser build their dialogs
            // later with it.
            okStr = getString(R.string.ok_tel);
            ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.register_name_tel));
        } else {
            // to english
            userName.setHint(getString(R.string.username));
            password.setHint(getString(R.string.password));
            email.setHint(getString(R.string.email));
            dob.setHint(getString(R.string.DOB));
            mobile.setHint(getString(R.string.mobile));
            regBtn.setText(getString(R.string.register));
            agreeReg.setText(getString(R.string.agree));
            alreadyReg.setText(getString(R.string.alreadyReg));
            termsCondText.setText(getString(R.string.td));
            okStr = getString(R.string.ok);
            ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.register_name));
        }
    }

    private void showDatePickerDialog() {
        DialogFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        // The target and request code let the picker address its result to onActivityResult here,
        // keyed by DATEPICKER_FRAGMENT.
        datePickerFragment.setTargetFragment(RegisterFragment.this, DATEPICKER_FRAGMENT);
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails here at attach, with a message naming the host,
        // instead of on the first click.
        try {
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SwitchFragmentInterface");
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for the three views wired to this listener in onCreateView; the
        // date field has its own listener.
        switch (view.getId()) {
            case R.id.alreadyReg:
                Fragment fragmentLogin = new LoginFragment();
                switchFragmnentInterface.switchFragment(fragmentLogin);
                break;

            case R.id.termsCondText:
                switchFragmnentInterface.switchAct(new Intent(getActivity(), TermsAndConditionsActivity.class));
                break;

            case R.id.regBtn:
                // Nothing is sent unless every check in validate passes.
                if (validate()) {
                    registerUser();
                }
                break;
        }
    }

    /**
     * Copies each field's text without trimming; trimming happens only inside validate's checks.
     */
    private void registerUser() {

        com.zalmebex.model.Register_User register_user = new com.zalmebex.model.Register_User();

        register_user.setUser_name(userName.getText().toString());
        register_user.setUserPass(password.getText().toString());
        register_user.setUserEmail(email.getText().toString());
        register_user.setDob(dob.getText().toString());
        register_user.setUserPhone(mobile.getText().toString());

        // Shown until success or failure hides it. A failure shows its error in a dialog.
        registerProgressbar.setVisibility(View.VISIBLE);
        RestInterface restAdapter;
        // Uses the same language test as setLanguages to choose the Telugu or English service from
        // ServiceGenerator.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
            restAdapter = ServiceGenerator.createService(RestInterface.class);
        else
            restAdapter = ServiceGenerator.createServiceEnglish(RestInterface.class);

        // Retrofit 1 runs these callbacks on the Android main thread by default, which is why they
        // change views directly.
        restAdapter.register(register_user, new Callback<RegisterResponse>() {
            @Override
            public void success(final RegisterResponse registerResponse, Response response) {
                Log.e(TAG, "success");
                registerProgressbar.setVisibility(View.GONE);
                // A screen already left has no activity for the dialog.
                if (getActivity() == null) {
                    return;
                }
                // The dialog shows the server's message whatever the status; only its OK button
                // acts on the result.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setMessage(registerResponse.getMessage())
                        .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Status "1" is the only value treated as success; any other
                                // status just closes the dialog and leaves the form as filled.
                                if (registerResponse.getStatus().equals("1")) {
                                    Fragment fragment = new LoginFragment();
                                    switchFragmnentInterface.switchFragment(fragment);
                                    // commit writes synchronously, so the HASREGISTER flag is
                                    // stored before this handler returns.
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean(Constants.HASREGISTER, true);
                                    editor.commit();
                                }
                            }
                        });
                builder.show();

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "failure");
                registerProgressbar.setVisibility(View.GONE);
                // Shows Retrofit's error message in the shared ActivityStringInfo dialog with the
                // localized button label.
                ActivityStringInfo.showDialog(getActivity(), error.getMessage(), okStr);
            }
        });
    }

    /**
     * Runs every check without stopping at the first failure, so all bad fields show errors
     * together. Each failing field calls requestFocus and the last call wins, so focus lands on
     * the first failure in the order user name, password, email, mobile, date of birth.
     */
    private boolean validate() {
        boolean valid = true;
        if (!agreeReg.isChecked()) {
            // Cancelling the old toast before making a new one keeps repeated taps from queuing
            // copies.
            if (toastTC != null)
                toastTC.cancel();
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                toastTC = Toast.makeText(getActivity(), "నిబంధనలు & షరతులను అంగీకరించండి", Toast.LENGTH_SHORT);
            }else
            {
                toastTC = Toast.makeText(getActivity(), "Accept Terms & conditions", Toast.LENGTH_SHORT);
            }
            toastTC.show();
            valid = false;
        }
        // An empty date skips the age check.
        if (dob.getText().toString().isEmpty()) {
            if (toastDOBEmpty != null)
                toastDOBEmpty.cancel();
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                dob.setError("పుట్టిన తేదీని నమోదు చేయండి");
                toastDOBEmpty = Toast.makeText(getActivity(), "పుట్టిన తేదీని నమోదు చేయండి", Toast.LENGTH_SHORT);
            }
            else
            {
                dob.setError("Enter date of birth");
                toastDOBEmpty = Toast.makeText(getActivity(), "Enter date of birth", Toast.LENGTH_SHORT);
            }
            toastDOBEmpty.show();
            valid = false;
            dob.requestFocus();
        } else {
            dob.setError(null);
            // Expects the day-month-year text written by datePass; for "5-3-Y" the split gives [5,
            // 3, Y], passed to getAge as year Y, month 3, day 5.
            String[] dateSplit = dob.getText().toString().split("-");
            int myAge = getAge(Integer.parseInt(dateSplit[2]), Integer.parseInt(dateSplit[1]), Integer.parseInt(dateSplit[0]));
            // The test is strictly greater, so a user whose getAge result is exactly 18 is
            // rejected and 19 passes.
            if (myAge > 18) {
                dob.setError(null);
            } else {
                valid = false;
                if (toastAge != null)
                    toastAge.cancel();
                if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    toastAge = Toast.makeText(getActivity(), "వయస్సు 18 కంటే ఎక్కువగా ఉండాలి", Toast.LENGTH_SHORT);
                    dob.setError("వయస్సు 18 కంటే ఎక్కువగా ఉండాలి");}
                else {
                    toastAge = Toast.makeText(getActivity(), "Age should be greater than 18", Toast.LENGTH_SHORT);
                    dob.setError("Age should be greater than 18");}
                toastAge.show();
                dob.requestFocus();
            }
        }
        // An empty mobile gets its error directly; only non-empty text reaches
        // Validator.validMobile.
        if (mobile.getText().toString().isEmpty()) {
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                mobile.setError("\u0c2e\u0c4a\u0c2c\u0c46\u0c56\u0c32\u0c4d \u0c28\u0c2e\u0c4b\u0c26\u0c41 \u0c1a\u0c47\u0c2f\u0c02\u0c21\u0c3f");}
            else {
                mobile.setError("Enter mobile");}
            valid = false;
            mobile.requestFocus();
        } else {
            if (!Validator.validMobile(mobile.getText().toString())) {
                if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    mobile.setError("\u0c38\u0c30\u0c46\u0c56\u0c28 \u0c2e\u0c4a\u0c2c\u0c46\u0c56\u0c32\u0c4d \u0c28\u0c02\u0c2c\u0c30\u0c4d \u0c28\u0c2e\u0c4b\u0c26\u0c41 \u0c1a\u0c47\u0c2f\u0c02\u0c21\u0c3f");
                }else {
                    mobile.setError("Enter proper mobile number");
                }
                valid = false;
                mobile.requestFocus();
            } else {
                mobile.setError(null);
            }
        }
        if (email.getText().toString().isEmpty()) {
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                email.setError("ఇమెయిల్ను నమోదు చేయండి");}
            else {
                email.setError("Enter email");}
            valid = false;
            email.requestFocus();
        } else {
            // Email is trimmed before validation but not in the emptiness check above, so a field
            // of only spaces reaches Validator.validEmail and is judged there.
            if (!Validator.validEmail(email.getText().toString().trim())) {
                if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    email.setError("\u0c38\u0c30\u0c46\u0c56\u0c28 \u0c07\u0c2e\u0c46\u0c2f\u0c3f\u0c32\u0c4d\u0c28\u0c41 \u0c28\u0c2e\u0c4b\u0c26\u0c41 \u0c1a\u0c47\u0c2f\u0c02\u0c21\u0c3f");}
                else {
                    email.setError("Enter proper email");}
                valid = false;
                email.requestFocus();
            } else {
                email.setError(null);
            }
        }
        // Password and user name count as empty when only spaces remain, unlike mobile and email.
        if (password.getText().toString().trim().isEmpty()) {
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                password.setError("రహస్య సంకేతం తెలపండి");}
            else {
                password.setError("Enter password");}
            valid = false;
            password.requestFocus();
        } else {
            password.setError(null);
        }
        // Checked last, so when it fails it takes focus from any earlier failing field.
        if (userName.getText().toString().trim().isEmpty()) {
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                userName.setError("యూజర్ పేరు నమోదు చేయండి");}
            else {
                userName.setError("Enter user name");}
            valid = false;
            userName.requestFocus();
        } else {
            userName.setError(null);
        }
        return valid;
    }

    /**
     * Adds one to the month, treating the received month as zero-based like Calendar.MONTH; day 5
     * with month 2 is written as 5-3 followed by the year, the form validate splits.
     */
    public void datePass(int year, int month, int dayofMonth) {
        dob.setText(dayofMonth + "-" + (month + 1) + "-" + year);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the date picker's request code is handled; other results are ignored.
        switch (requestCode) {
            case DATEPICKER_FRAGMENT:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // A missing key reads as 0, so an empty bundle would be written by datePass as
                    // 0-1-0.
                    int month = bundle.getInt(Constants.MONTH, 0);
                    int year = bundle.getInt(Constants.YEAR, 0);
                    int day = bundle.getInt(Constants.DAY, 0);
                    datePass(year, month, day);
                }

                break;

        }
    }

    /**
     * Returns whole years: the year difference, minus one when this year's birthday is still to
     * come. With a year difference of 19, a birth month later than the current month gives 18, as
     * does the same month with a later birth day.
     */
    public int getAge(int DOByear, int DOBmonth, int DOBday) {

        int age;

        final Calendar calenderToday = Calendar.getInstance();
        int currentYear = calenderToday.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to compare with the one-based month parsed
        // from the date text.
        int currentMonth = 1 + calenderToday.get(Calendar.MONTH);
        int todayDay = calenderToday.get(Calendar.DAY_OF_MONTH);

        age = currentYear - DOByear;

        if (DOBmonth > currentMonth) {
            --age;
        } else if (DOBmonth == currentMonth) {
            if (DOBday > todayDay) {
                --age;
            }
        }
        return age;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause()");
    }

    @Override
    public void onDetach() {
        // Drops the host reference and cancels any validation toast so none outlives the screen.
        super.onDetach();
        Log.e(TAG, "onDetach()");
        switchFragmnentInterface = null;
        if (toastAge != null)
            toastAge.cancel();
        if (toastDOBEmpty != null)
            toastDOBEmpty.cancel();
        if (toastTC != null)
            toastTC.cancel();
    }

    // Method to manually check connection status
    private void checkConnection() {
        // Reads the state once; getContext() is available because onCreateView runs while the
        // fragment is attached.
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    // Showing the status in TextView
    private void showSnack(boolean isConnected) {
        // The banner text is set each time it is shown, from the same R.string.noInternet in both
        // languages, since setLanguages does not touch the banner.
        if (isConnected) {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", isConnected + "");
        } else {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", isConnected + "");
        }

    }

    // Callback will be triggered when there is change in
    // network connection
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reuses showSnack so pushed changes and the check at creation update the banner the same
        // way.
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        // Registration happens on each resume, so every return to this screen makes this fragment
        // the listener MyApplication notifies.
        super.onResume();
        // register connection status listener
        MyApplication.setConnectivityListener(this);
    }

}
