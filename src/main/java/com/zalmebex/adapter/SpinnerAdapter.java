package com.zalmebex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalmebex.model.GetVendors;

import java.util.List;

/**
 * Adapter of the vendor spinner. The items are the GetVendors themselves, so the spinner's
 * selected item is the chosen vendor; each row and each drop-down row shows its vendor name.
 * The row layouts must each be a single TextView.
 */
public class SpinnerAdapter extends ArrayAdapter<GetVendors> {

    public SpinnerAdapter(Context context, int textViewResourceId, List<GetVendors> objects, Resources resources) {
        // The Resources argument is not needed: the names come from the vendors themselves.
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getDropDownView(position, convertView, parent));
    }

    // ArrayAdapter fills the TextView with the item's toString; the vendor name replaces it.
    private View showName(int position, View row) {
        ((TextView) row).setText(getItem(position).getVendorName());
        return row;
    }
}
