package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Replacement for the MagicIndicator library, which no registry serves; written from its callers.
 * Marks the selected title of a navigator.
 */
public interface IPagerIndicator {

    /** The title views, laid out in the same coordinates as the indicator. */
    void onPositionDataProvide(List<View> titleViews);

    void onPageSelected(int position);
}
