/*
 * Lists the notifications kept by Preferences and reopens the item a user taps. The list is loaded
 * when the view is created. It is loaded again whenever a broadcast with the action notification
 * arrives, through a receiver registered on the host context and unregistered when the view is
 * torn down. Taps on video items start VideoActivity, while subject and paper items open the PDF
 * screen with the ID, URL and TITLE arguments it reads.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.adapter.AdapterNotification;
import com.norvivio.sanidhya.extra.EqualSpacingItemDecoration;
import com.norvivio.sanidhya.extra.Preferences;
import com.norvivio.sanidhya.model.Category;
import com.norvivio.sanidhya.ui.activity.VideoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationFragment extends Fragment {

    Context context;
    RecyclerView recyclerView;
    FirebaseFirestore db;

    AdapterNotification adapter;
    AdapterNotification.OnClickListener listener;

    SweetAlertDialog loadingDialog;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only hears broadcasts
     * while the view exists.
     */
    BroadcastReceiver receiver;
    String TAG = "NotificationFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must come first because it sets recyclerView, which the adapter lines below need,
        // and setListener must run before the adapter is made so taps have a listener.
        init(view);
        setListener(view);

        // Reads the stored notification list at view creation; later updates come only through the
        // broadcast receiver below.
        adapter = new AdapterNotification(context, Preferences.getNotification(), listener);
        recyclerView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter("notification");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The context used here is the one the broadcast delivers, which shadows the
                // fragment's field, and the list is reread from Preferences in full rather than
                // patched.
                adapter = new AdapterNotification(context, Preferences.getNotification(), listener);
                recyclerView.setAdapter(adapter);
            }
        };

        // Registered on the context taken in onCreateView, the same one onDestroyView uses to
        // unregister it.
        context.registerReceiver(receiver, filter);
    }

    private void init(View v) {

        db = FirebaseFirestore.getInstance();
        recyclerView = v.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A single column with 25 units of spacing between items.
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(25));

    }

    private void setListener(View v) {

        // Built once here and reused by every adapter made later, so each rebuilt list routes taps
        // the same way.
        listener = new AdapterNotification.OnClickListener() {
            @Override
            public void OnClick(int pos, Category category) {
                // getType must not be null here, since equals is called on it; types other than
                // video, subject and paper are ignored.
                if (category.getType().equals("video")) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    // The URL is passed under the key id for VideoActivity to read.
                    intent.putExtra("id", category.getUrl());
                    context.startActivity(intent);
                } else if (category.getType().equals("subject") || category.getType().equals("paper")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", category.getId());
                    bundle.putString("URL", category.getUrl());
                    bundle.putString("TITLE", category.getTitle());
                    // The view captured in onViewCreated finds the NavController, and the keys ID,
                    // URL and TITLE match those PdfFragment reads.
                    Navigation.findNavController(v).navigate(R.id.nav_pdf, bundle);
                }
            }
        };

    }

    private void getCategory() {
        showLoaderDialog("Loading...");
        List<Category> categoryList = new ArrayList<>();
        db.collection("Category")
                .whereIn("type", Arrays.asList("subject", "video", "paper"))
                .orderBy("timestamp", Query.Direction.DESCENDING)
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

                            adapter = new AdapterNotification(context, categoryList, listener);
                            recyclerView.setAdapter(adapter);

                        }
                    }
                });
    }

    /**
     * Each call creates a new dialog, and hideLoaderDialog only closes the most recent one.
     */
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
        // The null check covers a view torn down before onViewCreated set the receiver.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }
}
