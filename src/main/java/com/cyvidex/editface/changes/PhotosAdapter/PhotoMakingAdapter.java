/*
 * Lists saved image files in a RecyclerView, with delete, share and open actions on each row.
 * Binding hides the play icon, loads the path with Glide and wires three click handlers to the
 * bound position. Delete asks for confirmation in a dialog kept in a field, then removes the file
 * from disk and from the list and refreshes every row. Share first runs the file through the media
 * scanner to get a content URI, then opens a chooser. Open forwards the tapped view and position
 * to the callback installed by setItemClickCallback, which must be set before any row is tapped.
 */
package com.cyvidex.editface.changes.PhotosAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvidex.editface.changes.AkiraEffectListner.JustCallback;
import com.cyvidex.makeme.old.age.face.app.free.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PhotoMakingAdapter extends RecyclerView.Adapter<PhotoMakingAdapter.Holder> {

    Context context;
    private LayoutInflater inflater;
    ArrayList<String> allimage = new ArrayList<>();
    /**
     * Holds the most recently opened delete dialog so deleteFile can dismiss it; opening another
     * dialog replaces this reference.
     */
    Dialog dialog;
    /**
     * Receives the clicked row view and the adapter position it was bound to.
     */
    public JustCallback<View, Integer> mSingleCallback;

    public PhotoMakingAdapter(Context ctx, ArrayList<String> _allimage) {
        context=ctx;
        allimage=_allimage;
        inflater = LayoutInflater.from(ctx);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new Holder(inflater.inflate(R.layout.content_photomaking, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // The play icon is hidden on every row because this list only shows images.
        holder.play.setVisibility(View.GONE);

        Glide.with(context)
                .load(allimage.get(position)).into(holder.imageView);

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time; a delete refreshes the whole list, so
                // surviving rows rebind with their shifted positions.
                showdeletedialog(position);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file name is the last path segment, e.g. "/dir/pic.jpg" gives "pic.jpg".
                File file = new File(allimage.get(position));
                String filename = file.getName();
                shareImage(filename, allimage.get(position));
            }
        });

        holder.content_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSingleCallback.onSingleCallback(view, position);
            }
        });

    }

    /**
     * The raw JustCallback is assigned to the typed field without a check; the callback is invoked
     * with a View and an Integer position.
     */
    public void setItemClickCallback(final JustCallback callback) {
        mSingleCallback = callback;
    }

    public void showdeletedialog(final int pos) {

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.content_deletedialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the dialog closes only through the yes or no buttons.
        dialog.setCancelable(false);

        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read from the list at click time using the position the dialog was
                // opened for.
                deleteFile(allimage.get(pos),pos);
            }
        });

        dialog.show();

    }

    /**
     * The list entry is removed only if the file existed and File.delete returned true; otherwise
     * the list is unchanged. The dialog is dismissed in every case.
     */
    public void deleteFile(String fileName,int pos) {
        File fdelete = new File(fileName);
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                allimage.remove(pos);
                // A full refresh, rather than a single-item removal, makes every row rebind, so
                // the positions captured by its click listeners stay in step with the list.
                notifyDataSetChanged();
            }
        }
        dialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return allimage.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        EditImageView imageView;
        ImageView play;
        RelativeLayout delete, share,content_view;

        public Holder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.imageView2);
            play=itemView.findViewById(R.id.play);
            delete=itemView.findViewById(R.id.delete);
            share=itemView.findViewById(R.id.share);
            content_view=itemView.findViewById(R.id.content_view);

        }
    }

    public void shareImage(String filename, String path) {
        // The scan completion callback supplies the content URI that is attached as the shared
        // stream; the chooser starts only after the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                context.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }
}
