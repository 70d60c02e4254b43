/*
 * Shows notifications that are carried as Category items, one row_notification row each. Each row
 * holds two text fields and an icon chosen from the item's type. Type matching ignores case and
 * falls back to a folder icon for unknown types. The icon is always visible, and the row gets a
 * position-based background. A tap reports the bound position and item to the listener.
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
import com.norvivio.sanidhya.model.Category;

import java.util.List;

public class AdapterNotification extends RecyclerView.Adapter<AdapterNotification.ViewHolder> {


    Context context;
    List<Category> notificationList;
    OnClickListener listener;

    public AdapterNotification(Context context, List<Category> notificationList, OnClickListener listener) {
        this.context = context;
        this.notificationList = notificationList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Category notification = notificationList.get(position);

        // The item's title goes into the noti_type view, and its description goes into the
        // noti_title view.
        holder.txtType.setText(notification.getTitle());
        holder.txtTitle.setText(notification.getDesc());

        int res = 0;
        // getType() must be non-null here. For example, "PAPER" selects pepar, while an
        // unrecognised or empty type selects folder.
        if (notification.getType().equalsIgnoreCase("video"))
            res = R.drawable.video;
        else if (notification.getType().equalsIgnoreCase("paper"))
            res = R.drawable.pepar;
        else if (notification.getType().equalsIgnoreCase("subject"))
            res = R.drawable.openbook;

        else res = R.drawable.folder;

        // Glide loads the chosen resource id on the application context and shows the user
        // drawable while loading or on failure.
        Glide.with(context.getApplicationContext())
                .load(res)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(holder.notiImg);


        // The background comes from Utils.getDrawable keyed on the adapter position.
        holder.row_notification.setBackground(Utils.getDrawable(context, position));

        holder.row_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reports the position and item captured when the row was bound.
                listener.OnClick(position, notification);
            }
        });

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout row_notification;
        AppCompatTextView txtType;
        AppCompatTextView txtTitle;
        AppCompatImageView notiImg;

        public ViewHolder(View itemView) {
            super(itemView);

            row_notification = itemView.findViewById(R.id.row_notification);
            txtTitle = itemView.findViewById(R.id.noti_title);
            txtType = itemView.findViewById(R.id.noti_type);
            notiImg = itemView.findViewById(R.id.noti_img);
        }
    }

    public interface OnClickListener {
        void OnClick(int position, Category notification);
    }


}
