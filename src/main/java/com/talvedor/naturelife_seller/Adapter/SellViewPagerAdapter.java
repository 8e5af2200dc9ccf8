/*
 * Supplies a two-page pager for selling: position 0 is titled "Products" and builds
 * Fragment_Add_Product, and position 1 is titled "Shops" and builds Fragment_Add_Shop. getCount
 * returns 2, matching the two cases handled in getPageTitle and getItem.
 */
package com.talvedor.naturelife_seller.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvedor.naturelife_seller.Fragment.Fragment_Add_Product;
import com.talvedor.naturelife_seller.Fragment.Fragment_Add_Shop;

public class SellViewPagerAdapter extends FragmentPagerAdapter {

    public SellViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "Products";
            case 1:
                return "Shops";
        }
        return null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when the manager does not already hold a fragment
        // for the position, so each call returns a new instance.
        switch (position) {
            case 0:
                return new Fragment_Add_Product();
            case 1:
                return new Fragment_Add_Shop();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
