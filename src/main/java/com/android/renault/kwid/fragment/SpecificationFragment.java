/*
 * Shows one SpecificationCategory as a vertical list through SpecAdapter. The category is read
 * from the "TAB_VALUES" argument in onCreate, before any view exists, so onCreateView can hand it
 * straight to the adapter.
 */
package com.android.renault.kwid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.renault.kwid.adapter.SpecAdapter;
import com.android.renault.kwid.model.SpecificationModel.SpecificationCategory;
import com.android.renault.kwid.utills.Logger;
import com.renault.kwid.R;

public class SpecificationFragment extends Fragment {

    private Activity activity;
    private SpecificationCategory specification;
    private View rootView;
    private SpecAdapter adapter;
    private RecyclerView specList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The fragment must be created with an arguments bundle holding a SpecificationCategory
        // under "TAB_VALUES". A value of another type fails the cast, and a missing value makes
        // the toString call on the next line throw.
        specification = (SpecificationCategory) getArguments().get("TAB_VALUES");
        Logger.error("KWID", "STD DATA: " + specification.toString());
    }

    private Activity hostActivity() {
        return activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_specification, container, false);
        specList = (RecyclerView) rootView.findViewById(R.id.spec_list);
        // Vertical and not reversed, so categories show top to bottom in list order.
        LinearLayoutManager specManager = new LinearLayoutManager(hostActivity(), LinearLayoutManager.VERTICAL, false);
        specList.setLayoutManager(specManager);
        adapter = new SpecAdapter(hostActivity(), specification);
        specList.setAdapter(adapter);
        return rootView;
    }
}
