package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Replacement for the MagicIndicator library, which no registry serves; written from its callers.
 * Ties an indicator to a pager: the pager's selected page becomes the indicator's.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
