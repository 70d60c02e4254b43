/*
 * Lists the school's faculty from MainActivity.facultyList, by position.
 */
package com.norvivio.sanidhya.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.sanidhya.adapter.AdapterFaculty;
import com.norvivio.sanidhya.model.Faculty;
import com.norvivio.sanidhya.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class FacultyFragment extends LiveListFragment {

    public FacultyFragment() {
        super("faculty");
    }

    @Override
    List<?> getList() {
        return MainActivity.facultyList;
    }

    @Override
    void load() {
        MainActivity.getFaculty(context);
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        // A copy, so later changes to the live list reach the screen only with the next adapter.
        return new AdapterFaculty(context, new ArrayList<>(MainActivity.facultyList), new AdapterFaculty.OnClickListener() {
            @Override
            public void OnClick(int position, Faculty faculty) {

            }
        });
    }
}
