/*
 * Lists SKUDetails entries by SKU and routes a tapped row to whichever screen hosts the list. The
 * host is found by testing the adapter's context against a fixed chain of activity types. Each
 * type has its own callback field, filled by an overloaded setCallBack, or, for
 * TrailerLoadedOutActivity and TrailersInDockActivity, by separate trailer and requirement
 * setters. For those two hosts the static Utilities.callback flag picks between the trailer
 * handler and the requirement handler when the tap happens. The host must register the matching
 * callback before rows are tapped.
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
import com.mibetec.cargoquincustomer.activities.searchbyrequirement.RequirementQuantityShippedActivity;
import com.mibetec.cargoquincustomer.activities.searchbyrequirement.SearchByRequirementActivity;
import com.mibetec.cargoquincustomer.activities.searchbysku.LoadedQuantityActivity;
import com.mibetec.cargoquincustomer.activities.searchbysku.QuantityShippedTodayActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailerEmptyInActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailerEmptyOutActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailerLoadedInActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailerLoadedOutActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailersInDockActivity;
import com.mibetec.cargoquincustomer.activities.volumequery.TrailersInLineActivity;
import com.mibetec.cargoquincustomer.model.SKUDetails;

import java.util.List;

public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.ViewHolder> {
        Context context;
        List<SKUDetails> details;
        /**
         * There is one field per host screen. Only the one matching the context's type is read on
         * a click; the rest may stay null.
         */
        LoadedQuantityActivity trailer_callback;
        QuantityShippedTodayActivity quantity_callBack;
        private SearchByRequirementActivity requirement_callBack;
        private RequirementQuantityShippedActivity shipped_callBack;
        private TrailerLoadedInActivity loadedIn_callBack;
        private TrailerEmptyInActivity emptyIn_callBack;
        private TrailerEmptyOutActivity emptyOut_callBack;
        private TrailerLoadedOutActivity loadedOut_trailer_callBack;
        /**
         * The loaded-out and in-dock screens each get two fields, so one activity can receive
         * trailer taps through trailerlist and requirement taps through reqlist.
         */
        private TrailerLoadedOutActivity loadedOut_req_callBack;
        private TrailersInDockActivity inDock_trailer_callBack;
        private TrailersInDockActivity inDock_req_callBack;
        private TrailersInLineActivity inLine_callBack;


        public TrailerAdapter(Context context, List<SKUDetails> details) {
                this.context = context;
                this.details = details;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // Inflated with the constructor's context, which must also be the hosting activity
                // for the click routing to match a branch.
                View view = LayoutInflater.from(context).inflate(R.layout.trailer_list,viewGroup,false);
                return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                SKUDetails data = details.get(position);

                // The SKU is shown as given, and the model is kept as a tag so the click reads the
                // row's current item.
                holder.trailer_name.setText(data.getSKU());

                holder.trailer_name.setTag(data);


                holder.trailer_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The first matching instanceof wins, so branch order matters if one
                            // of these activities extends another. A context that matches none of
                            // the types makes the tap do nothing. Each branch calls its field
                            // without a null check, so the host has to have set that callback.
                            if (context instanceof LoadedQuantityActivity){
                                trailer_callback.trailer_data((SKUDetails) view.getTag());

                            }else if (context instanceof QuantityShippedTodayActivity){
                                quantity_callBack.trailerlist((SKUDetails) view.getTag());
                            }else  if (context instanceof SearchByRequirementActivity){
                                requirement_callBack.trailerlist((SKUDetails) view.getTag());
                            }else if (context instanceof RequirementQuantityShippedActivity){
                                    shipped_callBack.trailerlist((SKUDetails) view.getTag());
                            }else if (context instanceof TrailerLoadedInActivity){
                                    loadedIn_callBack.trailerlist((SKUDetails) view.getTag());
                            }else if (context instanceof TrailersInLineActivity){
                                    inLine_callBack.trailerlist((SKUDetails) view.getTag());
                            }else if (context instanceof TrailerEmptyInActivity){
                                    emptyIn_callBack.trailerlist((SKUDetails) view.getTag());
                            }else  if (context instanceof TrailerEmptyOutActivity){
                                emptyOut_callBack.trailerlist((SKUDetails) view.getTag());
                            }else  if (context instanceof TrailerLoadedOutActivity){
                                // Utilities.callback is read at tap time, not at bind time. A
                                // value of 0 sends the tap to trailerlist on the trailer callback;
                                // any other value, for example 1, sends it to reqlist on the
                                // requirement callback.
                                if (Utilities.callback == 0) {
                                    loadedOut_trailer_callBack.trailerlist((SKUDetails) view.getTag());
                                } else {
                                    loadedOut_req_callBack.reqlist((SKUDetails) view.getTag());
                                }
                            }else  if (context instanceof TrailersInDockActivity){
                                // This is the same switch for the in-dock screen. With
                                // Utilities.callback at 0, inDock_trailer_callBack.trailerlist
                                // receives the row; otherwise inDock_req_callBack.reqlist does.
                                if (Utilities.callback == 0) {
                                    inDock_trailer_callBack.trailerlist((SKUDetails) view.getTag());
                                } else {
                                    inDock_req_callBack.reqlist((SKUDetails) view.getTag());
                                }
                            }
                        }
                });
        }

        @Override
        public int getItemCount() {
                return details.size();
        }

        /**
         * The overloads are chosen at compile time by the argument's declared type, so each host
         * passes itself and lands in its own field.
         */
        public void setCallBack(LoadedQuantityActivity trailer_callback){
                this.trailer_callback = trailer_callback;
        }
        public void setCallBack(QuantityShippedTodayActivity quantity_callBack){
                this.quantity_callBack = quantity_callBack;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
                TextView trailer_name;
                public ViewHolder(View itemView) {
                        super(itemView);
                        trailer_name = itemView.findViewById(R.id.trailer_name);

                }
        }

        public void setCallBack(SearchByRequirementActivity requirement_callBack) {
                this.requirement_callBack = requirement_callBack;
        }


        public void setCallBack( RequirementQuantityShippedActivity  shipped_callBack) {
                this.shipped_callBack = shipped_callBack;
        }

        public void setCallBack( TrailerLoadedInActivity  loadedIn_callBack) {
            this.loadedIn_callBack = loadedIn_callBack;
        }
        public void setCallBack( TrailersInLineActivity  inLine_callBack) {
            this.inLine_callBack = inLine_callBack;
        }

        public void setCallBack(TrailerEmptyInActivity emptyIn_callBack) {
                    this.emptyIn_callBack = emptyIn_callBack;
                }
        public void setCallBack( TrailerEmptyOutActivity   emptyOut_callBack) {
            this.emptyOut_callBack = emptyOut_callBack;
        }
        /**
         * These two are named rather than overloaded because TrailerLoadedOutActivity needs both a
         * trailer slot and a requirement slot. Registering the same activity in both lets the flag
         * pick between its two methods.
         */
        public void setTrailerCallBack(TrailerLoadedOutActivity  loadedOut_trailer_callBack) {
                    this.loadedOut_trailer_callBack = loadedOut_trailer_callBack;
                }
        public void setRequirementCallBack(TrailerLoadedOutActivity  loadedOut_req_callBack) {
                this.loadedOut_req_callBack = loadedOut_req_callBack;
            }

        /**
         * These are the in-dock counterparts of the named setters above. Fill the slot that
         * matches the Utilities.callback value in use when rows are tapped.
         */
        public void setTrailerCallBack( TrailersInDockActivity inDockActivity) {
            this.inDock_trailer_callBack = inDockActivity;
        }
        public void setRequirementCallBack( TrailersInDockActivity inDockActivity) {
            this.inDock_req_callBack = inDockActivity;
        }
}
