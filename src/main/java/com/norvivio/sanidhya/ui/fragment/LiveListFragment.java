/*
 * Shared body of the screens that show one of MainActivity's live lists in fragment_paper
 * (TextbookFragment, FacultyFragment, FacilityFragment): starts the list's load when it is not
 * there yet, rebuilds the adapter on each broadcast of the list's action, and shows the no_data
 * view when there is nothing to show.
 */
package com.norvivio.sanidhya.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.norvivio.sanidhya.extra.EqualSpacingItemDecoration;
import com.norvivio.sanidhya.ui.activity.MainActivity;

import java.util.List;

abstract class LiveListFragment extends Fragment {
    /**
     * The broadcast action MainActivity sends when the list changes.
     */
    private final String action;

    Context context;
    RecyclerView recyclerView;
    RelativeLayout noData;
    BroadcastReceiver receiver;

    LiveListFragment(String action) {
        this.action = action;
    }

    /**
     * MainActivity's list, null until its loader has run.
     */
    abstract List<?> getList();

    /**
     * Starts MainActivity's loader for the list.
     */
    abstract void load();

    /**
     * A new adapter over what this screen shows of the list now.
     */
    abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.fragment_paper, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noData = view.findViewById(R.id.no_data);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(25));

        // Registered before the load starts, so the first broadcast is not missed. It also hides
        // MainActivity's loader dialog, which is shown while the list loads.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showList();
                MainActivity.hideLoaderDialog();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(action));

        if (getList() == null) {
            load();
        } else {
            showList();
        }
    }

    private void showList() {
        RecyclerView.Adapter<?> adapter = createAdapter();
        noData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }
}
