// A replacement of trinea's ListUtils (cn.trinea.android.view.autoscrollviewpager.ListUtils).
package cn.trinea.android.view.autoscrollviewpager;

import java.util.List;

public class ListUtils {
    /** True when the list is null or has no element. */
    public static <V> boolean isEmpty(List<V> sourceList) {
        return sourceList == null || sourceList.isEmpty();
    }
}
