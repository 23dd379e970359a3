/*
 * Lists MyDetails entries by warehouse name for a TrailersInDockActivity and passes the tapped
 * entry to that activity's callsetData. The adapter reads its list directly, so changes to that
 * list show only after the owner notifies the adapter.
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
import com.mibetec.cargoquincustomer.activities.volumequery.TrailersInDockActivity;
import com.mibetec.cargoquincustomer.model.MyDetails;

import java.util.List;

public class RequirementSelectAdapter extends RecyclerView.Adapter<RequirementSelectAdapter.ViewHolder> {
    List<MyDetails> myDetails;
    Context context;
    private String type;
    TrailersInDockActivity callBack;

    public RequirementSelectAdapter(Context context,List<MyDetails> myDetails){
        this.context = context;
        this.myDetails = myDetails;

    }

    /**
     * Needed before any tap, because the row click calls this activity without a null check.
     */
    public void setCallBack(TrailersInDockActivity callBack){
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trailer_dock_req_list,viewGroup,false);
            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            MyDetails data = myDetails.get(position);

            // The warehouse name is set without a null check; TextView shows a null text as empty.
            viewHolder.escalation_name.setText(data.getWarehouseName());
            // Tagging the view with its model lets the click logic recover the row's item from the
            // view alone, even after the holder is rebound to another position.
            viewHolder.escalation_name.setTag(data);

            viewHolder.escalation_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.callsetData((MyDetails) view.getTag());
                }
            });
    }

    @Override
    public int getItemCount() {
        return myDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView escalation_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
                escalation_name = itemView.findViewById(R.id.escalation_name);

        }
    }
}
