/*
 * Pairs a list of Event entries with a single WeekStar, both reached through getData and then the
 * IMEvent getters.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.Event;
import com.bradavel.keep.bean.WeekStar;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * Description IM本周活动信息
 */
public class IMEventResponse extends BaseResponse {
    private IMEvent data;

    public IMEvent getData() {
        return data;
    }

    public void setData(IMEvent data) {
        this.data = data;
    }

    public class IMEvent {
        private List<Event> event;
        private WeekStar weekstar;

        /**
         * Returns the stored list itself, so changes made through it show here; it is null until
         * setEvent is called.
         */
        public List<Event> getEvent() {
            return event;
        }

        public WeekStar getWeekstar() {
            return weekstar;
        }

        public void setEvent(List<Event> event) {
            this.event = event;
        }

        public void setWeekstar(WeekStar weekstar) {
            this.weekstar = weekstar;
        }
    }
}
