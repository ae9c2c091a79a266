/*
 * Shows an offer for one product. newInstance keeps only the sku in the fragment's arguments, and
 * onCreateView shows it as the title. Both buttons share one listener that passes the clicked
 * view's id to the host activity.
 */
package com.cyvidex.editface.changes.PhotoProcessing;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvidex.makeme.old.age.face.app.free.R;

/**
 * Offers one product; the yes and no buttons report their view id to the hosting activity,
 * which must implement OnFragmentInteractionListener.
 */
public class ProductInterstitialFragment extends Fragment {
    private static final String ARG_SKU = "sku";

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int status);
    }

    public static ProductInterstitialFragment newInstance(String title, String message, int[] images, String sku) {
        ProductInterstitialFragment fragment = new ProductInterstitialFragment();
        Bundle args = new Bundle();
        // Arguments are restored with the fragment when it is recreated, unlike plain fields set
        // on it.
        args.putString(ARG_SKU, sku);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_product_interstitial, container, false);
        ((TextView) view.findViewById(R.id.product_title)).setText(getArguments().getString(ARG_SKU));
        // The host compares the id with R.id.yesbutton or R.id.nobutton. A host without the
        // interface throws ClassCastException on the first click.
        View.OnClickListener report = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(v.getId());
            }
        };
        view.findViewById(R.id.yesbutton).setOnClickListener(report);
        view.findViewById(R.id.nobutton).setOnClickListener(report);
        return view;
    }
}
