/*
 * Shows a checkable list of end customers, one row per CustomerAndWareHouseModel, each row giving
 * the end customer name and a box ticked from the model's selected flag. Taps on a box write the
 * new checked state back into that model, so the list this adapter holds doubles as the selection
 * record. A screen reads that list back through get_end_customer_list once the user is done.
 */
package com.mibetec.cargoquincustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.ManagementHomeActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.model.CustomerAndWareHouseModel;

import java.util.List;

public class EndCustomerSelectAdapter extends RecyclerView.Adapter<EndCustomerSelectAdapter.ViewHolder> {
    List<CustomerAndWareHouseModel> myDetails;
    Context context;
    ManagementHomeActivity callback;

    public EndCustomerSelectAdapter(Context context, List<CustomerAndWareHouseModel> myDetails) {
        this.context = context;
        this.myDetails = myDetails;

    }

    public void setCallBack(ManagementHomeActivity callback){
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.end_recycler_list,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        final CustomerAndWareHouseModel data =myDetails.get(position);
        holder.cq_recycler_list.setText(data.getEndCustomerName());
        holder.recycler_check_box.setChecked(myDetails.get(position).isSelected());
        holder.recycler_check_box.setTag(data);

        holder.recycler_check_box.setContentDescription(String.valueOf(data));

        // The listener does nothing, so checked-state changes made while binding, such as the
        // setChecked above on a recycled box, record nothing. Selection is only written in the
        // click handler below, which fires on user taps.
        holder.recycler_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}
        });

        // The tag holds the same model object as myDetails.get(position). A tap that leaves the
        // box checked sets its selected flag to true, and an untick sets it to false.
        holder.recycler_check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                CustomerAndWareHouseModel contact = (CustomerAndWareHouseModel) cb.getTag();
                contact.setSelected(cb.isChecked());
                contact.setEndCustomerName(myDetails.get(position).getEndCustomerName());
                myDetails.get(position).setSelected(cb.isChecked());
            }
        });

    }

    @Override
    public int getItemCount() {
        return myDetails.size();
    }

    /**
     * Returns the adapter's own list, not a copy, with each selected flag as it was last tapped.
     */
    public List<CustomerAndWareHouseModel> get_end_customer_list() {
        return myDetails;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cq_recycler_list;
        CheckBox recycler_check_box;

        public ViewHolder(View itemView) {
            super(itemView);
            cq_recycler_list = itemView.findViewById(R.id.cq_recycler_list);
            recycler_check_box = itemView.findViewById(R.id.recycler_check_box);
        }
    }
}
