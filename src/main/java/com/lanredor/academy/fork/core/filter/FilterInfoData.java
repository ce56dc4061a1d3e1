/*
 * Pairs raw ACV curve bytes with filter JSON text, the two inputs FilterComponent takes through
 * setFilterACV and setCurrentContent.
 */
package com.lanredor.academy.fork.core.filter;

public class FilterInfoData {

    byte[] acv;
    String filterJsonContent;

    public FilterInfoData(byte[] acv, String filterJsonContent) {
        this.acv = acv;
        this.filterJsonContent = filterJsonContent;
    }

    public byte[] getAcv() {
        return acv;
    }

    public String getFilterJsonContent() {
        return filterJsonContent;
    }
}
