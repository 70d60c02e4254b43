/*
 * Binds a list of Faculty items to row_faculty rows, filling in the name, education and
 * designation texts and a circular profile picture. Glide loads the picture from the item's URL
 * and falls back to a generic user drawable. Each row gets a position-based background from
 * Utils.getDrawable. A tap reports the bound position and Faculty to the listener.
 */
package com.norvivio.sanidhya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.extra.Utils;
import com.norvivio.sanidhya.model.Faculty;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterFaculty extends RecyclerView.Adapter<AdapterFaculty.ViewHolder> {

    Context context;
    List<Faculty> facultyList;
    OnClickListener listener;

    public AdapterFaculty(Context context, List<Faculty> facultyList, OnClickListener listener) {
        this.context = context;
        this.facultyList = facultyList;
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_faculty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Faculty faculty = facultyList.get(position);

        holder.txtName.setText(faculty.getName());
        holder.txtEducation.setText(faculty.getEducation());
        holder.txtDesignation.setText(faculty.getDesignation());


        // Glide runs on the application context. The user drawable is shown while loading and also
        // when the URL is missing or fails, so every row always shows some avatar.
        Glide.with(context.getApplicationContext())
                .load(faculty.getUrl())
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(holder.imgProfile);


        // Like the other adapters, the background is keyed on the position, not on the Faculty.
        holder.row_faculty.setBackground(Utils.getDrawable(context, position));

        holder.row_faculty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and faculty are the values captured when this row was bound.
                listener.OnClick(position, faculty);
            }
        });

    }

    @Override
    public int getItemCount() {
        return facultyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout row_faculty;
        AppCompatTextView txtName;
        AppCompatTextView txtEducation;
        AppCompatTextView txtDesignation;
        /**
         * This is a view from the hdodenhof circleimageview library, which draws its image clipped
         * to a circle.
         */
        CircleImageView imgProfile;

        public ViewHolder(View itemView) {
            super(itemView);

            row_faculty = itemView.findViewById(R.id.row_faculty);
            // The name is written into the view with the id "title".
            txtName = itemView.findViewById(R.id.title);
            txtEducation = itemView.findViewById(R.id.education);
            txtDesignation = itemView.findViewById(R.id.designation);
            imgProfile = itemView.findViewById(R.id.imgProfile);
        }
    }

    public interface OnClickListener {
        void OnClick(int position, Faculty faculty);
    }
}
