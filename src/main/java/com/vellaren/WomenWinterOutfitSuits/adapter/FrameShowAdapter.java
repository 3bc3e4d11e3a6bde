package com.vellaren.WomenWinterOutfitSuits.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The editor's frame strip. A tap hands the frame's asset path to the context's themeOnClick.
 */
public class FrameShowAdapter extends ImagesAdapter {

    public interface ThemeClick {
        void themeOnClick(String url);
    }

    public FrameShowAdapter(Context context, ArrayList<String> pathList) {
        // The context must implement ThemeClick. The cast runs at tap time, so a wrong context
        // fails only on the first tap.
        super(context, path -> ((ThemeClick) context).themeOnClick(path), pathList);
    }
}
