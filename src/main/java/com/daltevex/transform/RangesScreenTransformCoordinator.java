/*
 * Listens to both intervals and, when one changes, resizes the other so its extent is the same
 * fraction of its maximum extent, keeping the follower's centre. The updating flag keeps the
 * follower's own change event from resizing the leader back.
 */
package com.daltevex.transform;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

/**
 * Zooms two ranges together: when the share of its bounds that one range shows changes, the other
 * range shows the same share, around its own centre.
 */
public class RangesScreenTransformCoordinator {

    private final MutableBoundedInterval x;
    private final MutableBoundedInterval y;
    private boolean updating = false;

    public RangesScreenTransformCoordinator(MutableBoundedInterval x, MutableBoundedInterval y) {
        this.x = x;
        this.y = y;
        x.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent event) {
                follow(RangesScreenTransformCoordinator.this.x, RangesScreenTransformCoordinator.this.y);
            }
        });
        y.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent event) {
                follow(RangesScreenTransformCoordinator.this.y, RangesScreenTransformCoordinator.this.x);
            }
        });
    }

    private void follow(MutableBoundedInterval leader, MutableBoundedInterval follower) {
        // A zero or negative maximum extent would leave the share undefined, so such changes are
        // ignored.
        if (updating || leader.getMaximumExtent() <= 0 || follower.getMaximumExtent() <= 0) {
            return;
        }
        // E.g. a leader extent of 25 out of a maximum of 100 gives share 0.25, and a follower with
        // maximum 40 gets extent 10.
        final double share = leader.getExtent() / leader.getMaximumExtent();
        final double extent = share * follower.getMaximumExtent();
        // The relative tolerance skips updates that differ only by rounding error.
        if (Math.abs(extent - follower.getExtent()) > 1e-9 * follower.getMaximumExtent()) {
            updating = true;
            try {
                // Continuing the example, a follower at start 12 with extent 16 has centre 20, so
                // it is set to start 15 and extent 10.
                final double centre = follower.getStart() + follower.getExtent() / 2;
                follower.setValue(centre - extent / 2, extent);
            } finally {
                updating = false;
            }
        }
    }
}
