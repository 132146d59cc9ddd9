/*
 * Stand-in for the ConvenientBanner library: a small replacement with only the members this app
 * calls (and the page API its BannerUtil uses). Makes one page view and shows an item in it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /** Makes the page's view. */
    View createView(Context context);

    /** Shows data (the item at position) in the view made by createView. */
    void updateUI(Context context, int position, T data);
}
