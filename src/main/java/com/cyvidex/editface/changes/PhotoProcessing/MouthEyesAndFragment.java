/*
 * Runs the face-marking step. The square frame is passed to the inherited scaleBlazarVieweyesmouth
 * and the activity's mBitmap_tmp is shown. Three draggable markers start at fixed fractions of the
 * frame's width. Next reads the marker centres, scales them from the frame's width to the bitmap's
 * width, stores them and a new FaceChangerFragment on NextImageActivityAkira, and swaps that
 * fragment in. The host must be a NextImageActivityAkira with mBitmap_tmp set.
 */
package com.cyvidex.editface.changes.PhotoProcessing;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvidex.editface.changes.GetterSetter.ReshapeFaceVectors;
import com.cyvidex.makeme.old.age.face.app.free.R;

/**
 * Shows the picture in a square view with three markers that the user drags onto the left eye,
 * the right eye and the mouth. Next hands their points, in the bitmap's pixels, to the activity
 * and opens the effects screen.
 */
public class MouthEyesAndFragment extends BigViewFragment {

    private View mSquareView;
    private View mLeftEye;
    private View mRightEye;
    private View mMouth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_eyesmouth, container, false);
        mSquareView = view.findViewById(R.id.fl_eyesmouth);
        scaleBlazarVieweyesmouth(mSquareView);
        ((ImageView) view.findViewById(R.id.iv_face)).setImageBitmap(((NextImageActivityAkira) getActivity()).mBitmap_tmp);

        // Views are not measured yet in onCreateView, so the layout-params width is read instead
        // of getWidth. For size 600, the left eye starts at (200, 240), the right eye at (400,
        // 240) and the mouth at (300, 420).
        int size = mSquareView.getLayoutParams().width;
        mLeftEye = placeMarker(view, R.id.marker_left_eye, size / 3, size * 2 / 5);
        mRightEye = placeMarker(view, R.id.marker_right_eye, size * 2 / 3, size * 2 / 5);
        mMouth = placeMarker(view, R.id.marker_mouth, size / 2, size * 7 / 10);

        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        return view;
    }

    /**
     * Centres the marker on (x, y) of the square view and lets the user drag it.
     */
    private View placeMarker(View root, int id, int x, int y) {
        View marker = root.findViewById(id);
        // Subtracting half the width centres the marker; a 60-pixel marker placed at x = 200 gets
        // setX(170). The y offset also uses the width.
        int half = marker.getLayoutParams().width / 2;
        marker.setX(x - half);
        marker.setY(y - half);
        marker.setOnTouchListener(new View.OnTouchListener() {
            float dX, dY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // The gap between the view and the finger is kept from the down event, so
                    // dragging keeps the grab point under the finger instead of jumping the corner
                    // to it.
                    dX = v.getX() - event.getRawX();
                    dY = v.getY() - event.getRawY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() + dX);
                    v.setY(event.getRawY() + dY);
                }
                // Returning true for every event, including ACTION_DOWN, is what keeps move events
                // coming to this view.
                return true;
            }
        });
        return marker;
    }

    private static Point center(View marker) {
        return new Point((int) (marker.getX() + marker.getWidth() / 2f), (int) (marker.getY() + marker.getHeight() / 2f));
    }

    private void next() {
        NextImageActivityAkira activity = (NextImageActivityAkira) getActivity();
        ReshapeFaceVectors faceVectors = new ReshapeFaceVectors(center(mLeftEye), null, center(mRightEye), null, center(mMouth));
        // The frame's on-screen width and the bitmap's width are both passed, so the points can
        // move from view coordinates to bitmap coordinates.
        faceVectors.scale(mSquareView.getWidth(), activity.mBitmap_tmp.getWidth());
        activity.setCurrentFaceVectors(faceVectors);

        FaceChangerFragment faceChangerFragment = new FaceChangerFragment();
        activity.setEffectsFragment(faceChangerFragment);
        getFragmentManager().beginTransaction().replace(android.R.id.content, faceChangerFragment).commit();
    }
}
