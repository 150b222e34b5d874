/*
 * Lets the user enter a five-digit number and a point amount and checks both. It then asks the
 * server for the ten numbers that belong to that entry, shows them in ten labels and locks both
 * inputs. The add-bid button hands those numbers and the amount to a PlayGameFragment through the
 * host's switch callback. On start it loads the user's point balance, stores it in default shared
 * preferences and shows it on the host, which is cast to HomeActivity. The language constant
 * chooses the label strings, the validation messages and which service factory builds the REST
 * client. A connectivity listener keeps a no-internet label current, and a drawer listener added
 * for the view's lifetime clears focus and errors when the drawer opens.
 */
package com.zalmebex.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zalmebex.model.CommonPannaResponse;
import com.zalmebex.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MotorPannaFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = MotorPannaFragment.class.getSimpleName();
    private EditText motorPanna, amount;
    private Button submitPanna, addBid, reset;
    private TextView firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eightText, nineText, tenthText, motorPannaNoConf;
    private TextView motorPannaNoText, motorPannaAmtText,noInternet;
    /**
     * Set only by a successful lookup in postData and read by the add-bid button. It is null until
     * then, and reset leaves it as it is.
     */
    private String[] numbers = null;
    private LinearLayout linearLayoutFirst, linearLayoutSecond, linearLayoutThird;
    /**
     * Set in onAttach only when the host context implements the interface; otherwise it stays
     * null. Cleared again in onDetach.
     */
    private SwitchFragmnentInterface switchFragmnentInterface;
    /**
     * Kept in a field so onDestroyView can remove the same instance it added.
     */
    private DrawerLayout.DrawerListener drawerListener;
    /**
     * Button label for dialogs raised by postData; setLanguages replaces it with the localized
     * string.
     */
    private String okStr = "Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_motor_panna, container, false);
        motorPanna = (EditText) view.findViewById(R.id.motorPanna);
        amount = (EditText) view.findViewById(R.id.amountMotor);
        submitPanna = (Button) view.findViewById(R.id.submitPannaMotor);
        addBid = (Button) view.findViewById(R.id.addBidMotor);
        reset = (Button) view.findViewById(R.id.resetMotor);
        firstText = (TextView) view.findViewById(R.id.firstTextMotor);
        secondText = (TextView) view.findViewById(R.id.secondTextMotor);
        thirdText = (TextView) view.findViewById(R.id.thirdTextMotor);
        fourthText = (TextView) view.findViewById(R.id.fourthTextMotor);
        sixthText = (TextView) view.findViewById(R.id.sixthTextMotor);
        seventhText = (TextView) view.findViewById(R.id.seventhTextMotor);
        eightText = (TextView) view.findViewById(R.id.eightTextMotor);
        nineText = (TextView) view.findViewById(R.id.nineTextMotor);
        tenthText = (TextView) view.findViewById(R.id.tenthTextMotor);
        fifthText = (TextView) view.findViewById(R.id.fifthTextMotor);
        motorPannaNoConf = (TextView) view.findViewById(R.id.motorPannaNoConf);
        motorPannaNoText = (TextView) view.findViewById(R.id.motorPannaNoText);
        motorPannaAmtText = (TextView) view.findViewById(R.id.motorPannaAmtText);
        noInternet = (TextView)view.findViewById(R.id.noInternetMotorPana );
        linearLayoutFirst = (LinearLayout) view.findViewById(R.id.linearLayoutFirstMotor);
        linearLayoutSecond = (LinearLayout) view.findViewById(R.id.linearLayoutSecondMotor);
        linearLayoutThird = (LinearLayout) view.findViewById(R.id.linearLayoutThirdMotor);
        submitPanna.setOnClickListener(this);
        addBid.setOnClickListener(this);
        reset.setOnClickListener(this);
        motorPanna.requestFocus();
        // Must run after every view above is found, since it writes their text; checkConnection
        // likewise needs the noInternet label.
        setLanguages();
        checkConnection();
        return view;
    }

    /**
     * Sets labels, button texts and okStr from either the Telugu resources or the default ones.
     * Any other language value falls to the default branch.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            motorPannaNoText.setText(getString(R.string.motor_panna_tel));
            motorPannaAmtText.setText(getString(R.string.amount_tel));
            submitPanna.setText(getString(R.string.submit_tel));
            motorPannaNoConf.setText(getString(R.string.motor_pan_num_confg_tel));
            addBid.setText(getString(R.string.add_bid_tel));
            reset.setText(getString(R.string.reset_tel));
            okStr = getString(R.string.ok_tel);
        } else {
            motorPannaNoText.setText(getString(R.string.motor_panna));
            motorPannaAmtText.setText(getString(R.string.amount));
            submitPanna.setText(getString(R.string.submit));
            motorPannaNoConf.setText(getString(R.string.motor_pan_num_confg));
            addBid.setText(getString(R.string.add_bid));
            reset.setText(getString(R.string.reset));
            okStr = getString(R.string.ok);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");
        RestInterface service;
        // The same language test in postData picks the service factory, so both requests go
        // through the same kind of client.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(Constants.MOTOR_PANNA_TEL);
            service = ServiceGenerator.createService(RestInterface.class);
        } else {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(Constants.MOTOR_PANNA);
            service = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        // Asynchronous. On status "1" the data string is parsed as an int, stored under
        // TOTAL_POINTS and shown. If parsing throws, the error is only logged and commit writes no
        // change. The label is then set from the stored value, or 0 if none was saved.
        service.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                    try {
                        prefsEditor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity) getActivity()).totalPoints.setText("" + Integer.parseInt(registerResponse.getData()));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    // commit writes synchronously, so the getInt just below already sees the new
                    // value.
                    prefsEditor.commit();
                }
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).totalPoints.setText(sharedPreferences.getInt(Constants.TOTAL_POINTS, 0) + "");
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        // Only afterTextChanged acts. It fires on every edit, including the clearing done by
        // reset, which leaves the length at zero.
        motorPanna.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // move on to the amount once a full 5-digit number is entered
                if (s.toString().trim().length() == 5)
                    amount.requestFocus();
            }
        });

        ((HomeActivity) getActivity()).drawer.addDrawerListener(
                drawerListener = new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        if (motorPanna != null) {
                            motorPanna.clearFocus();
                            motorPanna.setError(null);
                        }
                        if (amount != null) {
                            amount.clearFocus();
                            amount.setError(null);
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                    }
                }
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the exception is only logged and the
            // field stays null.
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException e) {
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the activity after it detaches.
        switchFragmnentInterface = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer outlives this view, so the listener added for the view goes with it.
        ((HomeActivity) getActivity()).drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onClick(View v) {
        // The three buttons registered in onCreateView are dispatched by view id; any other id
        // falls through with no effect.
        switch (v.getId()) {
            case R.id.submitPannaMotor:
                // No request is sent unless both fields pass validate; validate itself shows the
                // errors.
                if (validate())
                    postData();
                break;
            case R.id.addBidMotor:
                // The arguments carry the array from the last successful lookup and the trimmed
                // amount text. The amount field is locked after a lookup, so it matches what was
                // submitted.
                PlayGameFragment playGameFragment = new PlayGameFragment();
                Bundle args = new Bundle();
                args.putStringArray(Constants.NUMBER_ARRAY, numbers);
                args.putString(Constants.BID, amount.getText().toString().trim());
                playGameFragment.setArguments(args);
                switchFragmnentInterface.switchFragment(playGameFragment);
                break;
            case R.id.resetMotor:
                // Returns the form to its starting state: both fields are emptied and enabled
                // again, and the result rows and confirm label are hidden.
                motorPanna.setText("");
                amount.setText("");
                motorPanna.setEnabled(true);
                amount.setEnabled(true);
                linearLayoutFirst.setVisibility(View.GONE);
                linearLayoutSecond.setVisibility(View.GONE);
                linearLayoutThird.setVisibility(View.GONE);
                motorPannaNoConf.setVisibility(View.GONE);
                motorPanna.requestFocus();
                break;
        }
    }

    private void checkConnection() {
       // A one-time check at view creation. Later changes arrive through
       // onNetworkConnectionChanged once onResume has registered this fragment.
       boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }
    private void showSnack(boolean isConnected) {
        // Shows the noInternet label with its message when offline and hides it when connected.
        // Both cases log the state.
        if (isConnected)

        {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        }
        else

        {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", "" + isConnected);

        }

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Registered again on each resume, so connectivity changes update the label while the
        // fragment is in front.
        MyApplication.setConnectivityListener(this);

    }
    private void postData() {
        // Disabled while the lookup is in flight so repeated taps do not send duplicate requests;
        // both callbacks re-enable it.
        submitPanna.setEnabled(false);
        RestInterface service;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
            service = ServiceGenerator.createService(RestInterface.class);
        else
            service = ServiceGenerator.createServiceEnglish(RestInterface.class);
        // Sends the untrimmed text of the number field; validate has already required five
        // characters after trimming.
        service.getMotorPannaNo(motorPanna.getText().toString(), new Callback<CommonPannaResponse>() {
            @Override
            public void success(CommonPannaResponse baseResponse, Response response) {
                submitPanna.setEnabled(true);
                // Status "0" means the server rejected the number, and its message is shown in a
                // dialog. Any other status is treated as a result.
                if (baseResponse.getStatus().equals("0")) {
                    ActivityStringInfo.showDialog(getActivity(), baseResponse.getMessage(), okStr);
                } else {
                    linearLayoutFirst.setVisibility(View.VISIBLE);
                    linearLayoutSecond.setVisibility(View.VISIBLE);
                    linearLayoutThird.setVisibility(View.VISIBLE);
                    motorPannaNoConf.setVisibility(View.VISIBLE);
                    // Indices 0 to 9 are read, so the returned array must hold at least ten
                    // entries. The entries are kept for the add-bid button.
                    numbers = baseResponse.getNumbers();
                    firstText.setText(numbers[0]);
                    secondText.setText(numbers[1]);
                    thirdText.setText(numbers[2]);
                    fourthText.setText(numbers[3]);
                    fifthText.setText(numbers[4]);
                    sixthText.setText(numbers[5]);
                    seventhText.setText(numbers[6]);
                    eightText.setText(numbers[7]);
                    nineText.setText(numbers[8]);
                    tenthText.setText(numbers[9]);
                    // Both inputs stay locked until reset, so the shown numbers always match the
                    // submitted entry.
                    amount.setEnabled(false);
                    motorPanna.setEnabled(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Re-enables submit and shows the Retrofit error message in a dialog with the
                // localized button label.
                submitPanna.setEnabled(true);
                ActivityStringInfo.showDialog(getActivity(), error.getMessage(), okStr);
            }
        });
    }

    private boolean validate() {
        // Both fields are checked every time, so both can show errors at once. The number field is
        // checked second, so its requestFocus wins when both fail.
        boolean valid = true;

        if (amount.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                amount.setError("మొత్తాన్ని నమోదు చేయండి");
            else
                amount.setError("Enter amount");
            amount.requestFocus();
        } else if (Double.parseDouble(amount.getText().toString()) < 10) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                amount.setError("పాయింట్లు 9 కంటే ఎక్కువ ఉండాలి");
            else
                amount.setError("Points should  be greater than 9");
            amount.requestFocus();
        } else if (Double.parseDouble(amount.getText().toString()) > 5000) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                amount.setError("పాయింట్లు 5001 కంటే తక్కువగా ఉండాలి ");
            else
                amount.setError("Points should be less than 5001 ");
            amount.requestFocus();
        } else {
            amount.setError(null);
        }
        if (motorPanna.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                motorPanna.setError("మోటార్ పన్నా సంఖ్యను నమోదు చేయండి");
            else
                motorPanna.setError("Enter motor panna no.");
            motorPanna.requestFocus();
        } else if (motorPanna.getText().toString().trim().length() < 5) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                motorPanna.setError("సంఖ్య పొడవు 5 ఉండాలి");
            else
                motorPanna.setError("Number length should be 5");
            motorPanna.requestFocus();
        } else if (!isUniqueChars(Integer.parseInt(motorPanna.getText().toString().trim()))
                // the parse drops leading zeros, so repeated zeros are found in the text
                || motorPanna.getText().toString().indexOf('0') != motorPanna.getText().toString().lastIndexOf('0')) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                motorPanna.setError("సంఖ్య ప్రత్యేకంగా ఉండాలి");
            else
                motorPanna.setError("Number should be unique");
            motorPanna.requestFocus();
        } else {
            motorPanna.setError(null);
        }

        return valid;
    }

    // true when no decimal digit occurs more than once in n
    static public boolean isUniqueChars(int n) {
        // Starts true and is cleared as soon as any digit is counted more than once.
        boolean flag = true;
        int c = 0;
        int no = n;
        // For each digit 0 to 9, the loop peels digits off a copy of n with % 10 and / 10 until it
        // reaches zero. For n = 12341 and i = 1 it sees 1, 4, 3, 2, 1, so c = 2. For n of zero or
        // below the inner loop never runs, and the method returns true.
        for (int i = 0; i <= 9; i++) {
            c = 0;
            no = n;
            while (no > 0) {
                int r = no % 10;
                if (r == i)
                    c++;
                no /= 10;
            }
            // The loop keeps going after a repeat; flag only ever goes from true to false, so the
            // result is the same.
            if (c > 1)
                flag = false;
        }
        return flag;

    }
}
