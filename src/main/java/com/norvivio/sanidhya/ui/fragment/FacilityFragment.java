/*
 * Lists the school's facilities from MainActivity.facilityList, by position.
 */
package com.norvivio.sanidhya.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.sanidhya.adapter.AdapterFacility;
import com.norvivio.sanidhya.model.Facility;
import com.norvivio.sanidhya.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class FacilityFragment extends LiveListFragment {

    public FacilityFragment() {
        super("facility");
    }

    @Override
    List<?> getList() {
        return MainActivity.facilityList;
    }

    @Override
    void load() {
        MainActivity.getFacility(context);
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        // A copy, so later changes to the live list reach the screen only with the next adapter.
        return new AdapterFacility(context, new ArrayList<>(MainActivity.facilityList), new AdapterFacility.OnClickListener() {
            @Override
            public void OnClick(int position, Facility facility) {

            }
        });
    }
}
