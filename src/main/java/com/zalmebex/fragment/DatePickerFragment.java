package com.zalmebex.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.zalmebex.Constants;

import java.util.Calendar;

/**
 * A date picker dialog that opens on today's date. The chosen date goes back to the target
 * fragment through onActivityResult with the target request code, RESULT_OK and the int extras
 * "year", "month" (0-based, as DatePicker gives it) and "day". The style set with setStyle is
 * used as the dialog's theme.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), getTheme(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Intent intent = new Intent();
        intent.putExtra(Constants.YEAR, year);
        intent.putExtra(Constants.MONTH, month);
        intent.putExtra(Constants.DAY, dayOfMonth);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
