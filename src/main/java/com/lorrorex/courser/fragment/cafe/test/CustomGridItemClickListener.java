/*
 * Opens the photo preview for a tapped grid item and passes the fragment's whole imageUrls list
 * with the tapped position. The list is read at click time, so it reflects what initViews last
 * filled in.
 */
package com.lorrorex.courser.fragment.cafe.test;

import com.lorrorex.courser.adapter.shared.PhotoAlbumAdapter;
import com.lorrorex.courser.view.PageNavigator;

class CustomGridItemClickListener implements PhotoAlbumAdapter.OnPhotoClickListener {
  final CustomGridViewFragment fragment;

  CustomGridItemClickListener(CustomGridViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPhotoClick(int position) {
    PageNavigator.openPhotoPreview(fragment.getHostActivity(), fragment.imageUrls, null, position);
  }
}
