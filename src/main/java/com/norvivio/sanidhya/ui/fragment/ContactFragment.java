/*
 * The school's contact details (static text). Also shown for Admission and Recruitment.
 */
package com.norvivio.sanidhya.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvivio.sanidhya.R;

public class ContactFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        // Passing container still lets the layout's parameters resolve.
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
