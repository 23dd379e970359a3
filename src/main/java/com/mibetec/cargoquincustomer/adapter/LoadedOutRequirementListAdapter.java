/*
 * Lists loaded-out requirement lines as rows of SKU and quantity, one per LoadedOutReqModel in the
 * list given at construction. Rows are display only and have no click handling.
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
import com.mibetec.cargoquincustomer.model.LoadedOutReqModel;

import java.util.List;

public class LoadedOutRequirementListAdapter extends RecyclerView.Adapter<LoadedOutRequirementListAdapter.ViewHolder> {

    List<LoadedOutReqModel> myDetails;
    Context context;

    public LoadedOutRequirementListAdapter(Context context, List<LoadedOutReqModel> myDetails) {
        this.context = context;
        this.myDetails = myDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // the parent still lets the row's layout parameters resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.recyclr,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        LoadedOutReqModel data = myDetails.get(position);

        // Both text views are set on every bind, so a reused holder never keeps a previous row's
        // SKU or quantity.
        viewHolder.sku_list.setText(data.getSku());
        viewHolder.qty_list.setText(data.getQuantity());
    }

    @Override
    public int getItemCount() {
        return myDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sku_list,qty_list;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sku_list = itemView.findViewById(R.id.sku_list);
            qty_list = itemView.findViewById(R.id.qty_list);

        }
    }
}
