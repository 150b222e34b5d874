/*
 * Binds play-history entries to rows showing vendor name, vendor time, play date, bid number, bid
 * points and status, plus field labels in Telugu or English. The caller's list stays the search
 * source, while filterList holds the rows shown; it starts as a full copy, and each finished
 * filter replaces it. Bid fields lose their braces only for display, and the labels are chosen on
 * every bind from Constants.MY_LANGUAGE.
 */
package com.zalmebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmebex.Constants;
import com.zalmebex.R;
import com.zalmebex.model.PlayHistory;

import java.util.ArrayList;
import java.util.List;

public class UserHistAdapter extends RecyclerView.Adapter<UserHistAdapter.ViewHolder>  {
    /**
     * The caller's list, kept by reference; filter scans it from a background thread.
     */
    List<PlayHistory> playHistoryList;
    /**
     * Rows shown now, indexed by adapter position; it is replaced whole and never edited in place.
     */
    List<PlayHistory> filterList;

    private Context mContext;
    /**
     * Text of the newest filter call, compared when a background search finishes.
     */
    private String filterText;


    public UserHistAdapter(Context context, List<PlayHistory> historyList){
        playHistoryList=historyList;
        mContext=context;
        filterList=new ArrayList<PlayHistory>();
        filterList.addAll(playHistoryList);

    }

    @Override
    public UserHistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history, null);
        return new UserHistAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserHistAdapter.ViewHolder holder, int position) {
        try {

            // Position indexes filterList, so rows follow the last applied filter.
            final PlayHistory history=filterList.get(position);
            holder.vendor_name.setText(history.getVendor_name());
            holder.vendor_time.setText(history.getVendor_time());
            holder.play_date.setText(history.getPlay_date());
            // replaceAll with the class [{}] strips every brace, so "{12,45}" shows as "12,45";
            // the stored value keeps its braces.
            holder.bid_no.setText(history.getBid_no().replaceAll("[{}]",""));
            holder.bid_points.setText(history.getBid_points().replaceAll("[{}]",""));
            holder.biding_status.setText(history.getBiding_status());


            // Labels are set on every bind rather than once per holder, so each row uses the
            // language read at bind time.
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {

                holder.vendorNameText.setText(mContext.getString(R.string.vendor_name_tel));
                holder.vendorTimeText.setText(mContext.getString(R.string.vendor_time_tel));
                holder.playDateText.setText(mContext.getString(R.string.play_date_tel));
                holder.bidNumberText.setText(mContext.getString(R.string.bid_no_tel));
                holder.bidPointsText.setText(mContext.getString(R.string.bid_points_tel));
                holder.bidingStatusText.setText(mContext.getString(R.string.biding_status_tel));
            }else {

                holder.vendorNameText.setText(mContext.getString(R.string.vendor_name));
                holder.vendorTimeText.setText(mContext.getString(R.string.vendor_time));
                holder.playDateText.setText(mContext.getString(R.string.play_date));
                holder.bidNumberText.setText(mContext.getString(R.string.bid_no));
                holder.bidPointsText.setText(mContext.getString(R.string.bid_points));
                holder.bidingStatusText.setText(mContext.getString(R.string.biding_status));
            }

        }catch (Exception e){
            // A failure while binding is logged, and the row keeps whatever was set before it.
            Log.e(UserHistAdapter.class.getSimpleName(),e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return filterList != null ? filterList.size() : 0;
    }
    /**
     * Holds two groups of views per row, the six values and the six matching labels, looked up
     * once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView vendor_name,vendor_time,play_date,bid_no,bid_points,biding_status;

        public TextView vendorNameText,vendorTimeText,playDateText,
                bidNumberText,bidPointsText,bidingStatusText;

        public ViewHolder(View v){
            super(v);
            vendor_name=(TextView)v.findViewById(R.id.vendor_name);
            vendor_time=(TextView)v.findViewById(R.id.vendor_time);
            play_date=(TextView)v.findViewById(R.id.play_date);
            bid_no=(TextView)v.findViewById(R.id.bid_no);
            bid_points=(TextView)v.findViewById(R.id.bid_points);
            biding_status=(TextView)v.findViewById(R.id.biding_status);

            vendorNameText=(TextView)v.findViewById(R.id.vendorNameText);
            vendorTimeText=(TextView)v.findViewById(R.id.vendorTimeText);
            playDateText=(TextView)v.findViewById(R.id.playDateText);
            bidNumberText=(TextView)v.findViewById(R.id.bidNumberText);
            bidPointsText=(TextView)v.findViewById(R.id.bidPointsText);
            bidingStatusText=(TextView)v.findViewById(R.id.bidingStatusText);


        }
    }
    /**
     * Case-insensitive substring match over vendor name, time, play date, bid number, bid points
     * and status. Bid fields are matched raw, braces included. Empty or null text restores the
     * full list. Matching runs off the UI thread into a list of its own, which runOnUiThread then
     * shows with the refresh unless a later filter has been asked for meanwhile, and mContext must
     * be an Activity for that cast.
     */
    public void filter(final String text){
        filterText = text;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PlayHistory> filtered = new ArrayList<PlayHistory>();
                // Empty covers both null and "", and copies every entry.
                if(TextUtils.isEmpty(text)){
                    filtered.addAll(playHistoryList);
                } else{
                    for(PlayHistory itemHistory: playHistoryList){
                        // The checks are joined by ||, so an entry is added once however many
                        // fields match; each lowercasing uses the default locale.
                        if(itemHistory.getVendor_name().toLowerCase().contains(text.toLowerCase()) ||
                                itemHistory.getVendor_time().toLowerCase().contains(text.toLowerCase()) ||
                                itemHistory.getPlay_date().toLowerCase().contains(text.toLowerCase()) ||
                                itemHistory.getBid_no().toLowerCase().contains(text.toLowerCase()) ||
                                itemHistory.getBid_points().toLowerCase().contains(text.toLowerCase()) ||
                                itemHistory.getBiding_status().toLowerCase().contains(text.toLowerCase()))
                        { filtered.add(itemHistory);}
                    }

                }

                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: filter("ve") then filter(""); if the "ve" search finishes after
                        // the empty one, filterText is "" and the stale result is dropped.
                        // TextUtils.equals also treats two nulls as equal.
                        if (TextUtils.equals(text, filterText)) {
                            // The swap happens on the UI thread after the list is fully built, so
                            // binding never sees it partly filled.
                            filterList = filtered;
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();

    }
}
