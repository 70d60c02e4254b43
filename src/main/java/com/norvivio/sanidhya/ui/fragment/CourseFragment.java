/*
 * Lists the school standards as a vertical, evenly spaced list. After inflation, init prepares the
 * RecyclerView, then setListener builds seven fixed titles and attaches an AdapterCourse that gets
 * them with a click listener. The context captured at inflation is shared by both steps.
 */
package com.norvivio.sanidhya.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.adapter.AdapterCourse;
import com.norvivio.sanidhya.extra.EqualSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends Fragment {
    /**
     * Captured in onCreateView and reused for the layout manager and the adapter.
     */
    Context context;
    RecyclerView recyclerView;
    RelativeLayout noData;
    AdapterCourse adapter;
    AdapterCourse.OnClickListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first: setListener calls setAdapter on the recyclerView field that init
        // assigns, which would still be null otherwise.
        init(view);
        setListener();
    }

    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(25));
    }

    private void setListener() {

        listener = new AdapterCourse.OnClickListener() {
            @Override
            public void onClick(int position, String title) {

            }
        };

        List<String> courseList = new ArrayList<>();

        courseList.add("Standard-6");
        courseList.add("Standard-7");
        courseList.add("Standard-8");
        courseList.add("Standard-9");
        courseList.add("Standard-10");
        // The embedded newline makes the two upper standards show their stream list on a second
        // line.
        courseList.add("Standard-11\n( Arts , Commarce , Science )");
        courseList.add("Standard-12\n( Arts , Commarce , Science )");

        adapter = new AdapterCourse(context, courseList, listener);
        recyclerView.setAdapter(adapter);
    }
}
