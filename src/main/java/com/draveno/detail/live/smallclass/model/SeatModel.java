/*
 * Holds the seated members as an ordered list of element proxies. takeSeat appends a member,
 * leaveSeat removes one and init empties the list. Containers fetch it from the activity's
 * ViewModel store, so they all read the same order.
 */
package com.draveno.detail.live.smallclass.model;

import androidx.lifecycle.ViewModel;

import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 小班课的座位：按入座先后排列的成员，容器按这个顺序摆放
 */
public class SeatModel extends ViewModel {
    private final List<BaseElementViewProxy> mSeats = new ArrayList<>();

    public void init() {
        mSeats.clear();
    }

    public void takeSeat(BaseElementViewProxy element) {
        // A member who is already seated is skipped, so it keeps its first position.
        if (!mSeats.contains(element)) {
            mSeats.add(element);
        }
    }

    public void leaveSeat(BaseElementViewProxy element) {
        mSeats.remove(element);
    }

    public List<BaseElementViewProxy> getSeats() {
        return mSeats;
    }
}
