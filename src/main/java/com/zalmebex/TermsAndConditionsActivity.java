/*
 * Shows the terms and conditions fetched from the server as formatted text, under a custom toolbar
 * that shows only a back icon. The language setting picks the toolbar title, the REST service and
 * the dialog button label before the request starts. The progress bar stays visible until either
 * callback runs; success with status "1" fills the text, and failure shows the error in a dialog.
 */
package com.zalmebex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.TAndCResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TermsAndConditionsActivity extends AppCompatActivity {

    private ImageView dynamicHamIcon;
    private ImageView dynamicBackIcon;
    private TextView toolbar_title_holdeact;
    private TextView tdText;
    private ProgressBar tncProgressbar;
    /**
     * Button label for the error dialog; onCreate replaces it with the localized string before the
     * request is sent.
     */
    private String okStr = "Ok";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsandcond_layout);
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException ex) {
            Log.e(TermsAndConditionsActivity.class.getSimpleName(), ex.getMessage());
        }
        dynamicHamIcon = (ImageView) findViewById(R.id.dynamicHamIcon);
        dynamicBackIcon = (ImageView) findViewById(R.id.dynamicBackIcon);
        toolbar_title_holdeact = (TextView) findViewById(R.id.toolbar_title_holdeact);
        tdText = (TextView) findViewById(R.id.tdText);
        tncProgressbar = (ProgressBar) findViewById(R.id.tncProgressbar);
        // Only the back icon is shown, and it runs the normal Back handling, which closes this
        // screen.
        dynamicHamIcon.setVisibility(View.GONE);
        dynamicBackIcon.setVisibility(View.VISIBLE);
        tncProgressbar.setVisibility(View.VISIBLE);

        dynamicBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RestInterface restInterface;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            toolbar_title_holdeact.setText(getResources().getString((R.string.td_tel)));
            restInterface = ServiceGenerator.createService(RestInterface.class);

            okStr = getString(R.string.ok_tel);
        } else {
            toolbar_title_holdeact.setText(getResources().getString(R.string.td));
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);

            okStr = getString(R.string.ok);
        }

        restInterface.termAndCond(new Callback<TAndCResponse>() {
            @Override
            public void success(TAndCResponse TAndCResponse, Response response) {
                tncProgressbar.setVisibility(View.GONE);
                // Any other status hides the spinner and leaves the text as the layout set it,
                // with no message.
                if (TAndCResponse.getStatus().equals("1")) {
                    // Html.fromHtml turns the returned markup into styled text instead of showing
                    // the tags.
                    tdText.setText(Html.fromHtml(TAndCResponse.getData().getHtml()));
                }

            }

            @Override
            public void failure(RetrofitError error) {
                tncProgressbar.setVisibility(View.GONE);
                ActivityStringInfo.showDialog(TermsAndConditionsActivity.this, error.getMessage(), okStr);
            }
        });
    }
}
