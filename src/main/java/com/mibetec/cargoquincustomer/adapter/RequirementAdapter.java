/*
 * Lists SKUDetails entries by SKU and reports a tapped row back to an AlllocatedQuantityActivity
 * through its requirement_data method. The activity is wired in with setCallBack after
 * construction. Each row's text view carries its model as a tag, so the click hands back the exact
 * item bound to that row.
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
import com.mibetec.cargoquincustomer.activities.searchbysku.AlllocatedQuantityActivity;
import com.mibetec.cargoquincustomer.model.SKUDetails;

import java.util.List;

public class RequirementAdapter extends RecyclerView.Adapter<RequirementAdapter.ViewHolder> {


    Context context;
    List<SKUDetails> requirementDetail;
    AlllocatedQuantityActivity callBack;


    public RequirementAdapter(Context context, List<SKUDetails> requirementDetails) {
        this.context = context;
        requirementDetail = requirementDetails;

    }

    /**
     * Must be called before any row is tapped, because the click handler calls the stored activity
     * directly.
     */
    public void setCallBack(AlllocatedQuantityActivity callBack){
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the constructor's context rather than the parent's; attachToRoot is false
        // since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.requirement_list, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        SKUDetails data = requirementDetail.get(position);
        // A null or empty SKU shows as blank, which also clears any text left over from a reused
        // holder.
        if (data.getSKU() != null && !data.getSKU().equals("") && !data.getSKU().isEmpty()) {
            holder.requirement_name.setText(data.getSKU());
        } else {
            holder.requirement_name.setText("");
        }

        holder.requirement_name.setTag(data);
        holder.requirement_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.requirement_data((SKUDetails) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return requirementDetail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView requirement_name;

        public ViewHolder(View itemView) {
            super(itemView);
            requirement_name = itemView.findViewById(R.id.requirement_name);

        }
    }
}
