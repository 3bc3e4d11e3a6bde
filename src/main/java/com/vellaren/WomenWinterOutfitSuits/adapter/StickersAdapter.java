package com.vellaren.WomenWinterOutfitSuits.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The sticker grid. A tap hands the sticker's asset path to the context's onStickerClick.
 */
public class StickersAdapter extends ImagesAdapter {

    public interface StickerClick {
        void onStickerClick(String path);
    }

    public StickersAdapter(Context context, ArrayList<String> pathList) {
        // The context must implement StickerClick. The cast runs at tap time, so a wrong context
        // fails only on the first tap.
        super(context, path -> ((StickerClick) context).onStickerClick(path), pathList);
    }
}
