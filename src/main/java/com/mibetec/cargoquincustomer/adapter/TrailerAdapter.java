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
        LoadedQuantityActivity trailer_callback;
        QuantityShippedTodayActivity quantity_callBack;
        private SearchByRequirementActivity callBack;
        private RequirementQuantityShippedActivity callback;
        private TrailerLoadedInActivity callbck;
        private TrailerEmptyInActivity CallBack;
        private TrailerEmptyOutActivity call;
        private TrailerLoadedOutActivity Callback;
        private TrailerLoadedOutActivity Back;
        private TrailersInDockActivity cback;
        private TrailersInDockActivity cBack;
        private TrailersInLineActivity inLine;


        public TrailerAdapter(Context context, List<SKUDetails> details) {
                this.context = context;
                this.details = details;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(context).inflate(R.layout.trailer_list,viewGroup,false);
                return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                SKUDetails data = details.get(position);

                holder.trailer_name.setText(data.getSKU());

                holder.trailer_name.setTag(data);


                holder.trailer_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (context instanceof LoadedQuantityActivity){
                                trailer_callback.trailer_data((SKUDetails) view.getTag());

                            }else if (context instanceof QuantityShippedTodayActivity){
                                quantity_callBack.trailerlist((SKUDetails) view.getTag());
                            }else  if (context instanceof SearchByRequirementActivity){
                                callBack.trailerlist((SKUDetails) view.getTag());
                            }else if (context instanceof RequirementQuantityShippedActivity){
                                    callback.trailerlist((SKUDetails) view.getTag());
                            }else if (context instanceof TrailerLoadedInActivity){
                                    callbck.trailerlist((SKUDetails) view.getTag());
                            }else if (context instanceof TrailersInLineActivity){
                                    inLine.trailerlist((SKUDetails) view.getTag());
                            }else if (context instanceof TrailerEmptyInActivity){
                                    CallBack.trailerlist((SKUDetails) view.getTag());
                            }else  if (context instanceof TrailerEmptyOutActivity){
                                call.trailerlist((SKUDetails) view.getTag());
                            }else  if (context instanceof TrailerLoadedOutActivity){
                                if (Utilities.callback == 0) {
                                    Callback.trailerlist((SKUDetails) view.getTag());
                                } else {
                                    Back.reqlist((SKUDetails) view.getTag());
                                }
                            }else  if (context instanceof TrailersInDockActivity){
                                if (Utilities.callback == 0) {
                                    cback.trailerlist((SKUDetails) view.getTag());
                                } else {
                                    cBack.reqlist((SKUDetails) view.getTag());
                                }
                            }
                        }
                });
        }

        @Override
        public int getItemCount() {
                return details.size();
        }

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

        public void setCallBack(SearchByRequirementActivity callBack) {
                this.callBack = callBack;
        }


        public void setCallback( RequirementQuantityShippedActivity  callback) {
                this.callback = callback;
        }

        public void setCallbck( TrailerLoadedInActivity  callbck) {
            this.callbck = callbck;
        }
        public void setCallbck( TrailersInLineActivity  inLine) {
            this.inLine = inLine;
        }

        public void setcallback(TrailerEmptyInActivity CallBack) {
                    this.CallBack = CallBack;
                }
        public void setcall( TrailerEmptyOutActivity   call) {
            this.call = call;
        }
        public void setcallBack(TrailerLoadedOutActivity  Callback) {
                    this.Callback = Callback;
                }
        public void setBack(TrailerLoadedOutActivity  Back) {
                this.Back = Back;
            }

        public void setcback( TrailersInDockActivity inDockActivity) {
            this.cback = inDockActivity;
        }
        public void setcBack( TrailersInDockActivity inDockActivity) {
            this.cBack = inDockActivity;
        }
}
