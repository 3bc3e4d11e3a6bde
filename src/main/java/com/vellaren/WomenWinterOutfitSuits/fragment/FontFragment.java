/*
 * The list is built in code: one inflated tabtext row for each typeface, with the row's label
 * drawn in that typeface. Like the colour swatches, a tap writes straight to the static
 * TextActivity.textview.
 */
package com.vellaren.WomenWinterOutfitSuits.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vellaren.WomenWinterOutfitSuits.R;
import com.vellaren.WomenWinterOutfitSuits.activity.TextActivity;

/**
 * Lists the fonts, each shown in its own face. A tap sets that face on TextActivity's preview.
 */
public class FontFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // names and faces are parallel arrays; the loop runs over faces.length, so names must be
        // at least as long.
        String[] names = {"Aqua", "Sans", "Serif", "Mono"};
        // The custom face is loaded again from the app's assets each time the view is created.
        Typeface[] faces = {Typeface.createFromAsset(requireContext().getAssets(), "aqua.otf"),
                Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
        for (int i = 0; i < faces.length; i++) {
            Typeface face = faces[i];
            // The row is inflated against list so it gets the right layout params, but it is not
            // attached until addView.
            TextView item = (TextView) inflater.inflate(R.layout.tabtext, list, false);
            item.setText(names[i]);
            item.setTypeface(face);
            // face is captured for each pass, so each row applies its own typeface.
            item.setOnClickListener(v -> TextActivity.textview.setTypeface(face));
            list.addView(item);
        }
        return list;
    }
}
