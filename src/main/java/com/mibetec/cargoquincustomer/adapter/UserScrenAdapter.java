/*
 * Binds a list of UserScrenList items to cards in a RecyclerView. Each card shows the item's
 * English screen name and an icon picked from its numeric screen id, and a tap on a card passes
 * that item back to a HomeActivity. The list and Context come from the constructor, but the
 * HomeActivity arrives later through setCallBack. setCallBack must therefore run before any card
 * is tapped, because the click handler calls through that field.
 */
package com.mibetec.cargoquincustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetec.cargoquincustomer.HomeActivity;
import com.mibetec.cargoquincustomer.R;
import com.mibetec.cargoquincustomer.model.UserScrenList;

import java.util.List;

public class UserScrenAdapter extends RecyclerView.Adapter<UserScrenAdapter.ViewHolder> {

    /**
     * Stored as passed in, not copied, so getItemCount and onBindViewHolder always read the
     * caller's current list.
     */
    List<UserScrenList> user_screen_list;
    Context context;
    /**
     * Null until setCallBack runs.
     */
    HomeActivity homeActivity;


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView screen_name;
        LinearLayout user_card;
        ImageView card_img;

        public ViewHolder( View view) {
            super(view);
            screen_name=view.findViewById(R.id.screen_name);
            user_card=view.findViewById(R.id.user_card);
            card_img=view.findViewById(R.id.card_img);

        }
    }


    public UserScrenAdapter(Context context,List<UserScrenList> user_screen_list) {
        this.context=context;
        this.user_screen_list = user_screen_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.userscrenlist, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserScrenList data = user_screen_list.get(position);
        // A null name leaves the text untouched, so a recycled card keeps the name it showed
        // before.
        if (data.getScreenNameInEng() != null) {
            holder.screen_name.setText(data.getScreenNameInEng());
        }
        if (data.getScreenId() != null) {
            // parseInt throws NumberFormatException for text that is not a plain integer; an id of
            // "1190" becomes 1190 and picks ic_bill below.
            int id = Integer.parseInt(data.getScreenId());
            // An id with no matching case sets no image, so the card keeps the layout's drawable
            // or the one left on the recycled card.
            switch (id) {
                case 1187:
                    holder.card_img.setImageDrawable( context.getDrawable( R.drawable.orderlist) );
                    break;
                case 1189:
                    holder.card_img.setImageDrawable( context.getDrawable(R.drawable.ic_volume_query) );
                    break;
                case 1186:
                    holder.card_img.setImageDrawable( context.getDrawable( R.drawable.ic_sku_search) );
                    break;
                case 1190:
                    holder.card_img.setImageDrawable( context.getDrawable(R.drawable.ic_bill) );
                    break;
                case 1191:
                    holder.card_img.setImageDrawable( context.getDrawable(R.drawable.ic_graph) );
                    break;
                case 1188:
                    holder.card_img.setImageDrawable( context.getDrawable(R.drawable.ic_barcode_sid) );
                    break;
            }
        }


        // The item rides on the view as its tag, so the listener reads it from the clicked view
        // instead of capturing a position.
        holder.user_card.setTag(data);
        holder.user_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.userScreenSelection((UserScrenList) v.getTag());
            }
        });

    }

    @Override
    public int getItemCount() {
        return user_screen_list.size();
    }

    public void setCallBack(HomeActivity homeActivity) {
        this.homeActivity=homeActivity;
    }
}
