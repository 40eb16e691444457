/*
 * Pull-to-refresh and pull-to-load container that scrolls itself, not the list: a negative scrollY
 * reveals the header laid out above the top edge, and a positive one reveals the footer below the
 * bottom edge. As the nested-scrolling parent it takes the list's pre-scroll distance at an edge,
 * clamps it in scrollTo and sets the header or footer state from the revealed ratio. On finger
 * release dispatchTouchEvent picks a target, settleToAfter animates ScrollY there, and
 * notifyStateChanged records the state and fires RefreshCallback. A page settle returns to IDLE
 * 1500 ms after its animation ends.
 */
package com.cs.bd.infoflow.sdk.core.widget.refresh;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.widget.AnimatorListener;
import com.cs.bd.infoflow.sdk.core.widget.LoadStateView.LoadState;

public class NestedRecyclerLayout extends NestedLayout {

    /**
     * These are found by id in onFinishInflate, and onLayout and the scroll code dereference all
     * three, so the inflated layout must contain them.
     */
    private RecyclerView recyclerView;
    private DragRefreshView dragRefreshView;
    private PullLoadView pullLoadView;

    private boolean dragging;   //是否正在触摸
    /**
     * Pre-scroll only moves this layout in IDLE or TOUCHING; SETTLING, DRAG_REFRESHING and
     * PULL_LOADING swallow list drags and flings until a settle returns to IDLE.
     */
    private ScrollState state = ScrollState.IDLE;
    private ObjectAnimator scrollAnimator;

    /**
     * scrollTo clamps and moves only for 1 or 2, so while this is 0 every scroll request, animated
     * ones included, is ignored.
     */
    private int pullDirection = 0; //0-无方向 1-下拉  2-上拉
    private int topOffsetStart = Integer.MIN_VALUE;    //下拉距离头部距离
    private int bottomOffsetStart = Integer.MIN_VALUE;    //上拉距离尾部距离
    private OverScroller scroller;   //惯性滑动

    private PageSettleListener pageSettleListener;  //带page回到idle时的回调
    private ScrollState settlingTarget;   //正在settling到哪个位置
    private RefreshCallback refreshCallback;
    private Runnable pageResetRunnable;   //page settle's pending reset to idle

    public NestedRecyclerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestedRecyclerLayout(@NonNull Context context) {
        this(context, null);
    }

