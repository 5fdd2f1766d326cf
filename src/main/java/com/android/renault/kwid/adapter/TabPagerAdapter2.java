/*
 * Builds one specification page per category in a SpecificationModel, titled by the category's
 * variant name. FragmentStatePagerAdapter saves and drops pages that move out of range, and
 * getItem recreates them from the same data.
 */
package com.android.renault.kwid.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.android.renault.kwid.fragment.SpecificationFragment;
import com.android.renault.kwid.model.SpecificationModel;

/**
 * Provides pages to the viewpager.
 */
public class TabPagerAdapter2 extends FragmentStatePagerAdapter {

    /**
     * Read on every getCount, getPageTitle and getItem call, so changes to its categories show
     * only after the pager refreshes.
     */
    private SpecificationModel data;

    /**
     * Each call builds a new SpecificationFragment holding the category at pos under "TAB_VALUES".
     */
    @Override
    public Fragment getItem(int pos) {
        Bundle bundle = new Bundle();
        // The category is passed as Serializable, so its class must implement Serializable.
        bundle.putSerializable("TAB_VALUES", data.getCategories().get(pos));
        Fragment fragment = new SpecificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public TabPagerAdapter2(FragmentManager fm, SpecificationModel data) {
        super(fm);
        this.data = data;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return data.getCategories().get(pos).getVariantName();
    }

    @Override
    public int getCount() {
        return data.getCategories().size();
    }

    /**
     * Both overrides only defer to the base class.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
