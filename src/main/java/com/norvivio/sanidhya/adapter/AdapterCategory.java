/*
 * Feeds a RecyclerView from a list of Category items using two row layouts. Items whose type is
 * "video" in any letter case get a row with a YouTube thumbnail, a title and a description. Every
 * other item gets a card with an icon and a View/Watch button. getItemViewType picks the kind for
 * each position and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder
 * asks getItemViewType again to decide which holder to cast to, so the two must stay in step. Taps
 * on either kind of row go to the caller's OnClickListener.OnClick with the bound Category.
 */
package com.norvivio.sanidhya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.extra.Utils;
import com.norvivio.sanidhya.model.Category;

import java.util.List;
import java.util.Random;

public class AdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Category> categoryList;
    Random random;
    OnClickListener listener;
    /**
     * These two values are returned by getItemViewType and compared in onCreateViewHolder, where
     * any value other than TYPE_CATEGORY inflates the video row.
     */
    private static int TYPE_CATEGORY = 1;
    private static int TYPE_VIDEO = 2;

    public AdapterCategory(Context context, List<Category> categoryList, OnClickListener listener) {
        this.context = context;
        this.categoryList = categoryList;
        this.listener = listener;
        random = new Random();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_CATEGORY) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_category, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.row_video, parent, false);
            return new VideoViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // getType() is dereferenced here and in getItemViewType with no null check, so each
        // Category must carry a non-null type.
        final Category category = categoryList.get(position);


        // The cast below holds only because this is the same test that chose the holder class in
        // onCreateViewHolder.
        if (getItemViewType(position) == TYPE_CATEGORY) {

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(category.getTitle());

            // The background comes from Utils.getDrawable keyed on the adapter position, not on
            // anything in the item.
            viewHolder.row_category.setBackground(Utils.getDrawable(context, position));
            viewHolder.btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnClick(category);
                }
            });

            // These matches are case-sensitive, unlike getItemViewType, so a type of "Paper" falls
            // through to the folder icon.
            int res = 0;

            if (category.getType().equals("video"))
                res = R.drawable.video;

            else if (category.getType().equals("paper"))
                res = R.drawable.pepar;

            else if (category.getType().equals("subject"))
                res = R.drawable.openbook;

            else res = R.drawable.folder;


            // Glide loads the chosen drawable resource id and shows the folder icon while loading
            // or if the load fails.
            Glide.with(context)
                    .load(res)
                    .placeholder(R.drawable.folder)
                    .error(R.drawable.folder)
                    .into(viewHolder.thumb);

            // Subject rows hide the icon, even though the openbook drawable was just requested for
            // them.
            if (category.getType().equals("subject"))
                viewHolder.thumb.setVisibility(View.GONE);
            else
                viewHolder.thumb.setVisibility(View.VISIBLE);

            // Only subject, paper and video set the button text, and for any other type the text
            // is left untouched.
            if (category.getType().equals("subject") || category.getType().equals("paper")) {
                viewHolder.btnView.setText("View");
            } else if (category.getType().equals("video")) {
                viewHolder.btnView.setText("Watch");
            }


        } else {

            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;


            videoViewHolder.video_title.setText(category.getTitle());

            videoViewHolder.video_desc.setText(category.getDesc());

            videoViewHolder.row_video.setBackground(Utils.getDrawable(context, position));

            // getUrl() is used as a bare YouTube video id, placed between the thumbnail host
            // prefix and "/0.jpg" to form the image address.
            String videoUrl = "https://img.youtube.com/vi/" + category.getUrl() + "/0.jpg";

            Glide.with(context).load(videoUrl).into(videoViewHolder.thumbnail);

            // In the video row the whole row is clickable, whereas the category row responds only
            // to its button.
            videoViewHolder.row_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnClick(category);
                }
            });


        }


    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public int getItemViewType(int position) {


        Category category = categoryList.get(position);

        // This match ignores case, so "Video" or "VIDEO" both select the video row.
        if (category.getType().equalsIgnoreCase("video")) {
            return TYPE_VIDEO;
        } else {
            return TYPE_CATEGORY;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout row_category;
        AppCompatTextView title;
        AppCompatButton btnView;
        AppCompatImageView thumb;

        public ViewHolder(View itemView) {
            super(itemView);
            row_category = itemView.findViewById(R.id.row_category);
            title = itemView.findViewById(R.id.title);
            btnView = itemView.findViewById(R.id.btnView);
            thumb = itemView.findViewById(R.id.thumb);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView thumbnail;
        AppCompatTextView video_title;
        AppCompatTextView video_desc;

        RelativeLayout row_video;

        public VideoViewHolder(View itemView) {
            super(itemView);

            row_video = itemView.findViewById(R.id.row_video);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            video_title = itemView.findViewById(R.id.video_title);
            video_desc = itemView.findViewById(R.id.video_desc);
        }
    }

    /**
     * This adapter calls only OnClick, but implementers must still supply the edit and delete
     * callbacks.
     */
    public interface OnClickListener {
        void OnClick(Category category);

        void OnEditClick(int position, Category category);

        void OnDeleteClick(int position, Category category);
    }
}
