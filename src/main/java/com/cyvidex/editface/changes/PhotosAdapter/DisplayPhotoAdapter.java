/*
 * Shows a list of image paths in a RecyclerView, one row per path, with Glide loading each path
 * into the row's image view. The constructor keeps a reference to the caller's list, so the item
 * count and the bound images follow whatever that list holds. Each holder looks up its image view
 * once when it is created, and binding reuses it.
 */
package com.cyvidex.editface.changes.PhotosAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvidex.makeme.old.age.face.app.free.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DisplayPhotoAdapter extends RecyclerView.Adapter<DisplayPhotoAdapter.Holder> {

    Context context;
    private LayoutInflater inflater;
    ArrayList<String> allimage = new ArrayList<>();

    public DisplayPhotoAdapter(Context ctx, ArrayList<String> _allimage) {
        context=ctx;
        allimage=_allimage;
        inflater = LayoutInflater.from(ctx);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params are resolved.
        return new Holder(inflater.inflate(R.layout.content_showaimagedapter, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {


        // Glide is bound to the adapter's context lifecycle and loads asynchronously, so a
        // recycled holder's image is replaced when the new path finishes loading.
        Glide.with(context)
                .load(allimage.get(position)).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return allimage.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        EditImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.imageView2);


        }
    }
}
