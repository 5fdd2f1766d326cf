/*
 * Supplies the four gallery tabs of a pager: one fragment each for exterior images, interior
 * images, videos and wallpapers, with titles from a fixed array. Each fragment receives its slice
 * of the GalleryApiResponse under the "TAB_DATA" argument key. As a FragmentStatePagerAdapter, it
 * calls getItem only when a page needs a new fragment, and the base class saves the state of pages
 * it lets go.
 */
package com.android.renault.kwid.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.android.renault.kwid.fragment.ExteriorImagesFragment;
import com.android.renault.kwid.fragment.ImageGalleryFragment;
import com.android.renault.kwid.fragment.InteriorImagesFragment;
import com.android.renault.kwid.fragment.VideoListFragment;
import com.android.renault.kwid.model.GalleryApiResponse;

public class TabPagerAdapter extends FragmentStatePagerAdapter  {

    /**
     * The array length sets the page count, and its order must match the cases in getItem, from
     * index 0 (Exterior) to index 3 (Wallpapers).
     */
    private String[] titles = { "Exterior", "Interior", "Videos", "Wallpapers" };
    /**
     * Reassigned to a new Bundle in each case, so fragments never share an arguments object.
     */
    private Bundle arguments = null;
    private GalleryApiResponse tabData;

    public TabPagerAdapter(FragmentManager fm,GalleryApiResponse tabData) {
        super(fm);
        this.tabData = tabData;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Builds a fresh fragment for the position and attaches the matching list from
     * tabData.getGallery(), so tabData must be non-null. Positions outside 0..3 return null, but
     * getCount keeps the pager within that range.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ExteriorImagesFragment();
                arguments = new Bundle();
                // Arguments stay with the fragment when the pager saves and restores its state, so
                // the fragment can read them again after it is recreated.
                arguments.putSerializable("TAB_DATA",tabData.getGallery().getExteriorImages());
                fragment.setArguments(arguments);
                break;
            case 1:
                fragment = new InteriorImagesFragment();
                arguments = new Bundle();
                arguments.putSerializable("TAB_DATA",tabData.getGallery().getInteriorImages());
                fragment.setArguments(arguments);
                break;
            case 2:
                fragment = new VideoListFragment();
                arguments = new Bundle();
                arguments.putSerializable("TAB_DATA",tabData.getGallery().getVideos());
                fragment.setArguments(arguments);
                break;
            case 3:
                fragment = new ImageGalleryFragment();
                arguments = new Bundle();
                arguments.putSerializable("TAB_DATA",tabData.getGallery().getMoodImages());
                fragment.setArguments(arguments);
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * Delegates to FragmentStatePagerAdapter, which reuses a fragment it already holds for the
     * position or calls getItem and restores any saved state into it.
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
