/*
 * Lists SKUDetails entries by their SKU value in the supplier_name view and sends the tapped entry
 * to a QuantityonHandActivity through supplier_data. The activity comes in through setCallBack,
 * separately from the constructor, and has to be set before the first tap.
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
import com.mibetec.cargoquincustomer.activities.searchbysku.QuantityonHandActivity;
import com.mibetec.cargoquincustomer.model.SKUDetails;

import java.util.List;

public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.ViewHolder> {

    Context context;
    List<SKUDetails> details;
    QuantityonHandActivity callBack;

    public SupplierAdapter(Context context, List<SKUDetails> details) {
        this.context = context;
        this.details = details;
    }

    public void setCallBack(QuantityonHandActivity callBack) {
        this.callBack = callBack;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated from the constructor's context; attachToRoot is false because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.supplier_list, viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        SKUDetails data = details.get(position);
        // Null or empty SKUs display as blank. Setting the text in both branches keeps a reused
        // holder from showing an old value.
        if (data.getSKU()!=null && !data.getSKU().equals("") && !data.getSKU().isEmpty()){
            holder.supplier_name.setText(data.getSKU());
        }else {
            holder.supplier_name.setText("");
        }

        // The listener below reads the model from this tag at click time, so it always acts on
        // whatever item the holder was last bound to.
        holder.supplier_name.setTag(data);


        holder.supplier_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.supplier_data((SKUDetails) view.getTag());

            }
        });

    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView supplier_name;

        public ViewHolder(View itemView) {
            super(itemView);

            supplier_name = itemView.findViewById(R.id.supplier_name);
        }
    }
}
