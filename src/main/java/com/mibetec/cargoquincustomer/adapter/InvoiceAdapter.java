/*
 * Shows invoice rows in a RecyclerView, one invoice_list layout per row with an activity text and
 * a formatted quantity. onCreateViewHolder inflates a row, and its ViewHolder looks up the two
 * TextViews once. onBindViewHolder then fills them from the list item at that position. The list
 * is kept by reference, so its current size is what getItemCount reports.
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
import com.mibetec.cargoquincustomer.model.InVoiceModel;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

    Context context;
    List<InVoiceModel> invoice_list;

    public InvoiceAdapter(Context context, List<InVoiceModel> invoice_list) {
        this.context = context;
        this.invoice_list = invoice_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false so the row gets the parent's layout params,
        // while the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.invoice_list, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        InVoiceModel data = invoice_list.get(position);
        // Both views are cleared first because a recycled holder still shows the previous row's
        // text; a null activity or quantity then leaves the view blank.
        viewHolder.activity.setText("");
        viewHolder.qty.setText("");
        if (data.getActivity() != null) {
            viewHolder.activity.setText(data.getActivity());
        }
        if (data.getQty() != null) {
            // The quantity arrives as a string, so it is parsed to a float and then formatted; a
            // string that is not a number throws NumberFormatException here.
            viewHolder.qty.setText(Utilities.getFormatedFloatNumber(Float.parseFloat(
                    data.getQty())));
        }
    }

    @Override
    public int getItemCount() {
        return invoice_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView activity, qty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            activity = itemView.findViewById(R.id.activity);
            qty = itemView.findViewById(R.id.qty);
        }
    }
}