    public NestedRecyclerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.recyclerView_infoFlow);
        dragRefreshView = findViewById(R.id.dragRefreshView_infoFlow);
        pullLoadView = findViewById(R.id.pullLoadView_infoFlow);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int height = bottom - top;
        // The header spans from minus its measured height to 0, so it stays out of view until
        // scrollY goes negative; a 120 px header is fully shown at scrollY -120. The footer starts
        // at the layout's bottom and appears as scrollY goes positive, while the list fills the
        // box.
        dragRefreshView.layout(0, -dragRefreshView.getMeasuredHeight(), dragRefreshView.getMeasuredWidth(), 0);
        recyclerView.layout(0, 0, right - left, height);
        pullLoadView.layout(0, height, pullLoadView.getMeasuredWidth(), height + pullLoadView.getMeasuredHeight());
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = true;
                // A touch-down from rest marks TOUCHING; a settle or an open refresh or load keeps
                // its state, so its drags stay swallowed.
                if (state == ScrollState.IDLE) {
                    state = ScrollState.TOUCHING;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                dragging = false;
                // On release or cancel, the last drag direction chooses which edge view's state
                // decides the settle. IDLE springs back to 0, TIP opens the refreshing or loading
                // position, and ANIM is left in place because a refresh or load is already shown.
                if (pullDirection == 1) {
                    LoadState refreshState = dragRefreshView.getState();
                    switch (refreshState) {
                        case IDLE: {
                            settleToIdle();
                            break;
                        }
                        case TIP: {
                            // notify true reaches notifyStateChanged as byRelease, so a released
                            // drag calls onRefresh(3) rather than 2.
                            settleTo(ScrollState.DRAG_REFRESHING, true);
                            break;
                        }
                        case ANIM: {
                            break;
                        }
                    }
                } else if (pullDirection == 2) {
                    LoadState loadState = pullLoadView.getState();
                    switch (loadState) {
                        case IDLE: {
                            settleToIdle();
                            break;
                        }
                        case TIP: {
                            // notify has no effect for PULL_LOADING, because notifyStateChanged
                            // always passes 4 to onLoadMore.
                            settleTo(ScrollState.PULL_LOADING, false);
                            break;
                        }
                        case ANIM: {
                            break;
                        }
                    }
                }
                break;
            }
        }
        // The event always continues to the children, so the list still receives every touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setScrollY(int value) {
        scrollTo(0, value);
    }

    @Override
    public void scrollTo(int x, int y) {
        // The header range is [-header height, 0]. With a 100 px header, y -130 clamps to -100,
        // giving topOffset 100 and a ratio of 1.0, so the header turns TIP.
        if (pullDirection == 1) {
            if (y > 0) {
                y = 0;
            } else if (y < -dragRefreshView.getHeight()) {
                y = -dragRefreshView.getHeight();
            }
            if (y == getScrollY()) {
                return;
            }
            super.scrollTo(x, y);
            final int topOffset = -y;
            updateDragRefresh(topOffset);
        } else if (pullDirection == 2) {
            // The footer range is [0, footer height], and bottomOffset is how much of the footer
            // is still hidden. With a 100 px footer, y 80 gives 20, a ratio of 0.2 and TIP.
            if (y > pullLoadView.getHeight()) {
                y = pullLoadView.getHeight();
            } else if (y < 0) {
                y = 0;
            }
            if (y == getScrollY()) {
                return;
            }
            super.scrollTo(x, y);
            final int bottomOffset = pullLoadView.getHeight() - y;
            updatePullLoad(bottomOffset);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        if (state == ScrollState.IDLE || state == ScrollState.TOUCHING) {
            final int scrollY = getScrollY();
            // dragDown means the finger pulls down while the list cannot scroll further toward its
            // top and the header is not yet past its full height. dragUp means the finger moves up
            // while the header is still partly shown, so the header closes before the list
            // scrolls.
            final boolean dragDown = (dy < 0 && !ViewCompat.canScrollVertically(target, -1) && scrollY >= -dragRefreshView.getHeight());
            final boolean dragUp = dy > 0 && (scrollY < 0);
            if (dragUp || dragDown) { //下拉刷新
                pullDirection = 1;
                scrollBy(0, dy);
                consumed[1] += dy;
            } else {
                // These mirror the header checks for the footer. fullDown pulls up at the list's
                // end until the footer is fully out, and loadBack closes a partly shown footer
                // first.
                final boolean fullDown = dy > 0 && !ViewCompat.canScrollVertically(target, 1) && scrollY < pullLoadView.getHeight();
                final boolean loadBack = dy < 0 && (scrollY > 0);
                if (fullDown || loadBack) {   //上拉加载
                    pullDirection = 2;
                    scrollBy(0, dy);
                    consumed[1] += dy;
                }
            }
        } else {
            // During a settle or an open refresh or load, the whole distance is consumed so the
            // list cannot be dragged.
            consumed[1] += dy;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        super.onStartNestedScroll(child, target, axes);
        // Accepts any gesture with a vertical component, whatever the superclass returned, so
        // vertical drags of the list reach onNestedPreScroll.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (state != ScrollState.IDLE && state != ScrollState.TOUCHING) {   //非idle、touching状态时消费掉惯性滑动
            return true;
        } else {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }
    }

    @Override
    public void computeScroll() {
        // The scroller is created lazily on the first draw pass. While it runs, its Y goes through
        // scrollTo so the same clamps and state updates apply, and invalidate schedules the next
        // frame.
        if (scroller == null) {
            scroller = new OverScroller(getContext());
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public void settleToIdle() {
        settleTo(ScrollState.IDLE, false);
    }

    public void settleToIdleAfter(int page) {
        settleToAfter(ScrollState.IDLE, page, false);
    }

    public NestedRecyclerLayout settleTo(@NonNull ScrollState target, boolean notify) {
        return settleToAfter(target, 0, notify);
    }

    protected NestedRecyclerLayout settleToAfter(@NonNull final ScrollState target, final int page, final boolean notify) {
        // The target must be IDLE, DRAG_REFRESHING or PULL_LOADING, and a positive page is allowed
        // only with IDLE; anything else throws IllegalArgumentException.
        if (target == ScrollState.SETTLING || target == ScrollState.TOUCHING || (target != ScrollState.IDLE && page > 0)) {
            throw new IllegalArgumentException();
        }
        if (state == target) {
            return this;
        }
        // A positive page without a PageSettleListener behaves as a normal settle.
        final boolean doPageSettle = target == ScrollState.IDLE && page > 0 && pageSettleListener != null;
        int targetScrollY;
        switch (target) {
            case IDLE: {
                targetScrollY = 0;
                break;
            }
            case DRAG_REFRESHING: {
                targetScrollY = -dragRefreshView.getHeight();
                break;
            }
            case PULL_LOADING: {
                targetScrollY = pullLoadView.getHeight();
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
        int scrollY = getScrollY();
        if (targetScrollY == scrollY) {      //相同scrollY 不用动画实现平移
            if (scrollAnimator != null) {
                scrollAnimator.cancel();
                scrollAnimator = null;
            }
            scrollTo(0, targetScrollY);
            // Without an animation the state is applied at once, and even a page settle posts no
            // delayed reset and calls no listener.
            notifyStateChanged(target, notify);
            return this;
        }
        if (state == ScrollState.SETTLING && settlingTarget == target) {     //正在滚动至相同目标
            return this;
        }
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        // A new settle animation drops a page settle's pending reset, so the reset cannot undo it;
        // this animation's end or cancel shows the edge views again.
        removeCallbacks(pageResetRunnable);
        state = ScrollState.SETTLING;
        settlingTarget = target;
        // Animates from the current scrollY to the target through setScrollY; settling from -100
        // to IDLE yields frames from -100 up to 0.
        scrollAnimator = ObjectAnimator.ofInt(this, "ScrollY", scrollY, targetScrollY);
        scrollAnimator.addListener(new AnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Only an IDLE settle hides both edge views while it animates.
                if (target == ScrollState.IDLE) {
                    dragRefreshView.setVisibility(INVISIBLE);
                    pullLoadView.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // The state is left as SETTLING for the settle that cancelled this one. Android
                // still calls onAnimationEnd after a cancel, so the end handler checks this flag.
                cancelled = true;
                settlingTarget = null;
                dragRefreshView.setVisibility(VISIBLE);
                pullLoadView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A normal settle applies the target state when the animation ends. A page settle
                // defers that to resetAfterDelay. A cancelled settle applies nothing.
                if (cancelled) {
                    return;
                }
                if (!doPageSettle) {
                    settlingTarget = null;
                    notifyStateChanged(target, notify);
                    dragRefreshView.setVisibility(VISIBLE);
                    pullLoadView.setVisibility(VISIBLE);
                } else {    //回到idle状态
                    resetAfterDelay(page); //1.5秒后恢复至idle
                }
            }
        });
        if (doPageSettle) {
            pageSettleListener.onPageSettled(page, true);
        }
        scrollAnimator.start();
        return this;
    }

    private void resetAfterDelay(final int page) {
        // Only a page settle calls this, and settleToAfter already requires its page to be
        // positive.
        if (page <= 0) {
            throw new IllegalStateException();
        }
        // A later settle animation removes the posted runnable. When it runs, it sets the state to
        // IDLE.
        postDelayed(pageResetRunnable = new Runnable() {
            @Override
            public void run() {
                // Until this runs the state stays SETTLING, so the list stays frozen for the whole
                // 1.5 s delay.
                pageSettleListener.onPageSettled(page, false);
                settlingTarget = null;
                notifyStateChanged(ScrollState.IDLE, false);
                dragRefreshView.setVisibility(VISIBLE);
                pullLoadView.setVisibility(VISIBLE);
            }
        }, 1500);

    }

    public NestedRecyclerLayout setPageSettleListener(PageSettleListener pageSettleListener) {
        this.pageSettleListener = pageSettleListener;
        return this;
    }

    public NestedRecyclerLayout setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
        return this;
    }

    private void notifyStateChanged(ScrollState state, boolean byRelease) {
        // The state is stored whether or not a callback is set, but the header or footer only
        // switches to ANIM when refreshCallback is non-null.
        this.state = state;
        if (refreshCallback != null) {
            if (state == ScrollState.DRAG_REFRESHING) {
                refreshCallback.onRefresh(byRelease ? 3 : 2);
                dragRefreshView.setState(LoadState.ANIM);
            } else if (state == ScrollState.PULL_LOADING) {
                refreshCallback.onLoadMore(4);
                pullLoadView.setState(LoadState.ANIM);
            }
        }
    }

    private void updateDragRefresh(int topOffset) {
        if (topOffsetStart == Integer.MIN_VALUE) {
            topOffsetStart = topOffset;
        }
        // The ratio is how much of the header is shown: 0.7 or more gives TIP, and less gives
        // IDLE. With a 100 px header, 70 px gives TIP and 69 px gives IDLE.
        float perTopOffset = topOffset / (float) dragRefreshView.getHeight();
        if (perTopOffset == 0) {
            dragRefreshView.setState(LoadState.IDLE);
        } else if (perTopOffset < 0.7f) {
            dragRefreshView.setState(LoadState.IDLE);
        } else if (perTopOffset >= 0.7f) {
            dragRefreshView.setState(LoadState.TIP);
        }
    }

    private void updatePullLoad(int bottomOffset) {
        if (bottomOffsetStart == Integer.MIN_VALUE) {
            bottomOffsetStart = bottomOffset;
        }
        // The ratio is the hidden part of the footer, so 0.3 or less, meaning 70% or more shown,
        // gives TIP. With a 100 px footer, scrollY 70 gives 0.3 and TIP, while scrollY 69 gives
        // 0.31 and IDLE.
        float perBottomOffset = bottomOffset / (float) pullLoadView.getHeight();
        if (perBottomOffset >= 1) {
            pullLoadView.setState(LoadState.IDLE);
        } else if (perBottomOffset > 0.3f) {
            pullLoadView.setState(LoadState.IDLE);
        } else {
            pullLoadView.setState(LoadState.TIP);
        }
    }

    public enum ScrollState {
        /**
         * SETTLING covers a running settle animation and the wait before a page reset;
         * DRAG_REFRESHING and PULL_LOADING hold the header or footer open.
         */
        IDLE, TOUCHING, SETTLING, DRAG_REFRESHING, PULL_LOADING
    }

    public interface PageSettleListener {
        /**
         * settled is true when the page settle starts and false when the delayed reset runs; a
         * newer settle animation drops that reset.
         */
        void onPageSettled(int page, boolean settled);
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_NONE;
    }
}
