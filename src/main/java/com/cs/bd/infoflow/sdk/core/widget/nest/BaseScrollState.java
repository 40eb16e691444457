/*
 * Turns vertical over-scroll at the list's ends into scrolling of the owner view, so the refresh
 * container above or the load container below comes into view. preScrollOwner decides the kind of
 * gesture, stores it in way and consumes the scroll. scrollOwnerTo clamps the owner's position for
 * that kind and reports through onProgress how far the container is revealed. On finger up or
 * cancel, dispatchOwnerTouch calls onRelease and clears way. onEnter resets this shared state each
 * time a subclass becomes current.
 */
package com.cs.bd.infoflow.sdk.core.widget.nest;

import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;

import com.cs.bd.infoflow.sdk.core.util.DebugLog;

public abstract class BaseScrollState extends NestedRecyclerView.ScrollState {

    /**
     * 2 pulls into the refresh area, 1 scrolls back from it toward the top, -1 pulls into the load
     * area and -2 scrolls back from it; 0 means no over-scroll is in progress.
     */
    private int way = 0;
    private int refreshOffset = Integer.MIN_VALUE;
    private int loadOffset = Integer.MIN_VALUE;

    public BaseScrollState(String tag) {
        super(tag);
    }

    @Override
    public void onEnter(@Nullable Object args) {
        super.onEnter(args);
        way = 0;
        refreshOffset = Integer.MIN_VALUE;
        loadOffset = Integer.MIN_VALUE;
    }

    @Override
    void preScrollOwner(View target, int dx, int dy, int[] consumed) {
        super.preScrollOwner(target, dx, dy, consumed);

        // A negative scroll Y means the refresh container is showing and a positive one means the
        // load container is, since they are laid out above and below the list.
        int currY = owner.getScrollY();
        // 判定是否在进行顶部越界滚动
        final boolean refreshable = dy < 0 && !ViewCompat.canScrollVertically(target, -1) && (currY >= -owner.getRefreshContainer().getHeight() && currY <= 0);

        // 判定是否在由刷新回弹状态至顶边界
        final boolean refreshBack = dy > 0 && currY < 0;

        // The refresh cases are checked first; when neither holds, the load cases are tried, and
        // if none holds the list keeps the scroll.
        if (refreshBack || refreshable) {
            way = refreshBack ? 1 : 2;
            DebugLog.d(tag, "onNestedPreScroll: top targetY= " + (owner.getScrollY() + dy));
            owner.scrollBy(0, dy);
            // Adding dy to consumed tells the nested scrolling child that the owner took this
            // distance, so the list itself does not move.
            consumed[1] += dy;

        } else {
            // 判定是否在进行底部越界滚动
            final boolean loadable = dy > 0 && !ViewCompat.canScrollVertically(target, 1) && (currY < owner.getLoadContainer().getHeight());
            // 判定是否在由加载回弹状态至底边界
            final boolean loadBack = dy < 0 && currY > 0;

            if (loadable || loadBack) {
                way = loadable ? -1 : -2;
                DebugLog.d(tag, "onNestedPreScroll: bottom targetY= " + (owner.getScrollY() + dy));
                owner.scrollBy(0, dy);
                consumed[1] += dy;
            }
        }
    }

    @Override
    public void scrollOwnerTo(int x, int y) {
        DebugLog.d(tag, "scrollTo: targetY = ", y, "  way = " + way);

        // With way 0 no case matches and nothing moves, so the owner is moved here only during an
        // over-scroll gesture.
        switch (way) {
            case 1:
            case 2:
                // 严格限制刷新步滚动范围在第一布内
                if (y > 0) {
                    y = 0;
                } else if (y < -owner.getRefreshContainer().getHeight()) {
                    y = -owner.getRefreshContainer().getHeight();
                }

                if (y != owner.getScrollY()) {
                    super.scrollOwnerTo(x, y);
                    int offset = -y;
                    if (refreshOffset == Integer.MIN_VALUE) refreshOffset = offset;
                    // Progress is the revealed fraction of the refresh container: with a height of
                    // 200 and y of -150, an offset of 150 gives 0.75.
                    float progress = (float) offset / owner.getRefreshContainer().getHeight();
                    onProgress(way, progress);
                }
                break;

            case -1:
            case -2:
                // 严格限制加载步滚动范围在第一布内
                if (y > owner.getLoadContainer().getHeight()) {
                    y = owner.getLoadContainer().getHeight();
                } else if (y < 0) {
                    y = 0;
                }

                if (y != owner.getScrollY()) {
                    super.scrollOwnerTo(x, y);
                    int offset = owner.getLoadContainer().getHeight() - y;
                    if (loadOffset == Integer.MIN_VALUE) loadOffset = offset;
                    float progress = (float) offset / owner.getLoadContainer().getHeight();
                    // The offset here is the hidden part of the load container, so 1 minus its
                    // fraction is the revealed part: a height of 200 and y of 150 give an offset
                    // of 50 and a progress of 0.75.
                    onProgress(way, 1f - progress);
                }
                break;
        }
    }

    @Override
    public boolean dispatchOwnerTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onRelease runs only when this gesture over-scrolled, and way is cleared before
                // the event is passed on.
                if (way != 0) {
                    onRelease(way);
                }
                way = 0;
                break;
        }

        return super.dispatchOwnerTouch(ev);
    }

    protected void onProgress(int way, float progress) {
    }

    protected void onRelease(int way) {
    }
}
