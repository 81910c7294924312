package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Replacement for the MagicIndicator library, which no registry serves; written from its callers.
 * A title in a navigator; it is told when its page is selected and when it is left.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
