package com.zalmebex.fragment;

import android.widget.TextView;

import com.zalmebex.Constants;
import com.zalmebex.R;
import com.zalmebex.api.RestInterface;
import com.zalmebex.model.AddBid;
import com.zalmebex.model.AddJodiBid;
import com.zalmebex.model.PlayGameResponse;

import retrofit.Callback;

/**
 * Screen for placing jodi bids (two-digit numbers) for the vendor and play time chosen on the
 * dashboard. It works like PlayGameFragment, but each number must have two digits and the whole
 * list goes in one add_jodi_bid request.
 */
public class JodiFragment extends PlayGameFragment {

    @Override
    protected void setTitle(TextView title) {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            title.setText(getString(R.string.add_jodi_tel));
        } else {
            title.setText(getString(R.string.add_jodi));
        }
    }

    @Override
    protected AddBid newRequest() {
        return new AddJodiBid();
    }

    @Override
    protected void placeBids(RestInterface restInterface, AddBid request, Callback<PlayGameResponse> callback) {
        restInterface.addJodiBid((AddJodiBid) request, callback);
    }

    @Override
    protected String numberError(String no) {
        if (no.matches("[0-9]{2}")) {
            return null;
        }
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            return "సంఖ్య పొడవు 2 ఉండాలి";
        }
        return "Number length should be 2";
    }
}
