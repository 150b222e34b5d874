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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmebex.ActivityStringInfo;
import com.zalmebex.ConnectivityManager.ConnectivityReceiver;
import com.zalmebex.ConnectivityManager.MyApplication;
import com.zalmebex.Constants;
import com.zalmebex.HomeActivity;
import com.zalmebex.R;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.font.TypefaceRegularTextView;
import com.zalmebex.model.AddBid;
import com.zalmebex.model.Bid;
import com.zalmebex.model.PlayGameResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen for placing bids on numbers for the vendor and play time chosen on the dashboard. It
 * starts with the numbers and amount handed over by the common or motor panna screen, if any, lets
 * the user add a number with its points, and sends the whole list in one add_bid request.
 */
public class PlayGameFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = PlayGameFragment.class.getSimpleName();
    private EditText number, amount;
    private Button addBid, submit;
    private TextView playGameNoText, playGameAmtText, noInternet;
    private LinearLayout bidList;
    private ProgressBar progressBar;

    /**
     * The bids to place, kept with the fragment so the list survives the view being recreated
     * when the user comes back to this screen.
     */
    private ArrayList<Bid> bids = new ArrayList<>();

    /**
     * Default dialog button label. setLanguages() overwrites it with the resource string for the
     * current language.
     */
    private String okStr = "Ok";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CommonPannaFragment passes a null array when Add Bid is pressed before a submit; the
        // list then starts empty.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getStringArray(Constants.NUMBER_ARRAY) != null) {
            String bid = bundle.getString(Constants.BID);
            for (String no : bundle.getStringArray(Constants.NUMBER_ARRAY)) {
                Bid item = new Bid();
                item.setBidNumber(no);
                item.setBidValue(bid);
                bids.add(item);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_play_game, container, false);

        number = (EditText) view.findViewById(R.id.playGameNumber);
        amount = (EditText) view.findViewById(R.id.playGameAmount);

        addBid = (Button) view.findViewById(R.id.addBidPlayGame);
        submit = (Button) view.findViewById(R.id.submitPlayGame);

        playGameNoText = (TextView) view.findViewById(R.id.playGameNoText);
        playGameAmtText = (TextView) view.findViewById(R.id.playGameAmtText);
        noInternet = (TextView) view.findViewById(R.id.noInternetPlayGame);

        bidList = (LinearLayout) view.findViewById(R.id.playGameBidList);
        progressBar = (ProgressBar) view.findViewById(R.id.playGameProgressbar);

        addBid.setOnClickListener(this);
        submit.setOnClickListener(this);

        for (Bid bid : bids) {
            addRow(bid);
        }

        number.requestFocus();

        // Must run after the views are looked up, because it writes text into them. It also
        // replaces okStr, which is used later by the result dialog.
        setLanguages();
        checkConnection();

        return view;
    }

    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {

            playGameNoText.setText(getString(R.string.bid_no_tel));
            playGameAmtText.setText(getString(R.string.amount_tel));
            addBid.setText(getString(R.string.add_bid_tel));
            submit.setText(getString(R.string.submit_tel));
            okStr = getString(R.string.ok_tel);

        } else {

            playGameNoText.setText(getString(R.string.bid_no));
            playGameAmtText.setText(getString(R.string.amount));
            addBid.setText(getString(R.string.add_bid));
            submit.setText(getString(R.string.submit));
            okStr = getString(R.string.ok);

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(((HomeActivity) getActivity()).toolbar_title_txt);
    }

    /**
     * Shows this screen's name in the toolbar.
     */
    protected void setTitle(TextView title) {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            title.setText(getString(R.string.play_game_tel));
        } else {
            title.setText(getString(R.string.play_game));
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.addBidPlayGame:

                if (validate()) {
                    Bid bid = new Bid();
                    bid.setBidNumber(number.getText().toString().trim());
                    bid.setBidValue(amount.getText().toString().trim());
                    bids.add(bid);
                    addRow(bid);

                    // The amount is kept so several numbers can be added with the same points.
                    number.setText("");
                    number.requestFocus();
                }

                break;
            case R.id.submitPlayGame:

                // Nothing to send while the list is empty.
                if (!bids.isEmpty()) {
                    postData();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Adds one line "number - points" to the list on screen.
     */
    private void addRow(Bid bid) {
        TextView row = new TypefaceRegularTextView(getActivity());
        row.setPadding(0, 8, 0, 8);
        row.setText(bid.getBidNumber() + " - " + bid.getBidValue());
        bidList.addView(row);
    }

    // Method to manually check connection status
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    // Showing the status in the no-internet text view
    private void showSnack(boolean isConnected) {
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

    /**
     * Sends the whole list for the vendor and play time set by the dashboard. Status "1" refreshes
     * the points and empties the list; any response shows the server's message. A failure only
     * hides the progress.
     */
    private void postData() {

        // Disabled while the request is in flight so that repeated taps do not place the bids
        // twice. Both success and failure re-enable it.
        submit.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        AddBid addBidBody = newRequest();
        addBidBody.setUserId(sharedPreferences.getString(Constants.USER_ID, ""));
        addBidBody.setVendorId(Constants.VENDOR_ID);
        addBidBody.setPlayTime(Constants.GAME_TIME);
        addBidBody.setBids(new ArrayList<>(bids));

        RestInterface restInterface;

        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        placeBids(restInterface, addBidBody, new Callback<PlayGameResponse>() {
            @Override
            public void success(PlayGameResponse playGameResponse, Response response) {
                submit.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                // A screen already left has no activity for the dialog or the points refresh.
                if (getActivity() == null) {
                    return;
                }

                ActivityStringInfo.showDialog(getActivity(), playGameResponse.getMessage(), okStr);

                if (playGameResponse.getStatus().equals("1")) {
                    ActivityStringInfo.getBidPoints(getActivity());
                    bids.clear();
                    bidList.removeAllViews();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                submit.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The request body that postData fills in.
     */
    protected AddBid newRequest() {
        return new AddBid();
    }

    /**
     * Sends the filled request to this screen's service call.
     */
    protected void placeBids(RestInterface restInterface, AddBid request, Callback<PlayGameResponse> callback) {
        restInterface.addBid(request, callback);
    }

    /**
     * The error to show for a number that is not empty, or null when it can be played.
     */
    protected String numberError(String no) {
        return null;
    }

    /**
     * Checks the amount first and the number second, with the same amount rules and messages as
     * the panna screens. Each failing field calls requestFocus, so when both fail the number field
     * ends up focused. Returns true only when both fields pass.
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

        if (number.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                number.setError("సంఖ్యను నమోదు చేయండి");
            } else {
                number.setError("Enter number");
            }
            number.requestFocus();
        } else if (numberError(number.getText().toString().trim()) != null) {
            valid = false;
            number.setError(numberError(number.getText().toString().trim()));
            number.requestFocus();
        } else {
            number.setError(null);
        }

        return valid;

    }
}
