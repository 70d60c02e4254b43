/*
 * Shows the home screen as a three-column grid of tiles and sends each tap to a destination of
 * MainActivity's shared NavController. The tile list is built once from a default Settings object
 * as soon as the view exists. It is then rebuilt from scratch each time the Firestore document
 * Settings/Settings reports a change, since two tiles depend on flags in it. The registration for
 * that snapshot listener is kept in a field so the view's teardown can detach it.
 */
package com.norvivio.sanidhya.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.adapter.AdapterFragment;
import com.norvivio.sanidhya.extra.EqualSpacingItemDecoration;
import com.norvivio.sanidhya.model.FragmentModel;
import com.norvivio.sanidhya.model.Settings;
import com.norvivio.sanidhya.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    Context context;
    RecyclerView recyclerView;
    FirebaseFirestore db;
    ListenerRegistration settingsListener;

    AdapterFragment adapter;
    AdapterFragment.OnClickListener listener;

    /**
     * Reused across rebuilds; setListener clears it before refilling, so tiles do not pile up when
     * settings change.
     */
    List<FragmentModel> fragmentModelList = new ArrayList<>();

    /**
     * Starts as a fresh Settings so the first grid can be built before Firestore answers, and is
     * replaced whole by each snapshot.
     */
    Settings settings = new Settings();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setId must run first because setListener attaches the adapter to
        // recyclerView and getSettings uses db, both set there.
        setId(view);
        setListener();
        getSettings();
    }

    private void setId(View v) {

        db = FirebaseFirestore.getInstance();
        recyclerView = v.findViewById(R.id.recyclerView);

        // Three tiles per row, spaced 25 units apart by EqualSpacingItemDecoration in GRID mode.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(25, EqualSpacingItemDecoration.GRID));
        recyclerView.setHasFixedSize(true);
    }

    private void setListener() {

        fragmentModelList.clear();

        // Taps are routed by the tapped item's tag, not its position, so the position shift caused
        // by the optional tiles does not matter.
        listener = (pos, c) -> openActivity(c.getTag());

        // The two optional tiles lead the grid: with both flags on there are 11 tiles, and with
        // both off the grid starts at TEXTBOOK and has 9.
        if(settings.isRegistration())
            fragmentModelList.add(new FragmentModel("ADMISSION", R.drawable.admi));
        if(settings.isRecruitment())
            fragmentModelList.add(new FragmentModel("RECRUITMENT", R.drawable.req));

        fragmentModelList.add(new FragmentModel("TEXTBOOK", R.drawable.book));
        fragmentModelList.add(new FragmentModel("PAPER", R.drawable.checklist));
        fragmentModelList.add(new FragmentModel("VIDEO", R.drawable.play_button));
        fragmentModelList.add(new FragmentModel("COURSE", R.drawable.courses));
        fragmentModelList.add(new FragmentModel("FACILITIES", R.drawable.school));
        fragmentModelList.add(new FragmentModel("FACULTIES", R.drawable.faculty));
        fragmentModelList.add(new FragmentModel("CONTACT", R.drawable.telephone));
        fragmentModelList.add(new FragmentModel("ABOUT", R.drawable.logo));
        fragmentModelList.add(new FragmentModel("DEVELOPER", R.drawable.developer));

        // A new adapter is made on each rebuild rather than notifying the old one.
        adapter = new AdapterFragment(context, fragmentModelList, listener);
        recyclerView.setAdapter(adapter);
    }

    private void getSettings() {

        settingsListener = db.collection("Settings")
                .document("Settings")
                .addSnapshotListener((value, error) -> {
                    if (error != null) {
                        // Concatenating with an empty string makes a null message show as the text
                        // null instead of failing.
                        Toast.makeText(context, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // A missing document leaves the previous settings and grid as they are.
                        if (value != null && value.exists()) {
                            settings = value.toObject(Settings.class);
                            setListener();
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        // onViewCreated adds a new listener each time the view comes back.
        settingsListener.remove();
        super.onDestroyView();
    }

    private void openActivity(String tag) {
        // A tag with no matching case does nothing.
        switch (tag) {
            case "FACILITIES":
                MainActivity.navController.navigate(R.id.nav_facility);
                break;
            case "FACULTIES":
                MainActivity.navController.navigate(R.id.nav_faculty);
                break;
            case "ABOUT":
                MainActivity.navController.navigate(R.id.nav_about);
                break;
            case "CONTACT":
                MainActivity.navController.navigate(R.id.nav_contact);
                break;
            case "PAPER":
                MainActivity.navController.navigate(R.id.nav_paper);
                break;
            case "COURSE":
                MainActivity.navController.navigate(R.id.nav_course);
                break;
            case "ADMISSION":
                MainActivity.navController.navigate(R.id.nav_registration);
                break;
            case "RECRUITMENT":
                MainActivity.navController.navigate(R.id.nav_requirment);
                break;
            case "VIDEO":
                MainActivity.navController.navigate(R.id.nav_video);
                break;
            case "TEXTBOOK":
                // Pops any textbook entry already on the back stack, together with everything
                // above it, so the navigate below pushes a single fresh copy instead of stacking
                // another.
                MainActivity.navController.popBackStack(R.id.nav_textbook, true);
                MainActivity.navController.navigate(R.id.nav_textbook);
                break;
            case "DEVELOPER":
                MainActivity.navController.navigate(R.id.nav_developer);
                break;
        }
    }
}
