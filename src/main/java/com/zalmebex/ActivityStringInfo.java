package com.zalmebex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.forceupdate.UpdateMeeDialog;
import com.zalmebex.model.GetVersionCode;
import com.zalmebex.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The type Activity string info.
 */
public class ActivityStringInfo {
    /**
     * The version name last fetched from the server, empty until a fetch succeeds.
     */
    public static String fetchedVersion = "";
    /**
     * The Tag.
     */
    private String TAG = ActivityStringInfo.class.getSimpleName();

    /**
     * True until a fetch of the version name has succeeded.
     */
    public static boolean versionNotFetched = true;

    /**
     * Instantiates a new Activity string info.
     */
    public ActivityStringInfo() {
    }

    /**
     * Show dialog with ok button.
     *
     * @param context the context
     * @param message the message
     * @param okk     the okk
     */
    public static void showDialog(final Context context, CharSequence message, String okk) {
        // A fragment that has already left its activity passes null: there is nowhere to show it.
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    /**
     * Dial num.
     *
     * @param context the context
     * @param mobile  the mobile
     */
    public static void dialNum(Context context, String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Uri number = Uri.parse("tel:" + mobile);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        context.startActivity(callIntent);
    }

    /**
     * Gets bid points.
     *
     * @param mContext the m context
     */
    public static void getBidPoints(final Context mContext) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        RestInterface restInterface;

        String userId = sharedPreferences.getString(Constants.USER_ID, "");

        // Any language other than Telugu uses the English service.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }


        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse resp, Response response) {

                String respStatus = resp.getStatus();

                if (respStatus.equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        // A non-numeric data value makes parseInt throw before putInt, so nothing
                        // is stored; if the context is not a HomeActivity the cast fails after
                        // putInt, and the commit below still saves the new points.
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(resp.getData()));
                        ((HomeActivity) mContext).totalPoints.setText("" + Integer.parseInt(resp.getData()));
                    } catch (Exception e) {
                        Log.e("ActivityStringInfo", e.getMessage());
                    }
                    editor.commit();
                }

                // Runs for every response status, so a status other than "1" just redisplays the
                // last stored points, or 0 if none were stored.
                try {
                    ((HomeActivity) mContext).totalPoints.setText("" + sharedPreferences.getInt(Constants.TOTAL_POINTS, 0));
                } catch (Exception e) {
                    Log.d("Dashboard Fragment", " exception " + e);
                }

            }

            // Failures leave the stored and displayed points unchanged.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Appupdate.
     *
     * @param context the context
     */
    public static void appupdate(Context context) {
        try {
            Log.e("appupdate", context.getPackageName());
            // The version fetched by an earlier call; the first call only starts the fetch.
            String versionUpdated = fetchedVersion;
            if (versionNotFetched) {
                versionUpdated = getVersion();
            }
            PackageInfo info = null;
            int version_code = 0;
            String packageName = context.getPackageName();
            try {
                info = context.getPackageManager().getPackageInfo(
                        packageName, 0);
                version_code = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup failed, info is still null here and the resulting exception is
            // caught and logged by the outer catch, so no dialog appears.
            String version_name = info.versionName;
            Log.d("versionCode", "UpdatedVersion" + versionUpdated + "CurrentVersion-" + version_name);
            Log.i("updated version code", String.valueOf(version_code) + "  " + version_name);
            // Exact string match against versionName, so any difference shows the update dialog;
            // for example a server value of "2.1" and an installed "2.1.0" count as different.
            // While no version has been fetched yet there is nothing to compare with.
            if (!versionUpdated.isEmpty() && !version_name.equals(versionUpdated)) {
                UpdateMeeDialog dialog = new UpdateMeeDialog();
                dialog.showDialogAddRoute(context, packageName);
            }
        } catch (Exception e) {
            Log.e("appupdate", "update check failed", e);
        }
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    private static String getVersion() {

        RestInterface restInterface;

        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        restInterface.get_version_code(new Callback<GetVersionCode>() {
            @Override
            public void success(GetVersionCode resp, Response response) {
                fetchedVersion = resp.getData();
                versionNotFetched = false;
                Log.d("getVersion", "" + fetchedVersion);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("ErrorCode", error.getMessage());
            }
        });
        // The request runs asynchronously, so this returns whatever fetchedVersion held on entry;
        // the callback only updates fetchedVersion and versionNotFetched for later calls.
        return fetchedVersion;
    }


}
