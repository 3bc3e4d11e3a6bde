package com.vellaren.WomenWinterOutfitSuits.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * TextActivity's two pages, Font and Color. The tab count that TextActivity passes is taken before
 * the pager has pages, so the page count does not depend on it.
 */
public class adapter_fragment extends FragmentStatePagerAdapter {

    public adapter_fragment(FragmentManager fm, int tabCount) {
        // tabCount is ignored, and only the current page is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 is Font; every other position is Color.
        return position == 0 ? new FontFragment() : new ColorFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
