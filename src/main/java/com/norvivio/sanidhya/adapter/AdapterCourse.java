/*
 * Shows a list of plain course title strings, one row_course row each, with a background that
 * Utils.getDrawable picks from the row position. Tapping a row reports its position and title to
 * the listener passed to the constructor.
 */
package com.norvivio.sanidhya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.extra.Utils;

import java.util.List;

public class AdapterCourse extends RecyclerView.Adapter<AdapterCourse.ViewHolder> {

    OnClickListener listener;

    Context context;
    List<String> courseList;

    public AdapterCourse(Context context, List<String> courseList, OnClickListener listener) {
        this.context = context;
        this.courseList = courseList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The title is read once at bind time and captured by the click handler below.
        final String title = courseList.get(position);

        holder.courseTitle.setText(title);

        holder.row_course.setBackground(Utils.getDrawable(context, position));

        holder.row_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the position the row had when it was bound, which is not looked up
                // again at click time.
                listener.onClick(position, title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout row_course;
        AppCompatTextView courseTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            courseTitle = itemView.findViewById(R.id.course_title);
            row_course = itemView.findViewById(R.id.row_course);
        }
    }

    /**
     * The caller implements this and receives the row index along with its title string.
     */
    public interface OnClickListener {
        void onClick(int pos, String title);
    }
}
