/*
 * Lists the textbook items whose pid is this screen's parent ("0" at the top), from
 * MainActivity.bookList. A "category" opens the next level, a "subject" or "paper" the PDF screen.
 */
package com.norvivio.sanidhya.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.adapter.AdapterCategory;
import com.norvivio.sanidhya.model.Category;
import com.norvivio.sanidhya.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class TextbookFragment extends LiveListFragment {
    /**
     * "0" is the parent at the top level. A nested screen replaces it with the id of the category
     * it was opened for.
     */
    String pid = "0";
    AdapterCategory.OnClickListener listener;

    public TextbookFragment() {
        super("textbook");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The parent and listener are set first, because the list may be shown at once.
        if (getArguments() != null && getArguments().containsKey("CATEGORY")) {
            Category pCategory = (Category) getArguments().getSerializable("CATEGORY");
            // The tapped category's id becomes the filter. For example, opening category "12"
            // lists the items whose pid is "12".
            pid = pCategory.getId();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(pCategory.getTitle());
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Textbook");
        }
        setListener(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setListener(View v) {
        listener = new AdapterCategory.OnClickListener() {
            @Override
            public void OnClick(Category category) {
                // Types other than category, subject and paper do nothing on tap.
                if (category.getType().equals("category")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CATEGORY", category);
                    // Navigating to this same destination pushes a new TextbookFragment for the
                    // next level. Back returns to the parent level.
                    Navigation.findNavController(v).navigate(R.id.nav_textbook, bundle);
                } else if (category.getType().equals("subject") || category.getType().equals("paper")) {
                    Bundle bundle = new Bundle();
                    // The id, url and title go to the nav_pdf destination under the keys ID, URL
                    // and TITLE.
                    bundle.putString("ID", category.getId());
                    bundle.putString("URL", category.getUrl());
                    bundle.putString("TITLE", category.getTitle());
                    Navigation.findNavController(v).navigate(R.id.nav_pdf, bundle);
                }
            }

            // Edit and delete clicks do nothing on this screen.
            @Override
            public void OnEditClick(int pos, Category category) {

            }

            @Override
            public void OnDeleteClick(int pos, Category category) {

            }
        };
    }

    @Override
    List<?> getList() {
        // Null until MainActivity's loader has run, which makes LiveListFragment call load instead
        // of showing the list.
        return MainActivity.bookList;
    }

    @Override
    void load() {
        MainActivity.getTextbook(context);
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        // A new filtered list is built on each call, so every broadcast rebuilds this level from
        // the current bookList, in bookList's order.
        List<Category> list = new ArrayList<>();
        for (Category c : MainActivity.bookList) {
            if (c.getPid().equals(pid)) {
                list.add(c);
            }
        }
        // When no item has this parent, the adapter is empty and showList makes the no_data view
        // visible.
        return new AdapterCategory(context, list, listener);
    }
}
