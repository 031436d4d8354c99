package kd.wtc.wtbs.common.util;

import java.util.List;
import java.util.Optional;

/**
 * @Description: 集合按下标取值
 */
public class WTCCollectionIndexUtil {

    /**
     * The element at the index, or empty where the list has none there.
     */
    public static <T> Optional<T> getEleFromList(List<T> list, int index) {
        if (index < 0 || index >= list.size()) return Optional.empty();
        return Optional.ofNullable(list.get(index));
    }
}
