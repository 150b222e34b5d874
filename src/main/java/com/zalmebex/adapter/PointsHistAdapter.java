/*
 * Binds point-history entries to rows showing points, type, date, status and id, with a cancel
 * button only on Pending entries. Two lists are kept: the caller's full list, which filter
 * searches, and filterList, the rows actually shown, which starts as a copy and is replaced by
 * each finished filter. Cancel sends the row's id to the server and, on status "1", marks that
 * entry Cancelled and refreshes. Each server reply or network failure is reported in a dialog with
 * the button label passed in.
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

import com.zalmebex.ActivityStringInfo;
import com.zalmebex.Constants;
import com.zalmebex.R;
import com.zalmebex.api.RestInterface;
import com.zalmebex.api.ServiceGenerator;
import com.zalmebex.model.BaseResponse;
import com.zalmebex.model.CancelPoints;
import com.zalmebex.model.PointHistory;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PointsHistAdapter extends RecyclerView.Adapter<PointsHistAdapter.ViewHolder> {
        /**
         * The caller's list, kept by reference; filter reads it on a background thread.
         */
        List<PointHistory> pointHistoryList;
        /**
         * Rows shown now; it holds the same entry objects as the full list, so a status change on
         * one entry is seen through both lists.
         */
        List<PointHistory> filterList;
private Context mContext;
private String okStr = "Ok";
/**
 * Written on the calling thread and read on the UI thread when a background search finishes.
 */
private String filterText;

public PointsHistAdapter(Context context, List<PointHistory> historyList,String okStr){
        pointHistoryList=historyList;
        mContext=context;
        filterList=new ArrayList<PointHistory>();
        filterList.addAll(pointHistoryList);
        this.okStr = okStr;

        }

@Override
public PointsHistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_point_history,null);
        return new PointsHistAdapter.ViewHolder(view);
        }

@Override
public void onBindViewHolder(PointsHistAdapter.ViewHolder holder, int position) {
        try {
        // Position indexes filterList, not the full list, so rows follow the current filter.
        final PointHistory pointHistory=filterList.get(position);
        holder.pointPh.setText(pointHistory.getPoints());
        holder.point_type.setText(pointHistory.getPointType());
        holder.datePh.setText(pointHistory.getPointDate());
        holder.stausPh.setText(pointHistory.getStatus());
        holder.idPoint.setText(pointHistory.getPointId());

        // Both branches are needed because holders are recycled: a holder last bound to a Pending
        // entry would otherwise keep its cancel button on a settled entry.
        if(pointHistory.getStatus().equals(Constants.PENDING)){
        holder.cancelBtnPoint.setVisibility(View.VISIBLE);
        holder.cancelPRH.setVisibility(View.VISIBLE);
        }
        else{
        holder.cancelBtnPoint.setVisibility(View.GONE);
        holder.cancelPRH.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and replaces the one from the holder's previous
        // entry, so a click acts on the entry bound now.
        holder.cancelBtnPoint.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        RestInterface restInterface;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
        restInterface = ServiceGenerator.createService(RestInterface.class);
        }else {
        restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        CancelPoints cancelPoints = new CancelPoints();
        cancelPoints.setPointId(holder.idPoint.getText().toString());
        try {
        // Exceptions thrown while issuing the call are logged without a dialog; replies arrive
        // through the callback.
        restInterface.cancelRedeemReq(cancelPoints,new Callback<BaseResponse>() {
@Override
public void success(BaseResponse baseResponse, Response response) {
        // Status "1" means the cancel was accepted, so the entry is no longer Pending and its row,
        // wherever it is shown now, loses the cancel button. The server message is shown either way.
        if(baseResponse.getStatus().equals("1")) {
        pointHistory.setStatus("Cancelled");
        notifyDataSetChanged();
        ActivityStringInfo.showDialog(mContext, baseResponse.getMessage(), okStr);
        }else {
        ActivityStringInfo.showDialog(mContext, baseResponse.getMessage(), okStr);
        }
        }

@Override
public void failure(RetrofitError error) {
        ActivityStringInfo.showDialog(mContext,error.getMessage(), okStr);
        }
        });
        }catch (Exception ex) {
        Log.e(PointsHistAdapter.class.getSimpleName(), ex.getMessage());
        }
        }
        });
        }catch (Exception ex){
        // A failure while binding is logged, and the row keeps whichever fields were already set.
        Log.e(UserHistAdapter.class.getSimpleName(),ex.getMessage());
        }
        }

@Override
public int getItemCount() {
        return filterList != null ? filterList.size() : 0;
        }

/**
 * Looks up the row's views once per inflated layout; cancelPRH is shown and hidden together with
 * the cancel button.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView pointPh, point_type, datePh, stausPh, idPoint;
    public TextView cancelBtnPoint;
    public View cancelPRH;

    public ViewHolder(View v) {
        super(v);
        pointPh = (TextView) v.findViewById(R.id.pointPh);
        point_type = (TextView) v.findViewById(R.id.point_type);
        datePh = (TextView) v.findViewById(R.id.datePh);
        stausPh = (TextView) v.findViewById(R.id.stausPh);
        idPoint = (TextView) v.findViewById(R.id.idPoint);
        cancelBtnPoint = (TextView) v.findViewById(R.id.cancelBtnPoint);
        cancelPRH = v.findViewById(R.id.cancelPRH);


    }
}

    /**
     * Case-insensitive substring match against points, status, date and type. Example: "pen"
     * matches status "Pending". Empty or null text restores the full list. Matching runs on a new
     * thread into a list of its own; the UI thread then shows it and calls notifyDataSetChanged,
     * unless a later filter has been asked for meanwhile, so mContext must be an Activity.
     */
    public void filter(final String text){
        filterText = text;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PointHistory> filtered = new ArrayList<PointHistory>();
                if(TextUtils.isEmpty(text)){
                    filtered.addAll(pointHistoryList);
                } else{
                    for(PointHistory itemHistory: pointHistoryList){
                        // The checks are joined by ||, so an entry is added once however many
                        // fields match; each lowercasing uses the default locale.
                        if(itemHistory.getPoints().toLowerCase().contains(text.toLowerCase()) ||
                                itemHistory.getStatus().toLowerCase().contains(text.toLowerCase()) ||
                                itemHistory.getPointDate().toLowerCase().contains(text.toLowerCase()) ||
                                itemHistory.getPointType().toLowerCase().contains(text.toLowerCase())){
                            filtered.add(itemHistory);
                        }
                    }

                }

                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // TextUtils.equals also treats two nulls as equal. Example: filter("p")
                        // then filter("pe"); if the "p" search finishes last, filterText is
                        // already "pe", so its result is dropped.
                        if (TextUtils.equals(text, filterText)) {
                            // The list is swapped on the UI thread only after it is fully built,
                            // so binding never sees it partly filled.
                            filterList = filtered;
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();

    }
}
