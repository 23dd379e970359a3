/*
 * Shows a traceability history as rows of date, time and activity built from RequirementDetails
 * entries. The date and time are both cut from the receiving date string: it is split on 'T' for
 * the date, then on ':' for hours and minutes.
 */
package com.mibetec.cargoquincustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.model.RequirementDetails;

import java.util.List;

public class TrazabilityAdapter extends RecyclerView.Adapter<TrazabilityAdapter.ViewHolder> {

    Context context;
    List<RequirementDetails> trazability_list;

    public TrazabilityAdapter(Context context, List<RequirementDetails> trazability_list) {
        this.context = context;
        this.trazability_list = trazability_list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trazability_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RequirementDetails data = trazability_list.get(position);
        // All three fields are cleared first, so a reused holder shows blanks rather than old text
        // wherever a value is missing.
        holder.date.setText("");
        holder.time.setText("");
        holder.activity.setText("");


        if (data.getReceivingDate() != null) {
            // The text before the first 'T' becomes the date, unchanged.
            String rec_date = data.getReceivingDate().split("T")[0];
            holder.date.setText(rec_date);
        }
        if (data.getReceivingDate() != null) {
            // Takes the part after 'T' and keeps its first two ':' pieces, so a time part of
            // 14:35:20 gives 14:35. The value must contain 'T' and a ':' after it, or the indexing
            // throws ArrayIndexOutOfBoundsException.
            String rec_time = data.getReceivingDate().split("T")[1].split(":")[0] + ":" + data.getReceivingDate().split("T")[1].split(":")[1];
            holder.time.setText(rec_time);
        }


        if (data.getActivity() != null && !data.getActivity().equals("") && !data.getActivity().isEmpty()) {
            holder.activity.setText(data.getActivity());
        }

    }

    @Override
    public int getItemCount() {
        return trazability_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, time, activity;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            time = itemView.findViewById(R.id.time);
            activity = itemView.findViewById(R.id.activity);
        }

    }
}
