/*
 * Binds a list of Facility items to row_facility rows. Each row shows the item's description, an
 * image that Glide loads from the item's URL, and a background picked from its position. A tap on
 * the row hands the bound position and Facility to the listener.
 */
package com.norvivio.sanidhya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.extra.Utils;
import com.norvivio.sanidhya.model.Facility;

import java.util.List;

public class AdapterFacility extends RecyclerView.Adapter<AdapterFacility.ViewHolder> {


    Context context;
    List<Facility> facilityList;
    OnClickListener listener;

    public AdapterFacility(Context context, List<Facility> facilityList, OnClickListener listener) {
        this.context = context;
        this.facilityList = facilityList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_facility, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The Facility and the position are captured here for use by the click handler.
        final Facility facility = facilityList.get(position);

        holder.txtDesc.setText(facility.getDescription());


        // Using the application context ties the Glide request to the application's lifecycle
        // rather than to a screen's. No placeholder or error image is set for this load.
        Glide.with(context.getApplicationContext())
                .load(facility.getUrl())
                .into(holder.thumbnail);


        // The background comes from Utils.getDrawable keyed on the adapter position.
        holder.row_video.setBackground(Utils.getDrawable(context, position));

        holder.row_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClick(position, facility);
            }
        });


    }

    @Override
    public int getItemCount() {
        return facilityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView thumbnail;
        AppCompatTextView txtDesc;

        RelativeLayout row_video;

        public ViewHolder(View itemView) {
            super(itemView);
            row_video = itemView.findViewById(R.id.row_video);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            // The description view and the row are found by the video_desc and row_video ids, the
            // same ids AdapterCategory's video row uses.
            txtDesc = itemView.findViewById(R.id.video_desc);
        }
    }

    /**
     * The caller implements this and receives the position and Facility as they were at bind time.
     */
    public interface OnClickListener {
        void OnClick(int position, Facility facility);
    }
}
