/*
 * Test screen for CustomAutoFitGridView: onCreate builds a PhotoAlbumAdapter with a click listener
 * that opens a photo preview. Each onCreateView refills imageUrls with eight fixed image URLs,
 * binds the adapter to the grid and posts a DelayedGridLoadTask one second later on the main
 * handler. The URL list is shared with CustomGridItemClickListener, which reads it when a photo is
 * tapped.
 */
package com.lorrorex.courser.fragment.cafe.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.shared.PhotoAlbumAdapter;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.view.widget.CustomAutoFitGridView;

import java.util.ArrayList;
import java.util.List;

public class CustomGridViewFragment extends BaseFragment {
    private View rootView;
    PhotoAlbumAdapter adapter;
    CustomAutoFitGridView gridView;
    List<String> imageUrls = new ArrayList<>();
    /**
     * Built with the field initializers, before onCreate passes it to the adapter. It keeps a
     * reference to this fragment so it can read imageUrls.
     */
    PhotoAlbumAdapter.OnPhotoClickListener itemListener = new CustomGridItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PhotoAlbumAdapter(activity);
        adapter.setListener(itemListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom_gridview_fragment, null);
        initViews(rootView);
        verifyRootView();
        return rootView;
    }

    private void verifyRootView() {
        if (rootView == null) {
        }
    }

    private void initViews(View rootView) {
        // Clearing first keeps a recreated view from doubling the list to sixteen entries.
        imageUrls.clear();
        imageUrls.add("http://f.hiphotos.baidu.com/image/w%3D310/sign=5c4d2e566509c93d07f208f6af3cf8bb/9f510fb30f2442a74c6999fdd343ad4bd1130206.jpg");
        imageUrls.add("http://g.hiphotos.baidu.com/image/w%3D310/sign=f43a16384890f60304b09a460913b370/63d0f703918fa0ec7642fe04249759ee3d6ddb36.jpg");
        imageUrls.add("http://h.hiphotos.baidu.com/image/w%3D310/sign=7db1c3e8552c11dfded1b92253266255/d62a6059252dd42a375c05a0013b5bb5c9eab867.jpg");
        imageUrls.add("http://h.hiphotos.baidu.com/image/w%3D310/sign=843606bbd358ccbf1bbcb33b29d9bcd4/8694a4c27d1ed21b391c81ecaf6eddc450da3fe5.jpg");
        imageUrls.add("http://a.hiphotos.baidu.com/image/w%3D310/sign=e0999b89357adab43dd01d42bbd5b36b/54fbb2fb43166d2257ca3d35452309f79152d2d5.jpg");
        imageUrls.add("http://f.hiphotos.baidu.com/image/w%3D310/sign=4d167c79f9f2b211e42e834ffa806511/77c6a7efce1b9d16a0d4806bf1deb48f8c5464ac.jpg");
        imageUrls.add("http://d.hiphotos.baidu.com/image/w%3D310/sign=78350db3a41ea8d38a227205a70b30cf/80cb39dbb6fd52669bd9861ca918972bd50736c3.jpg");
        imageUrls.add("http://g.hiphotos.baidu.com/image/w%3D310/sign=71d043c9a2ec08fa260015a669ef3d4d/c8ea15ce36d3d53930d3e8b53887e950342ab0de.jpg");
        gridView = (CustomAutoFitGridView) rootView.findViewById(R.id.customGridView);

        adapter.setData(imageUrls);
        gridView.setAdapter(adapter);
        // Posted 1000 ms later with this fragment, after the adapter is already bound to the grid.
        CourserApplication.getMainHandler().postDelayed(new DelayedGridLoadTask(this), 1000);
    }

    @Override
    protected void refreshData() {
        // gridView is set only in initViews, so a refresh needs the view to exist.
        gridView.refresh();
    }
}
