/*
 * Shows a list of SKUDetails as tappable rows built from the sku_search_list layout, each showing
 * its SKU text. A tap hands that row's SKUDetails to the SearchByRequirementActivity passed in
 * through setCloseCallBack, whose get_qty_data takes over from there, so that setter must run
 * before any row is tapped.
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
import com.mibetec.cargoquincustomer.activities.searchbyrequirement.SearchByRequirementActivity;
import com.mibetec.cargoquincustomer.model.SKUDetails;

import java.util.List;

public class ReqSearchAdapter extends RecyclerView.Adapter<ReqSearchAdapter.ViewHolder> {

    Context context;
    List<SKUDetails> req_list;
    SearchByRequirementActivity callBack;

    /**
     * Keeps the caller's list reference rather than a copy; getItemCount and binding read it
     * directly.
     */
    public ReqSearchAdapter(Context context, List<SKUDetails> req_list) {
        this.context = context;
        this.req_list = req_list;
    }

    public void setCloseCallBack(SearchByRequirementActivity callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.sku_search_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        SKUDetails data = req_list.get(position);
        holder.sku_name.setText(data.getSKU());

        // The item is stored as the view's tag so the listener reads whichever item the recycled
        // view was last bound to, not a position captured earlier.
        holder.sku_name.setTag(data);
        holder.sku_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.get_qty_data((SKUDetails) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return req_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sku_name;

        public ViewHolder(View itemView) {
            super(itemView);
            sku_name = itemView.findViewById(R.id.sku_name);
        }
    }
}
