/*
 * Binds each ViewResultModel to a row of view_results_item_second, showing vendor name, date, and
 * the open and close results as whole strings, plus the two chutta values joined into one text.
 * Null model fields become empty strings; unlike ViewResultAdapterSecond, nothing is split into
 * boxes, cleared or coloured.
 */
package com.zalmebex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmebex.R;
import com.zalmebex.model.ViewResultModel;

import java.util.List;

public class ViewResultsAdapter extends RecyclerView.Adapter<ViewResultsAdapter.VrViewHolder> {

    /**
     * The caller's list itself, not a copy; its size is the row count.
     */
    private List<ViewResultModel> viewResultModelList;

    public ViewResultsAdapter(List<ViewResultModel> viewResultModelList) {
        this.viewResultModelList = viewResultModelList;
    }

    @Override
    public void onBindViewHolder(VrViewHolder holder, int position) {
        ViewResultModel result = viewResultModelList.get(position);
        String vendor_name = result.getVendor_name()==null?"":result.getVendor_name();
        String result_date = result.getResult_date()==null?"":result.getResult_date();
        String open = result.getOpen()==null?"":result.getOpen();
        String close = result.getClose()==null?"":result.getClose();
        String open_chutta = result.getOpen_chutta()==null?"":result.getOpen_chutta();
        String close_chutta = result.getClose_chutta()==null?"":result.getClose_chutta();

        holder.vendor_nameVR.setText(vendor_name);
        holder.dateVR.setText(result_date);
        holder.open_1l.setText(open);
        holder.right_1r.setText(close);
        // Both chutta values are shown even when the matching result is still empty: "4" and ""
        // give "4", and two nulls give an empty text.
        holder.open_chutta.setText(open_chutta + close_chutta);
    }

    @Override
    public int getItemCount() {
        return viewResultModelList.size();
    }

    @Override
    public VrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The second layout must contain every id looked up in VrViewHolder, because findViewById
        // returns null for a missing id and the bind's setText would then throw.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_results_item_second, parent, false);
        return new VrViewHolder(v);
    }

    public class VrViewHolder extends RecyclerView.ViewHolder{
        public TextView vendor_nameVR;
        public TextView dateVR;
        public TextView open_1l;
        public TextView open_chutta;
        public TextView right_1r;

        public VrViewHolder(View view) {
            super(view);
            vendor_nameVR = (TextView) view.findViewById(R.id.vendor_nameVR);
            dateVR = (TextView) view.findViewById(R.id.dateVR);
            open_1l = (TextView) view.findViewById(R.id.open_1l);
            open_chutta = (TextView) view.findViewById(R.id.open_chutta);
            right_1r = (TextView) view.findViewById(R.id.right_1r);
        }

    }
}
