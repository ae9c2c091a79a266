/*
 * A plain ImageView subclass with the three standard constructors, so layouts can inflate it by
 * class name with attributes and a default style.
 */
package com.cyvidex.editface.changes.PhotosAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail view of the photo lists.
 */
public class EditImageView extends ImageView {
    public EditImageView(Context context) {
        super(context);
    }

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
