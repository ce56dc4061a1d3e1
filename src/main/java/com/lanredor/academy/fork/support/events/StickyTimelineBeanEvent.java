/*
 * Carries a list of timeline beans held by reference; the setter can swap the list after the event
 * is built.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.bean.timeline.TimelineBean;

import java.util.List;

public class StickyTimelineBeanEvent {
    
    private List<TimelineBean> datas;

    public StickyTimelineBeanEvent(List<TimelineBean> datas) {
        this.datas = datas;
    }

    public List<TimelineBean> getDatas() {
        return datas;
    }

    public void setDatas(List<TimelineBean> datas) {
        this.datas = datas;
    }
}
