/*
 * Shows a chart page in a WebView, with a progress bar visible until the page finishes or fails to
 * load. It also refreshes the user's point balance on the host, cast to HomeActivity, storing it
 * in default shared preferences the same way the other fragments do. The language constant picks
 * the toolbar title, the service factory and which chart URL is loaded.
 */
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalmebex.Constants;
import com.zalmebex.HomeActivity;
import com.zalmebex.R;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PanaChartFragment extends Fragment {
    private static final String TAG = PanaChartFragment.class.getSimpleName();

    /**
     * Package-private, and set only in onCreateView, which runs before onActivityCreated uses
     * them.
     */
    WebView webView;
    ProgressBar panaChartProgressbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pana_chart, container, false);
        webView = (WebView) rootView.findViewById(R.id.panaChartWebView);
        panaChartProgressbar = (ProgressBar) rootView.findViewById(R.id.panaChartProgressbar);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");
        RestInterface service;
        // The same language test decides the URL further down, so the title and the page agree.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            service = ServiceGenerator.createService(RestInterface.class);
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.pana_chart_tel));
        } else {
            service = ServiceGenerator.createServiceEnglish(RestInterface.class);
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.pana_chart));
        }
        service.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // Only status "1" stores a new balance. The label afterwards shows the stored
                // "totalPoints", or 0 if none was saved, unless the fragment has left its activity.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                    try {
                        prefsEditor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity) getActivity()).totalPoints.setText("" + Integer.parseInt(registerResponse.getData()));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    prefsEditor.commit();
                }
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).totalPoints.setText(sharedPreferences.getInt(Constants.TOTAL_POINTS, 0) + "");
                }
            }

            // Failures are ignored, and the points label keeps whatever text it had.
            @Override
            public void failure(RetrofitError error) {

            }
        });
        // The language chooses between two URL constants.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            webView.loadUrl(Constants.PANA_CHART);
        } else {
            webView.loadUrl(Constants.PANA_CHART_ENGLISH);
        }
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        // Shown before the client is set; one of the two callbacks below hides it again.
        panaChartProgressbar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Passes the webView field rather than the view argument.
                super.onPageFinished(webView, url);
                panaChartProgressbar.setVisibility(View.GONE);
            }

            // Hides the bar on a load error too, so a failed page does not leave the spinner
            // showing.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                panaChartProgressbar.setVisibility(View.GONE);

            }
        });
    }
}
