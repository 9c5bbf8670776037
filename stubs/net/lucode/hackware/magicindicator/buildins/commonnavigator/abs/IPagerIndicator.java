// Stands in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator (not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * The mark under the current title (implemented by Views laid over the title row).
 */
public interface IPagerIndicator {
    /**
     * @param title the current page's title view, in the same coordinates as the indicator
     */
    void onPageSelected(View title);
}
