// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): tells the attached tab bars
// which tab is selected.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mIndicators = new ArrayList<>();
    private int mSelected;

    public void attachMagicIndicator(MagicIndicator indicator) {
        mIndicators.add(indicator);
        // Unlike the library, which only adds the indicator to its list, this stub also pushes the
        // current selection.
        indicator.onPageSelected(mSelected);
    }

    public void handlePageSelected(int index) {
        handlePageSelected(index, true);
    }

    /** The indicator moves at once; smooth is accepted for the callers but not animated. */
    public void handlePageSelected(int index, boolean smooth) {
        mSelected = index;
        for (MagicIndicator indicator : mIndicators) {
            indicator.onPageSelected(index);
        }
    }
}
