/*
 * Shows a fixed placeholder screen for an empty deal list: it inflates a no-data layout, then
 * fills in a fixed message and image.
 */
package com.belvovia.fragment.newfragmentbusiness;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class EmptyFragment extends Fragment {

    private TextView nodata;
    private ImageView noimage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null parent the view is not attached here, and the root's layout attributes from
        // the XML are not applied; the fragment manager adds the returned view to its container.
        View view = inflater.inflate(R.layout.listivew_nodata_header, null);
        nodata = (TextView) view.findViewById(R.id.no_data);
        noimage = (ImageView) view.findViewById(R.id.noimage);

        // The text and image are set on every view creation, overriding whatever the shared layout
        // declares.
        nodata.setText("暂时没有成交，多报备，多带看\n总有一天成交属于你！");
        noimage.setImageResource(R.drawable.baobeinodata);
        return view;
    }
}
