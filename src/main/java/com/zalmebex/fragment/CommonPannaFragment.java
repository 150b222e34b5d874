/*
 * Shows a screen where the user enters a common panna number and a bid amount. After the amount
 * passes a 10 to 5000 check, it asks the server for the numbers that belong to that entry, shows
 * ten of them, and passes them with the amount to PlayGameFragment. On activity creation it also
 * fetches the user's bid points, caches them in default SharedPreferences and shows them in the
 * host activity's counter. The global Constants.MY_LANGUAGE value chooses the label strings, the
 * error texts and which ServiceGenerator builder makes the REST client. The host must be a
 * HomeActivity, and it must implement SwitchFragmnentInterface for the add-bid step.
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

public class CommonPannaFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {


    private static final String TAG = CommonPannaFragment.class.getSimpleName();
    private EditText commonPanna, amount;
    private Button submitPanna, addBid, reset;
    private TextView firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eightText, nineText, tenthText;
    private TextView commonPannaNoText, commonPannaAmtText, commonPannaNoConf;
    private TextView noInternet;

    private LinearLayout linearLayoutFirst, linearLayoutSecond, linearLayoutThird;

    /**
     * Holds the numbers from the last successful lookup and is null before one succeeds; reset
     * leaves it unchanged, so add bid always sends whatever was stored last.
     */
    private String[] numbers = null;

    /**
     * Set from the host in onAttach and cleared in onDetach; the add-bid click uses it to swap in
     * the next fragment.
     */
    private SwitchFragmnentInterface switchFragmnentInterface;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance that
     * onActivityCreated added to the drawer.
     */
    private DrawerLayout.DrawerListener drawerListener;

    /**
     * Label for the dialog button; setLanguages overwrites this default with the Telugu or default
     * resource string before any dialog can open.
     */
    private String okStr = "Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_common_panna, container, false);

        commonPanna = (EditText) view.findViewById(R.id.commonPanna);
        amount = (EditText) view.findViewById(R.id.amount);

        submitPanna = (Button) view.findViewById(R.id.submitPanna);
        addBid = (Button) view.findViewById(R.id.addBid);
        reset = (Button) view.findViewById(R.id.reset);

        firstText = (TextView) view.findViewById(R.id.firstText);
        secondText = (TextView) view.findViewById(R.id.secondText);
        thirdText = (TextView) view.findViewById(R.id.thirdText);
        fourthText = (TextView) view.findViewById(R.id.fourthText);
        sixthText = (TextView) view.findViewById(R.id.sixthText);
        seventhText = (TextView) view.findViewById(R.id.seventhText);
        eightText = (TextView) view.findViewById(R.id.eightText);
        nineText = (TextView) view.findViewById(R.id.nineText);
        tenthText = (TextView) view.findViewById(R.id.tenthText);
        fifthText = (TextView) view.findViewById(R.id.fifthText);

        commonPannaNoConf = (TextView) view.findViewById(R.id.commonPannaNoConf);

        commonPannaNoText = (TextView) view.findViewById(R.id.commonPannaNoText);
        commonPannaAmtText = (TextView) view.findViewById(R.id.commonPannaAmtText);


        noInternet = (TextView) view.findViewById(R.id.noInternetCommanPana);

        linearLayoutFirst = (LinearLayout) view.findViewById(R.id.linearLayoutFirst);
        linearLayoutSecond = (LinearLayout) view.findViewById(R.id.linearLayoutSecond);
        linearLayoutThird = (LinearLayout) view.findViewById(R.id.linearLayoutThird);

        submitPanna.setOnClickListener(this);
        addBid.setOnClickListener(this);
        reset.setOnClickListener(this);


        // Typing starts in the number field; the watcher added in onActivityCreated moves focus on
        // to the amount once two characters are in.
        commonPanna.requestFocus();

        // Both calls write into views, so they must come after all the findViewById lookups above.
        setLanguages();
        checkConnection();

        return view;
    }

    /**
     * Picks Telugu resources only when MY_LANGUAGE equals Constants.TELUGU; any other value,
     * including an unset language, falls back to the default strings.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {

            commonPannaNoText.setText(getString(R.string.common_panna_tel));
            commonPannaAmtText.setText(getString(R.string.amount_tel));
            submitPanna.setText(getString(R.string.submit_tel));
            commonPannaNoConf.setText(getString(R.string.common_panna_confg_tel));
            addBid.setText(getString(R.string.add_bid_tel));
            reset.setText(getString(R.string.reset_tel));
            okStr = getString(R.string.ok_tel);

        } else {

            commonPannaNoText.setText(getString(R.string.common_panna));
            commonPannaAmtText.setText(getString(R.string.amount));
            submitPanna.setText(getString(R.string.submit));
            commonPannaNoConf.setText(getString(R.string.common_panna_confg));
            addBid.setText(getString(R.string.add_bid));
            reset.setText(getString(R.string.reset));
            okStr = getString(R.string.ok);


        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Falls back to an empty string when no user id is stored, and that empty id is still sent
        // to the points request.
        final String userId = sharedPreferences.getString(Constants.USER_ID, "");

        RestInterface restInterface;

        // The language check also picks the client: createService for Telugu and
        // createServiceEnglish otherwise; postData repeats the same choice.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {

            ((HomeActivity) getActivity()).toolbar_title_txt.setText(Constants.COMMON_PANNA_TEL);

            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {

            ((HomeActivity) getActivity()).toolbar_title_txt.setText(Constants.COMMON_PANNA);

            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);

        }


        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // Points are stored only when the status is exactly "1"; for example, data "250"
                // is saved as 250 and shown as "250".
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        // A non-integer data value throws before putInt, so the exception is
                        // logged, nothing new is saved, and the commit below writes no change.
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));

                        ((HomeActivity) getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    editor.commit();
                }

                // The callback can arrive after the fragment has left its activity, so the counter
                // is written only while an activity is attached; it shows the cached value, which
                // is 0 if nothing was ever stored.
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).totalPoints.setText(sharedPreferences.getInt(Constants.TOTAL_POINTS, 0) + "");
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });


        // Moves focus only when the trimmed text is exactly two characters long: typing "12" jumps
        // to the amount, "1" stays, and a pasted "123" (length 3) does not move focus.
        commonPanna.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().trim().length() == 2) {
                    amount.requestFocus();
                }

            }
        });

        ((HomeActivity) getActivity()).drawer.addDrawerListener(drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            // Clears focus and removes any error markers that validate put on the two fields when
            // the navigation drawer opens over the form.
            @Override
            public void onDrawerOpened(View drawerView) {
                if (commonPanna != null) {
                    commonPanna.clearFocus();
                    commonPanna.setError(null);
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
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the cast fails, the error is logged
            // and the field stays null.
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException e) {
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding on to the activity after
        // detaching.
        switchFragmnentInterface = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer outlives this view, so the listener added for the view goes with it.
        ((HomeActivity) getActivity()).drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onClick(View view) {

        // Buttons are told apart by view id; all three clicks come to this one listener through
        // setOnClickListener(this).
        switch (view.getId()) {
            case R.id.submitPanna:

                // postData runs only after both fields pass validate, so the lookup never starts
                // with an out-of-range amount.
                if (validate()) {
                    postData();
                }

                break;
            case R.id.addBid:

                PlayGameFragment playGameFragment = new PlayGameFragment();

                Bundle bundle = new Bundle();

                // The number list comes from the last successful lookup, and the bid is the
                // trimmed amount text; PlayGameFragment receives both under these two keys.
                bundle.putStringArray(Constants.NUMBER_ARRAY, numbers);
                bundle.putString(Constants.BID, amount.getText().toString().trim());

                playGameFragment.setArguments(bundle);

                switchFragmnentInterface.switchFragment(playGameFragment);
                break;
            case R.id.reset:

                // Reset undoes what a successful lookup did: it empties and re-enables both inputs
                // and hides the three result rows and the confirmation label.
                commonPanna.setText("");
                amount.setText("");

                commonPanna.setEnabled(true);
                amount.setEnabled(true);

                linearLayoutFirst.setVisibility(View.GONE);
                linearLayoutSecond.setVisibility(View.GONE);
                linearLayoutThird.setVisibility(View.GONE);
                commonPannaNoConf.setVisibility(View.GONE);
                commonPanna.requestFocus();
                break;

            default:
                break;
        }

    }

    // Method to manually check connection status
    private void checkConnection() {
        // Runs once when the view is created; later changes arrive through
        // onNetworkConnectionChanged after onResume registers this fragment.
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    // Showing the status in the no-internet text view
    private void showSnack(boolean isConnected) {
        // Despite its name, this shows no snackbar; it toggles the inline no-internet text view.
        if (isConnected) {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", isConnected + "");
        } else {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", isConnected + "");
        }
    }


    /**
     * Callback will be called when there is change
     * in network connectivity
     *
     * @param isConnected whether the device is connected
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        MyApplication.setConnectivityListener(this);
    }


    private void postData() {

        // Submit stays disabled while the request is in flight and is enabled again in both
        // callbacks, which keeps a second tap from sending a duplicate lookup.
        submitPanna.setEnabled(false);

        RestInterface restInterface;

        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {


            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {


            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);

        }
        // Sends the raw field text, while validate checked the trimmed length.
        restInterface.getCommonPannaNo(commonPanna.getText().toString(), new Callback<CommonPannaResponse>() {
            @Override
            public void success(CommonPannaResponse baseResponse, Response response) {
                submitPanna.setEnabled(true);
                // Only status "0" counts as a rejection, and its server message is shown in a
                // dialog; any other status is treated as success.
                if (baseResponse.getStatus().equals("0")) {
                    ActivityStringInfo.showDialog(getActivity(), baseResponse.getMessage(), okStr);
                } else {
                    linearLayoutFirst.setVisibility(View.VISIBLE);
                    linearLayoutSecond.setVisibility(View.VISIBLE);
                    linearLayoutThird.setVisibility(View.VISIBLE);
                    commonPannaNoConf.setVisibility(View.VISIBLE);

                    // Indexes 0 through 9 are read one by one to fill the ten text views in order.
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

                    // Both inputs are locked so the numbers on screen stay matched to the
                    // submitted entry until the user presses reset.
                    amount.setEnabled(false);
                    commonPanna.setEnabled(false);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                submitPanna.setEnabled(true);
                // The Retrofit error message is shown in the same dialog used for server
                // rejections.
                ActivityStringInfo.showDialog(getActivity(), error.getMessage(), okStr);
            }
        });


    }

    /**
     * Checks the amount first and the number second, running both checks so both fields can show
     * errors at once; the last requestFocus wins, so the number field takes focus when both are
     * invalid.
     */
    private boolean validate() {
        boolean valid = true;

        if (amount.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                amount.setError("మొత్తాన్ని నమోదు చేయండి");
            } else {
                amount.setError("Enter amount");
            }
            amount.requestFocus();
        } else if (Double.parseDouble(amount.getText().toString()) < 10) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                amount.setError("పాయింట్లు 9 కంటే ఎక్కువ ఉండాలి");
            } else {
                amount.setError("Points should  be greater than 9");
            }
            amount.requestFocus();
        } else if (Double.parseDouble(amount.getText().toString()) > 5000) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                amount.setError("పాయింట్లు 5001 కంటే తక్కువగా ఉండాలి ");
            } else {
                amount.setError("Points should be less than 5001 ");
            }
            amount.requestFocus();
        } else {
            amount.setError(null);
        }

        if (commonPanna.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                commonPanna.setError("సాధారణ పన్న సంఖ్యను నమోదు చేయండి");
            } else {
                commonPanna.setError("Enter common panna no.");
            }
            commonPanna.requestFocus();
        } else if (commonPanna.getText().toString().trim().length() < 2) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                commonPanna.setError("సంఖ్య పొడవు 2 ఉండాలి");
            } else {
                commonPanna.setError("Number length should be 2");
            }
            commonPanna.requestFocus();
        } else {
            commonPanna.setError(null);
        }

        // The result is true only when no branch above set valid to false.
        return valid;

    }
}
