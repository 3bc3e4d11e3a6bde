/*
 * The grid is built in code with no layout file. It has four columns and one square swatch for
 * each entry of R.array.colors. A tap writes straight to the static TextActivity.textview, so that
 * preview must exist whenever a swatch can be tapped.
 */
package com.vellaren.WomenWinterOutfitSuits.fragment;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.fragment.app.Fragment;

import com.vellaren.WomenWinterOutfitSuits.R;
import com.vellaren.WomenWinterOutfitSuits.activity.TextActivity;

/**
 * Swatches of the colors array. A tap sets that colour on TextActivity's preview.
 */
public class ColorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(4);
        // 48dp in pixels; at density 2 a swatch is 96px with 16px margins.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        TypedArray colors = getResources().obtainTypedArray(R.array.colors);
        for (int i = 0; i < colors.length(); i++) {
            // Black is the fallback for an entry that holds no colour.
            int color = colors.getColor(i, Color.BLACK);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            // color is a fresh local on each pass, so every swatch keeps its own value.
            swatch.setOnClickListener(v -> TextActivity.textview.setTextColor(color));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            grid.addView(swatch, params);
        }
        // The TypedArray is released once every colour has been read.
        colors.recycle();
        return grid;
    }
}
