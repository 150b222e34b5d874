/*
 * Binds each ViewResultModel to a row of view_results_item. The open and close results are split
 * one character per box across six boxes, and the two chutta values are joined into one text. That
 * text turns red when it matches a fixed set of two-character strings, which the constructor fills
 * once and every bind reads. Each model field is turned from null into an empty string first, so
 * later steps only test for emptiness.
 */
package com.zalmebex.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmebex.R;
import com.zalmebex.model.ViewResultModel;

import java.util.ArrayList;
import java.util.List;

public class ViewResultAdapterSecond extends RecyclerView.Adapter<ViewResultAdapterSecond.VrViewHolder> {

    /**
     * Held by reference, not copied, and read directly by getItemCount and onBindViewHolder, so a
     * caller that changes the list must notify the adapter before rows are requested again.
     */
    private List<ViewResultModel> viewResultModelList;

    /**
     * Two-character strings compared with the joined chutta text on each bind, where a match
     * colours it red; filled only in the constructor.
     */
    private ArrayList<String> clockLogicNumbers = new ArrayList<>();

    public ViewResultAdapterSecond(List<ViewResultModel> viewResultModelList) {
        this.viewResultModelList = viewResultModelList;
        clockLogicNumbers.add("16");
        clockLogicNumbers.add("61");
        clockLogicNumbers.add("11");
        clockLogicNumbers.add("66");
        clockLogicNumbers.add("27");
        clockLogicNumbers.add("72");
        clockLogicNumbers.add("22");
        clockLogicNumbers.add("77");
        clockLogicNumbers.add("38");
        clockLogicNumbers.add("83");
        clockLogicNumbers.add("33");
        clockLogicNumbers.add("88");
        clockLogicNumbers.add("49");
        clockLogicNumbers.add("94");
        clockLogicNumbers.add("44");
        clockLogicNumbers.add("99");
        clockLogicNumbers.add("50");
        clockLogicNumbers.add("05");
        clockLogicNumbers.add("55");
        clockLogicNumbers.add("00");
    }

    @Override
    public void onBindViewHolder(VrViewHolder holder, int position) {
        ViewResultModel result = viewResultModelList.get(position);
        String vendor_name = result.getVendor_name() == null ? "" : result.getVendor_name();
        String result_date = result.getResult_date() == null ? "" : result.getResult_date();
        String open = result.getOpen() == null ? "" : result.getOpen();
        String close = result.getClose() == null ? "" : result.getClose();
        String open_chutta = result.getOpen_chutta() == null ? "" : result.getOpen_chutta();
        String close_chutta = result.getClose_chutta() == null ? "" : result.getClose_chutta();

        // A chutta value is dropped while its result is still empty, so only parts that are filled
        // in are shown: open "", open_chutta "3", close "128", close_chutta "1" gives the text
        // "1".
        if (open.isEmpty()) {
            open_chutta = "";
        }
        if (close.isEmpty()) {
            close_chutta = "";
        }
        holder.vendor_nameVR.setText(vendor_name);
        holder.dateVR.setText(result_date);
        holder.open_chutta.setText(open_chutta + close_chutta);
        try {
            // Reads back the text just set and trims it before the lookup: open_chutta "2" and
            // close_chutta "7" give "27", which is in the set and turns red, while a single
            // character such as "1" matches no entry.
            if (clockLogicNumbers.contains(holder.open_chutta.getText().toString().trim())) {
                holder.open_chutta.setTextColor(Color.parseColor("#ff0000"));
            } else {
                // The colour is reset explicitly because a recycled row may still be red from an
                // earlier bind.
                holder.open_chutta.setTextColor(holder.open_chutta.getResources().getColor(R.color.text_dark));
            }
        } catch (Exception e) {
            // A failure while picking the colour is only logged, so the digit boxes below are
            // still filled.
            Log.e(ViewResultAdapterSecond.class.getSimpleName(), e.getMessage());
        }
        // A result shorter than three digits is padded with blanks, and a result not out yet clears
        // the digits that a reused row still shows.
        if (!open.equals(null) && (open.toCharArray()).length > 0) {
            // Indexes 0 to 2 exist even for a one-character result: "5" becomes "5  " and fills
            // the boxes with "5", " ", " "; a result longer than three characters shows only its
            // first three.
            char[] chars = (open + "  ").toCharArray();
            holder.one.setText("" + chars[0]);
            holder.two.setText("" + chars[1]);
            holder.three.setText("" + chars[2]);
        } else {
            holder.one.setText("");
            holder.two.setText("");
            holder.three.setText("");
        }
        if (!close.equals(null)) {
            if ((close.toCharArray()).length > 0) {
                // Same padding for the close result, which fills boxes four to six.
                char[] charsClose = (close + "  ").toCharArray();
                holder.four.setText("" + charsClose[0]);
                holder.five.setText("" + charsClose[1]);
                holder.six.setText("" + charsClose[2]);
            } else {
                holder.four.setText("");
                holder.five.setText("");
                holder.six.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return viewResultModelList.size();
    }

    @Override
    public VrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's root parameters and
        // leaves attaching the row to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_results_item, parent, false);
        return new VrViewHolder(v);
    }

    public class VrViewHolder extends RecyclerView.ViewHolder {
        public TextView vendor_nameVR;
        public TextView dateVR;
        public TextView one;
        public TextView two;
        public TextView three;
        public TextView four;
        public TextView five;
        public TextView six;
        public TextView open_chutta;

        public VrViewHolder(View view) {
            super(view);
            vendor_nameVR = (TextView) view.findViewById(R.id.vendor_nameVR);
            dateVR = (TextView) view.findViewById(R.id.dateVR);
            one = (TextView) view.findViewById(R.id.one);
            two = (TextView) view.findViewById(R.id.two);
            three = (TextView) view.findViewById(R.id.three);
            four = (TextView) view.findViewById(R.id.four);
            five = (TextView) view.findViewById(R.id.five);
            six = (TextView) view.findViewById(R.id.six);
            open_chutta = (TextView) view.findViewById(R.id.open_chutta);
        }

    }
}
