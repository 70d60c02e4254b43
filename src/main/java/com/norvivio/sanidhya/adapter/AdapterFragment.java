/*
 * Binds a list of FragmentModel items to row_fragment rows, each showing the model's tag as the
 * title and an image loaded by Glide. Unlike the other adapters, it sets no position-based
 * background. A tap on a row's layout_main reports the bound position and model to the listener.
 */
package com.norvivio.sanidhya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.model.FragmentModel;

import java.util.List;

public class AdapterFragment extends RecyclerView.Adapter<AdapterFragment.ViewHolder> {

    Context context;
    List<FragmentModel> fragmentModelList;
    OnClickListener listener;

    public AdapterFragment(Context context, List<FragmentModel> fragmentModelList, OnClickListener listener) {
        this.context = context;
        this.fragmentModelList = fragmentModelList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_fragment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final FragmentModel model = fragmentModelList.get(position);

        // The row's visible label is the model's tag, not a separate title field.
        holder.title.setText(model.getTag());

        // Glide is bound to the adapter's own context here rather than the application context, so
        // the request follows that context's lifecycle. The user drawable covers both loading and
        // failure.
        Glide.with(context)
                .load(model.getImage())
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(holder.image);


        // Only layout_main carries the click handler, so taps reach the listener only if they land
        // inside it.
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fragmentModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        LinearLayout layout_main;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            layout_main = itemView.findViewById(R.id.layout_main);
        }
    }

    /**
     * The caller implements this and receives the position and model captured at bind time.
     */
    public interface OnClickListener {
        void onClick(int pos, FragmentModel model);
    }


}
