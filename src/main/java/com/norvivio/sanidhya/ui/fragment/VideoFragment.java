/*
 * Shows one level of a video category tree as a list: the entries whose pid equals the current
 * parent id, skipping private entries when the stored access level is public. The parent comes
 * from the CATEGORY argument, or is the root id "0" when there is none. Entries are read from the
 * shared MainActivity.videoList; when that list is still null, the fragment calls
 * MainActivity.getVideo and builds the list later from a "video" broadcast. Tapping a video opens
 * VideoActivity, and tapping a category opens this same destination again with that category as
 * the new parent.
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
import com.norvivio.sanidhya.extra.Preferences;
import com.norvivio.sanidhya.model.Category;
import com.norvivio.sanidhya.ui.activity.MainActivity;
import com.norvivio.sanidhya.ui.activity.VideoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoFragment extends Fragment {

    FirebaseFirestore db;
    /**
     * Parent id whose children are listed; stays "0" unless init finds a CATEGORY argument, so
     * entries with pid "0" form the first level.
     */
    String pid = "0";
    String TAG = "VideoFragment";
    Context context;
    RelativeLayout noData;
    SweetAlertDialog loadingDialog;
    RecyclerView recyclerView;
    AdapterCategory adapter;
    AdapterCategory.OnClickListener listener;

    BroadcastReceiver receiver;
    Category pCategory;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the whole view lifetime: it builds adapters and registers and unregisters the
        // receiver.
        context = getContext();
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first because it sets pid and the views that the list code below uses.
        // setListener must also run before any adapter is built, because each adapter is given the
        // listener field's value at that moment.
        init(view);
        setListener(view);
        if (MainActivity.videoList == null) {
            MainActivity.getVideo(context);
        } else {
            List<Category> tempList = new ArrayList<>();
            for (Category cat : MainActivity.videoList) {
                // An entry is skipped only when it is "private" and the user's access is "public".
                // For example, a private entry is still shown to a user whose access is "private",
                // and a public entry is shown to everyone.
                if ((cat.getAccess().equals("private") && Preferences.getAccess().equals("public")))
                    continue;

                if (cat.getPid().equals(pid)) {
                    tempList.add(cat);
                }
            }
            // An empty result still gets an adapter, so any earlier rows are cleared while the
            // no-data view shows.
            if (tempList.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
            adapter = new AdapterCategory(context, tempList, listener);
            recyclerView.setAdapter(adapter);
        }

        // The receiver rebuilds the list on every "video" broadcast. It stays registered on the
        // context until onDestroyView.
        IntentFilter intentFilter = new IntentFilter("video");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<Category> tempList = new ArrayList<>();
                // Repeats the same access and pid filter on the refreshed shared list, so every
                // broadcast replaces the whole adapter instead of changing rows in place.
                for (Category cat : MainActivity.videoList) {
                    if ((cat.getAccess().equals("private") && Preferences.getAccess().equals("public")))
                        continue;
                    if (cat.getPid().equals(pid)) {
                        tempList.add(cat);
                    }
                }
                if (tempList.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                adapter = new AdapterCategory(context, tempList, listener);
                recyclerView.setAdapter(adapter);
                // Closes the activity's loader only after the new adapter is in place.
                MainActivity.hideLoaderDialog();
            }
        };
        // Every onViewCreated registers a fresh receiver. The matching unregister in onDestroyView
        // stops a view recreated from the back stack from ending up with two receivers.
        context.registerReceiver(receiver, intentFilter);
    }

    private void init(View view) {
        if (getArguments() != null && getArguments().containsKey("CATEGORY")) {
            // This is the Category put into the bundle by the click listener below. Its id becomes
            // the parent id, so the new screen lists that category's children and shows its title.
            pCategory = (Category) getArguments().getSerializable("CATEGORY");
            pid = pCategory.getId();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(pCategory.getTitle());
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Video");
        }
        db = FirebaseFirestore.getInstance();
        noData = view.findViewById(R.id.no_data);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(25));
    }

    private void setListener(final View view) {
        listener = new AdapterCategory.OnClickListener() {
            @Override
            public void OnClick(Category category) {
                // Only the types "video" and "category" react. A tap on an entry of any other type
                // does nothing.
                if (category.getType().equals("video")) {
                    Intent i = new Intent(context, VideoActivity.class);
                    // VideoActivity receives the entry's url under the extra key "id".
                    i.putExtra("id", category.getUrl());
                    context.startActivity(i);
                } else if (category.getType().equals("category")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CATEGORY", category);
                    // Navigates to nav_video again; the new instance reads CATEGORY in init and
                    // lists one level deeper.
                    Navigation.findNavController(view).navigate(R.id.nav_video, bundle);
                }
            }

            @Override
            public void OnDeleteClick(int pos, Category category) {

            }

            @Override
            public void OnEditClick(int pos, Category category) {

            }
        };
    }

    private void getCategory(String pid) {
        showLoaderDialog("Loading...");
        final List<Category> categoryList = new ArrayList<>();
        db
                .collection("Category")
                .whereEqualTo("pid", pid)
                .whereIn("type", Arrays.asList("category", "video"))
                .orderBy("timestamp")
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException e) {
                        hideLoaderDialog();
                        if (e != null) {
                            Log.e(TAG, "onEvent: " + e.getMessage());
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        for (DocumentChange doc : snapshot.getDocumentChanges()) {
                            switch (doc.getType()) {
                                case ADDED:
                                    categoryList.add(doc.getNewIndex(), doc.getDocument().toObject(Category.class));
                                    break;
                                case MODIFIED:
                                    categoryList.set(doc.getOldIndex(), doc.getDocument().toObject(Category.class));
                                    break;
                                case REMOVED:
                                    categoryList.remove(doc.getOldIndex());
                                    break;
                            }
                        }
                        if (categoryList.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                        adapter = new AdapterCategory(context, categoryList, listener);
                        recyclerView.setAdapter(adapter);
                    }
                });
    }

    void showLoaderDialog(String title) {
        // Each call replaces the field, so hideLoaderDialog dismisses only the most recently shown
        // dialog. The dialog cannot be cancelled by the user.
        loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setTitleText(title);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    void hideLoaderDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make a second call harmless, and they also cover a view whose
        // receiver was never registered.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }
}
