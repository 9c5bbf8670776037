// Stands in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView (not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title (implemented by Views); told when its page becomes current or stops being so.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
