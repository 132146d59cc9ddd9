/*
 * Stand-in for the ConvenientBanner library: a small replacement with only the members this app
 * calls (and the page API its BannerUtil uses). Makes a Holder for each page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder> {

    H createHolder();
}
