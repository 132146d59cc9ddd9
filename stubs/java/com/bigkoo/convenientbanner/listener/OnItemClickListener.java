/*
 * Stand-in for the ConvenientBanner library: a small replacement with only the members this app
 * calls (and the page API its BannerUtil uses). Told which page of the banner was clicked.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /** position: the index of the clicked page in the banner's data. */
    void onItemClick(int position);
}
