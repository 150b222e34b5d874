/*
 * Shows a five-field bank details form for the signed-in user, fills it from the server once the
 * host activity exists, and sends edits back when the update button is tapped. onCreateView binds
 * the widgets and writes labels in Telugu or English according to Constants.MY_LANGUAGE.
 * onActivityCreated then reads the user id from default shared preferences, requests the saved
 * details and adds a drawer listener that clears field errors. A tap runs validate and, only if
 * every field has text, postData, which reuses the stored userId; a success status of "1" swaps
 * the host to the dashboard through the interface captured in onAttach. Once onResume registers
 * the fragment, connectivity changes toggle a no-internet label.
 */
package com.zalmebex.fragment;

import android.content.Context;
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
import android.widget.ProgressBar;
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
import com.zalmebex.model.BankData;
import com.zalmebex.model.BankResponse;
import com.zalmebex.model.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BankDetailsFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener{

    private static final String TAG = BankDetailsFragment.class.getSimpleName();
    private static String ARG_PARAM1;
    private static String ARG_PARAM2;
    private EditText bankName, branch, ifsc, acNo, acHolderName;
    private Button updateBannkBtn;
    private TextView bankNameText, branchText, ifscText, acNoText, acHolderNameText, no_Internet;
    private int page;
    /**
     * okStr starts as "Ok" and is replaced by the localized label in setLanguages; every dialog
     * uses it as its button text. userId is filled in onActivityCreated and read again by
     * postData.
     */
    private String title, okStr="Ok", userId;
    /**
     * Set from the host context in onAttach and cleared in onDetach, so it is null while the
     * fragment is detached.
     */
    SwitchFragmnentInterface goToDashBoard;
    /**
     * Kept in a field so onDestroyView can remove the exact listener instance that
     * onActivityCreated added.
     */
    private DrawerLayout.DrawerListener drawerListener;
    private ProgressBar bankProgressbar;

    public BankDetailsFragment() {
    }

    /**
     * Attaches an empty Bundle, so getArguments() is non-null but carries no keys.
     */
    public static BankDetailsFragment newInstance() {

        BankDetailsFragment fragment = new BankDetailsFragment();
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_bank_details, container, false);

        bankName = (EditText) view.findViewById(R.id.bankName);
        branch = (EditText) view.findViewById(R.id.branch);
        ifsc = (EditText) view.findViewById(R.id.ifsc);
        acNo = (EditText) view.findViewById(R.id.acNo);
        acHolderName = (EditText) view.findViewById(R.id.acHolderName);
        updateBannkBtn = (Button) view.findViewById(R.id.updateBannkBtn);
        updateBannkBtn.setOnClickListener(this);
        bankNameText = (TextView) view.findViewById(R.id.bankNameText);
        branchText = (TextView) view.findViewById(R.id.branchText);
        ifscText = (TextView) view.findViewById(R.id.ifscText);
        acNoText = (TextView) view.findViewById(R.id.acNoText);
        acHolderNameText = (TextView) view.findViewById(R.id.acHolderNameText);
        no_Internet = (TextView) view.findViewById(R.id.noInternetBankDetails);
        bankProgressbar = (ProgressBar) view.findViewById(R.id.bankProgressbar);

        // Must run after every findViewById above, since it writes to every label, hint and the
        // button.
        setLanguages();

        // Reports the connection state once at creation; later changes arrive through
        // onNetworkConnectionChanged after onResume registers this fragment.
        checkConnection();
        return view;
    }

    /**
     * Uses the Telugu strings only when MY_LANGUAGE equals TELUGU; any other value falls back to
     * English. Each field's label and hint come from the same string resource.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            bankNameText.setText(getString(R.string.bank_name_tel));
            branchText.setText(getString(R.string.branch_tel));
            ifscText.setText(getString(R.string.ifsc_tel));
            acNoText.setText(getString(R.string.acNo_tel));
            acHolderNameText.setText(getString(R.string.acHolderName_tel));
            updateBannkBtn.setText(getString(R.string.update_tel));

            bankName.setHint(getString(R.string.bank_name_tel));
            branch.setHint(getString(R.string.branch_tel));
            ifsc.setHint(getString(R.string.ifsc_tel));
            acNo.setHint(getString(R.string.acNo_tel));
            acHolderName.setHint(getString(R.string.acHolderName_tel));
            okStr=getString(R.string.ok_tel);
        } else {
            bankNameText.setText(getString(R.string.bank_name));
            branchText.setText(getString(R.string.branch));
            ifscText.setText(getString(R.string.ifsc));
            acNoText.setText(getString(R.string.acNo));
            acHolderNameText.setText(getString(R.string.acHolderName));
            updateBannkBtn.setText(getString(R.string.update));

            bankName.setHint(getString(R.string.bank_name));
            branch.setHint(getString(R.string.branch));
            ifsc.setHint(getString(R.string.ifsc));
            acNo.setHint(getString(R.string.acNo));
            acHolderName.setHint(getString(R.string.acHolderName));
            okStr=getString(R.string.ok);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The progress bar is shown before the request, and both callbacks hide it again.
        bankProgressbar.setVisibility(View.VISIBLE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to an empty string when no user id is stored, and the request is still sent
        // with it.
        userId = prefs.getString(Constants.USER_ID, "");
        RestInterface serviceAPI = null;
        // The Telugu language gets createService and every other language gets
        // createServiceEnglish; postData repeats the same choice.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            serviceAPI = ServiceGenerator.createService(RestInterface.class);
        } else {
            serviceAPI = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        serviceAPI.getBankDetails(
                userId,
                new Callback<BankResponse>() {
                    @Override
                    public void success(BankResponse bankResponse, Response response) {
                        // A screen already left has no resources for the button label.
                        if (getActivity() == null) {
                            return;
                        }
                        // Status "1" means saved details exist, so the fields are filled. Any
                        // other status relabels the button with the add string, so the same button
                        // serves both create and update. setSelection places the cursor after the
                        // bank name, for example at index 12 for a 12-character name.
                        if (bankResponse.getStatus().equals("1")) {
                            BankData bankData = bankResponse.getBankData();
                            bankName.setText(bankData.getBankName());
                            branch.setText(bankData.getBranch());
                            ifsc.setText(bankData.getIfsc());
                            acNo.setText(bankData.getAcNo());
                            acHolderName.setText(bankData.getAcName());
                            bankName.setSelection(bankData.getBankName().length());
                        } else {
                            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                                updateBannkBtn.setText(getResources().getString(R.string.add_tel));
                            } else {
                                updateBannkBtn.setText(getResources().getString(R.string.add));
                            }
                        }
                        bankProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        bankProgressbar.setVisibility(View.GONE);
                        Log.e("tester ", "in failure banku");
                        // The dialog shows Retrofit's error message with the localized button
                        // label.
                        ActivityStringInfo.showDialog(getActivity(), error.getMessage(), okStr);
                    }
                }
        );
        ((HomeActivity) getActivity()).drawer.addDrawerListener(drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Clears any errors left by validate when the drawer opens; the null checks cover
                // fields that are not bound yet.
                if (bankName != null) {
                    bankName.setError(null);
                }
                if (branch != null) {
                    branch.setError(null);
                }
                if (ifsc != null) {
                    ifsc.setError(null);
                }
                if (acNo != null) {
                    acNo.setError(null);
                }
                if (acHolderName != null) {
                    acHolderName.setError(null);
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
        // A host that does not implement SwitchFragmnentInterface makes this cast throw
        // ClassCastException.
        goToDashBoard = (SwitchFragmnentInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        goToDashBoard = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer outlives this view, so the listener added for the view goes with it.
        ((HomeActivity) getActivity()).drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onClick(View v) {
        // Only the update button registers this listener in onCreateView; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.updateBannkBtn:
                if (validate()) {
                    postData();
                }
                break;
        }
    }

    /**
     * Trims each field, so text that is only spaces counts as empty. It checks every field without
     * returning early, so all empty fields show their errors at once and fields that pass have
     * their errors cleared. Each failing field requests focus, so the last failure in order wins.
     * For example, with the account number and branch both empty, acNo takes focus first and
     * branch takes it next, leaving focus on branch.
     */
    private boolean validate() {
        boolean valid = true;
        if (acHolderName.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                acHolderName.setError("ఖాతా హోల్డర్ పేరు నమోదు చేయండి");
            } else {
                acHolderName.setError("Enter account holder name");
            }
            acHolderName.requestFocus();
        } else {
            acHolderName.setError(null);
        }
        if (acNo.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                acNo.setError("ఖాతా సంఖ్యను నమోదు చేయండి");
            } else {
                acNo.setError("Enter account number");
            }
            acNo.requestFocus();
        } else {
            acNo.setError(null);
        }
        if (ifsc.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                ifsc.setError("Ifsc నమోదు చేయండి");
            } else {
                ifsc.setError("Enter ifsc");
            }
            ifsc.requestFocus();
        } else {
            ifsc.setError(null);
        }
        if (branch.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                branch.setError("బ్రాంచ్ నమోదు చేయండి");
            } else {
                branch.setError("Enter Branch");
            }
            branch.requestFocus();
        } else {
            branch.setError(null);
        }
        if (bankName.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                bankName.setError("బ్యాంక్ పేరును నమోదు చేయండి");
            } else {
                bankName.setError("Enter Bank Name");
            }
            bankName.requestFocus();
        } else {
            bankName.setError(null);
        }
        return valid;
    }

    /**
     * Queries the receiver synchronously at call time instead of waiting for a broadcast.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    /**
     * Toggles only the inline label. Its text is set again each time it is made visible.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            no_Internet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        } else {
            no_Internet.setVisibility(View.VISIBLE);
            no_Internet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", "" + isConnected);
        }
    }

    /**
     * Shows progress and disables the button, which blocks repeat taps until either callback
     * enables it again. The values are sent as typed, without the trimming that validate applied.
     */
    private void postData() {
        bankProgressbar.setVisibility(View.VISIBLE);
        updateBannkBtn.setEnabled(false);
        BankData bankData = new BankData();
        bankData.setUserId(userId);
        bankData.setBankName(bankName.getText().toString());
        bankData.setBranch(branch.getText().toString());
        bankData.setIfsc(ifsc.getText().toString());
        bankData.setAcName(acHolderName.getText().toString());
        bankData.setAcNo(acNo.getText().toString());
        RestInterface serviceAPI = null;
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            serviceAPI = ServiceGenerator.createService(RestInterface.class);
        } else {
            serviceAPI = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        serviceAPI.updateBankDetails(bankData, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse bankResponse, Response response) {
                // The button is enabled again before the activity check, so it returns even for a
                // screen already left.
                updateBannkBtn.setEnabled(true);
                // A screen already left has no activity for the dialog or the switch.
                if (getActivity() == null) {
                    return;
                }
                ActivityStringInfo.showDialog(getActivity(), bankResponse.getMessage(), okStr);
                bankProgressbar.setVisibility(View.GONE);
                // The dashboard switch happens after the server's message dialog is shown. Any
                // other status leaves the user on the form with that message.
                if (bankResponse.getStatus().equals("1")) {
                    goToDashBoard.switchFragment(new DashboardFragment());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                updateBannkBtn.setEnabled(true);
                bankProgressbar.setVisibility(View.GONE);
                ActivityStringInfo.showDialog(getActivity(), error.getMessage(), okStr);
            }
        });
    }
    /**
     * ConnectivityReceiver calls this once onResume has registered the fragment through
     * MyApplication.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated on each resume, which makes this fragment the application's
        // connectivity listener again.
        MyApplication.setConnectivityListener(this);
    }
}
