/*
 * Shows packing lines as SKU and quantity pairs for a list of RequirementDetails. The quantity
 * text is parsed as a float and passed through Utilities.getFormatedFloatNumber before display.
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
import com.mibetec.cargoquincustomer.Utilities;
import com.mibetec.cargoquincustomer.model.RequirementDetails;

import java.util.List;

public class PackingAdapter extends RecyclerView.Adapter<PackingAdapter.ViewHolder> {

    Context context;
    List<RequirementDetails> packing_list;
    String type="";

    public PackingAdapter(Context context, List<RequirementDetails> packing_list,String type) {
        this.context = context;
        this.packing_list = packing_list;
        this.type=type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pack_list,viewGroup,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        RequirementDetails data = packing_list.get(position);
        // Both fields are cleared first because holders are reused. A row whose SKU or quantity is
        // null would otherwise still show the previous row's text.
        viewHolder.sku.setText("");
        viewHolder.qty.setText("");
        if (data.getSKU()!=null){
            viewHolder.sku.setText(data.getSKU());
        }
        // The quantity must be numeric text; for example "12.5" parses to 12.5f, which is then
        // handed to the formatter. A non-numeric value makes Float.parseFloat throw
        // NumberFormatException.
        if (data.getQty()!=null){
            viewHolder.qty.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(
                    data.getQty())));
        }
    }

    @Override
    public int getItemCount() {
        return packing_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sku, qty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            sku = itemView.findViewById(R.id.sku);
            qty = itemView.findViewById(R.id.qty);
        }
    }
}
