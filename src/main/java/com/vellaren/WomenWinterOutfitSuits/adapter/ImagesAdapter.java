/*
 * The adapter keeps the path list, the click callback and the context. onBindViewHolder picks the
 * image source from each path and ties the cell's tap to that path. FrameShowAdapter and
 * StickersAdapter reuse it by passing in their own callbacks.
 */
package com.vellaren.WomenWinterOutfitSuits.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaren.WomenWinterOutfitSuits.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One image cell per path: an asset path such as "frames/x.png", or a uri string such as a saved
 * picture's. A tap hands the path to imageClick.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.Holder> {

    public interface ImageClick {
        void onImageClick(String path);
    }

    private final Context context;
    private final ImageClick imageClick;
    private final ArrayList<String> pathList;

    public ImagesAdapter(Context context, ImageClick imageClick, ArrayList<String> pathList) {
        this.context = context;
        this.imageClick = imageClick;
        this.pathList = pathList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String path = pathList.get(position);
        ImageView image = (ImageView) holder.itemView;
        if (path.contains("://")) {
            image.setImageURI(Uri.parse(path));
        } else {
            // The asset is decoded synchronously during the bind, and try-with-resources closes
            // the stream. A missing asset clears the cell so a recycled cell does not show its
            // previous picture.
            try (InputStream in = context.getAssets().open(path)) {
                image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                image.setImageDrawable(null);
            }
        }
        // The listener is set again on every bind, so a recycled cell reports the path it is
        // showing now.
        image.setOnClickListener(v -> imageClick.onImageClick(path));
    }

    @Override
    public int getItemCount() {
        return pathList.size();
    }

    /**
     * onBindViewHolder casts itemView to ImageView, so the root of item_image must be an
     * ImageView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
