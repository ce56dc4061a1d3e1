/*
 * Orders BatchUserTable rows by their namePingyin string in natural String order, which is
 * lexicographic and case-sensitive.
 */
package com.lanredor.academy.fork.support.comparator;

import com.lanredor.academy.fork.support.database.table.BatchUserTable;

import java.util.Comparator;

public class PingyinComparator implements Comparator<BatchUserTable> {
    @Override
    public int compare(BatchUserTable lhs, BatchUserTable rhs) {
        return lhs.namePingyin.compareTo(rhs.namePingyin);
    }
}
