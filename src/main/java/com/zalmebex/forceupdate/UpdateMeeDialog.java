package com.zalmebex.forceupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.zalmebex.Constants;
import com.zalmebex.R;

/**
 * Tells the user that a new version of the app is out. Its only button opens the store page of
 * the given package. The context must be an activity with an AppCompat theme, as the callers'
 * activities are.
 */
public class UpdateMeeDialog {

    public void showDialogAddRoute(final Context context, final String packageName) {
        String message;
        String update;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            message = "కొత్త వెర్షన్ అందుబాటులో ఉంది. దయచేసి యాప్‌ను అప్‌డేట్ చేయండి.";
            update = "అప్‌డేట్";
        } else {
            message = "A new version of the app is available. Please update the app.";
            update = "Update";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    }
                });
        builder.show();
    }
}
