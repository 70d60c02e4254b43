/*
 * Browses papers as a tree: each screen lists the entries of MainActivity.paperList whose pid
 * equals this screen's pid. Tapping a category entry opens another PaperFragment one level down.
 * The pid is "0" unless a CATEGORY argument names a parent, whose id then becomes the pid and
 * whose title the action bar shows. If MainActivity holds no list yet, it is asked to load one and
 * the screen fills when a paper broadcast arrives; otherwise the held list is filtered at once.
 * Entries that are neither categories nor videos open the PDF screen.
 */
package com.norvivio.sanidhya.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.adapter.AdapterCategory;
import com.norvivio.sanidhya.extra.EqualSpacingItemDecoration;
import com.norvivio.sanidhya.model.Category;
import com.norvivio.sanidhya.ui.activity.MainActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaperFragment extends Fragment {

    Context context;
    RecyclerView recyclerView;
    RelativeLayout noData;
    FirebaseFirestore db;

    AdapterCategory adapter;
    AdapterCategory.OnClickListener listener;

    SweetAlertDialog loadingDialog;

    BroadcastReceiver receiver;

    /**
     * Stays "0" at the top level when no CATEGORY argument is given, so only entries whose pid is
     * "0" are listed.
     */
    String pid = "0";
    String TAG = "PaperFragment";
    /**
     * The parent category for this level, or null at the top level.
     */
    Category pCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.fragment_paper, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // init must run before setListener and the filtering below, because it sets pid, noData
        // and recyclerView.
        setListener(view);

        // With no list held yet, the screen stays empty until the paper broadcast arrives and the
        // receiver below fills it.
        if(MainActivity.paperList==null)
            MainActivity.getPaper(context);
        else {
            List<Category> list = new ArrayList<>();
            // Keeps only direct children: with pid "abc", an entry whose pid is "abc" is shown,
            // while its own children, whose pid is its id, wait for the next level.
            for (Category c : MainActivity.paperList) {
                if (c.getPid().equals(pid)) {
                    list.add(c);
                }
            }

            // The empty-state view shows whenever nothing matched this level's pid.
            if (list.size() == 0)
                noData.setVisibility(View.VISIBLE);
            else
                noData.setVisibility(View.GONE);

            adapter = new AdapterCategory(context, list, listener);
            recyclerView.setAdapter(adapter);
        }

        IntentFilter filter = new IntentFilter("paper");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Repeats the filtering above against the list MainActivity now holds, then closes
                // the loader dialog owned by MainActivity.
                List<Category> list = new ArrayList<>();
                for (Category c : MainActivity.paperList) {
                    if (c.getPid().equals(pid)) {
                        list.add(c);
                    }
                }

                if (list.size() == 0)
                    noData.setVisibility(View.VISIBLE);
                else
                    noData.setVisibility(View.GONE);

                adapter = new AdapterCategory(context, list, listener);
                recyclerView.setAdapter(adapter);

                MainActivity.hideLoaderDialog();
            }
        };

        // Registered even when the list was already held, so a later reload by MainActivity also
        // refreshes this screen.
        context.registerReceiver(receiver, filter);
    }

    private void init(View v) {

        // Set by the category branch of the tap listener below when one PaperFragment opens
        // another.
        if (getArguments() != null && getArguments().containsKey("CATEGORY")) {
            pCategory = (Category) getArguments().getSerializable("CATEGORY");
            // Children are matched on the parent's id, so this becomes the filter key for the
            // whole screen.
            pid = pCategory.getId();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(pCategory.getTitle());
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Paper");
        }

        db = FirebaseFirestore.getInstance();
        noData = v.findViewById(R.id.no_data);
        recyclerView = v.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(25));

    }

    private void setListener(View v) {

        listener = new AdapterCategory.OnClickListener() {
            @Override
            public void OnClick(Category category) {

                // Video entries are not opened from this screen; the user only sees an error
                // toast.
                if (category.getType().equals("video")) {
                    Toasty.error(context, "No any operation perform at this time", Toast.LENGTH_SHORT, true).show();
                } else if (category.getType().equals("category")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CATEGORY", category);
                    // Opens this same destination again with the tapped entry as parent, giving
                    // one back-stack entry per level of the tree.
                    Navigation.findNavController(v).navigate(R.id.nav_paper, bundle);
                } else {
                    // Every other type is treated as a document and handed to the PDF screen by
                    // id, URL and title.
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", category.getId());
                    bundle.putString("URL", category.getUrl());
                    bundle.putString("TITLE", category.getTitle());
                    Navigation.findNavController(v).navigate(R.id.nav_pdf, bundle);
                }

            }

            @Override
            public void OnEditClick(int pos, Category category) {

            }

            @Override
            public void OnDeleteClick(int pos, Category category) {

            }
        };
    }

    private void getCategory(String pid) {
        showLoaderDialog("Loading...");
        List<Category> categoryList = new ArrayList<>();
        db.collection("Category")
                .whereEqualTo("pid", pid)
                .whereIn("type", Arrays.asList("category", "paper"))
                .orderBy("timestamp")
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {
                        hideLoaderDialog();
                        if (error != null) {
                            Log.e(TAG, "onEvent: " + error.getMessage());
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            for (DocumentChange dc : value.getDocumentChanges()) {
                                switch (dc.getType()) {
                                    case ADDED:
                                        categoryList.add(dc.getNewIndex(), dc.getDocument().toObject(Category.class));
                                        break;
                                    case MODIFIED:
                                        categoryList.set(dc.getOldIndex(), dc.getDocument().toObject(Category.class));
                                        break;
                                    case REMOVED:
                                        categoryList.remove(dc.getOldIndex());
                                        break;
                                }
                            }

                            if (categoryList.size() == 0)
                                noData.setVisibility(View.VISIBLE);
                            else
                                noData.setVisibility(View.GONE);

                            adapter = new AdapterCategory(context, categoryList, listener);
                            recyclerView.setAdapter(adapter);

                        }
                    }
                });
    }

    void showLoaderDialog(String text) {
        loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setTitleText(text);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Needs showLoaderDialog to have run first, since loadingDialog is only set there.
     */
    void hideLoaderDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a second teardown of the same view does not unregister it twice.
            receiver = null;
        }
        super.onDestroyView();
    }

}
