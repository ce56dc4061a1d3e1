/*
 * Orders DynamicBean items by their time field, largest first.
 */
package com.lanredor.academy.fork.support.comparator;

import com.lanredor.academy.fork.bean.dynamic.DynamicBean;

import java.util.Comparator;

public class DynamicComparator implements Comparator<DynamicBean> {
    @Override
    public int compare(DynamicBean lhs, DynamicBean rhs) {
        // Uses comparisons, not subtraction, so there is no overflow; for example, time 5 against
        // time 3 returns -1.
        return lhs.time > rhs.time ? -1 : lhs.time < rhs.time ?
                 1 : 0;
    }
}
