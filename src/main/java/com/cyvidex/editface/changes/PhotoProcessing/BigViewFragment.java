/*
 * Sizes a given view as a square whose side is the larger of the screen width and the screen
 * height minus a reserved band of dp. It stores the resulting height in the static
 * blazarViewHeight for other code to read. Each method needs the fragment to be attached, since it
 * reads the activity's display and resources. The variants differ in the dp reserved, and
 * scaleLargeView adds a cap that keeps free space along the longer screen side.
 */
package com.cyvidex.editface.changes.PhotoProcessing;

import android.app.Fragment;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

public class BigViewFragment extends Fragment {

    private static final String TAG ="large";
    /**
     * Stays 400 until a scale method runs, and each call then overwrites it.
     */
    public static int blazarViewHeight = 400;
    /**
     * Written only by scaleBlazarView. The other two methods use a local of the same name that
     * shadows it.
     */
    double UIHeight;

    public void scaleLargeView(View fl_bigView) {
        ViewGroup.LayoutParams para = fl_bigView.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        double density = getResources().getDisplayMetrics().density;
        // 102 dp in pixels, for example 306 px at density 3.
        double UIHeight = 102 * density ;
        int displayHeight;
        int displayWidth;
        // Display.getSize exists from API 13. Older devices use getHeight/getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            displayHeight = size.y - (int) UIHeight;
            displayWidth = size.x;
        } else {
            displayHeight = display.getHeight() - (int) UIHeight;
            displayWidth = display.getWidth();
        }

        // Takes the larger value, so the square can be wider than the screen. On a 1080x1920
        // portrait screen at density 3, the reduced height is 1614, so the side is 1614 px.
        if (displayHeight >= displayWidth) {
            para.width = displayHeight;
        } else {
            para.width = displayWidth;
        }

        para.height = para.width;

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        Point size = new Point();
        display.getSize(size);

        int width_org;
        if (size.x > size.y) {
            width_org = size.x;
        } else {
            width_org = size.y;
        }
        int customPadding = 100;

        int actionBarHeight = 0;

        // keep at least customPadding dp of the longer screen side free
        int h_nav = (int) ((width_org - para.height + actionBarHeight) / metrics.density);
        // Under 100 dp, the height is cut to the longer side minus 100 dp, while the width stays,
        // so the view is no longer square.
        if (h_nav < customPadding) {
            width_org = width_org + actionBarHeight;
            para.height = (int) (width_org - customPadding * metrics.density);
        }

        blazarViewHeight = para.height;
        fl_bigView.setLayoutParams(para);
    }


    public void scaleBlazarView(final View fl_bigView) {
        ViewGroup.LayoutParams para = fl_bigView.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // API 21 reserves 142 dp and every other level 212 dp. The result is kept in the UIHeight
        // field.
        if (Build.VERSION.SDK_INT == 21){
            Log.e(TAG, "scaleBlazarView: 1" );

            double density = getResources().getDisplayMetrics().density;
            UIHeight = 142 * density ;

        }
        else {
            Log.e(TAG, "scaleBlazarView: 2" );
            double density = getResources().getDisplayMetrics().density;
            UIHeight = 212 * density;
        }
        int displayHeight;
        int displayWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            displayHeight = size.y - (int) UIHeight;
            displayWidth = size.x;
        } else {
            displayHeight = display.getHeight() - (int) UIHeight;
            displayWidth = display.getWidth();
        }

        if (displayHeight >= displayWidth) {
            para.width = displayHeight;
        } else {
            para.width = displayWidth;
        }

        para.height = para.width;

        blazarViewHeight = para.height;

        fl_bigView.setLayoutParams(para);

    }



    /**
     * Always reserves 142 dp and applies no cap on the remaining space.
     */
    public void scaleBlazarVieweyesmouth(View fl_bigView_eyesMouth) {
        ViewGroup.LayoutParams para = fl_bigView_eyesMouth.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
       double density = getResources().getDisplayMetrics().density;
        double UIHeight = 142 * density ;
        int displayHeight;
        int displayWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            displayHeight = size.y - (int) UIHeight;
            displayWidth = size.x;
        } else {
            displayHeight = display.getHeight() - (int) UIHeight;
            displayWidth = display.getWidth();
        }

        if (displayHeight >= displayWidth) {
            para.width = displayHeight;
        } else {
            para.width = displayWidth;
        }

        para.height = para.width;

        blazarViewHeight = para.height;
        fl_bigView_eyesMouth.setLayoutParams(para);
    }

}
