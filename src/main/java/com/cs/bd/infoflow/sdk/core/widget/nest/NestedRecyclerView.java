/*
 * A layout that holds a RecyclerView between a refresh container placed above it and a load
 * container placed below, and moves its own scroll position to reveal them. Scrolling, touch
 * dispatch, nested pre-scroll and pre-fling all go to the current ScrollState, held by a state
 * machine that starts in IdleScrollState. Each state either overrides a step or falls back to the
 * matching Internal method. That method calls the framework's own implementation, so it does not
 * loop back into the state. The state views and refresh callback are do-nothing instances until
 * replaced.
 */
package com.cs.bd.infoflow.sdk.core.widget.nest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.infoflow.sdk.core.util.StateAction;
import com.cs.bd.infoflow.sdk.core.util.StateMachine;
import com.cs.bd.infoflow.sdk.core.widget.LoadStateView;
import com.cs.bd.infoflow.sdk.core.widget.refresh.NestedLayout;
import com.cs.bd.infoflow.sdk.core.widget.refresh.RefreshCallback;

public class NestedRecyclerView extends NestedLayout {

    private final RecyclerView recyclerView;
    private final FrameLayout refreshContainer;
    private final FrameLayout loadContainer;

    private RefreshCallback refreshCallback = RefreshCallback.NONE;
    /**
     * These are package-private so states in this package can reach them; getStateView picks one
     * of the two by gesture way.
     */
    LoadStateView refreshStateView = LoadStateView.EMPTY;
    LoadStateView loadStateView = LoadStateView.EMPTY;
    private OverScroller scroller;
    private final StateMachine<ScrollState> stateHolder;

    public NestedRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取列表控件
     *
     * @return 列表控件
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 获取刷新步容器
     *
     * @return 刷新步容器
     */
    public FrameLayout getRefreshContainer() {
        return refreshContainer;
    }

    /**
     * 获取加载步容器
     *
     * @return 加载步容器
     */
    public FrameLayout getLoadContainer() {
        return loadContainer;
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.refreshContainer = new FrameLayout(context);
        this.loadContainer = new FrameLayout(context);
        this.recyclerView = new RecyclerView(context);

        DrawUtils.resetDensity(context);
        // Both containers get a fixed height of 80 dp, which sets how far a pull can reveal them
        // and the range the states clamp to.
        final int containerHeight = DrawUtils.dip2px(80);
        this.addView(refreshContainer, ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
        this.addView(loadContainer, ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
        // The list fills the whole view; onLayout places the containers outside it.
        this.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The action given to the machine attaches this view as owner of the state it receives,
        // and a ScrollState needs that owner before it can call back here.
        stateHolder = new StateMachine<>(IdleScrollState.class, new StateAction<ScrollState>() {
            @Override
            public void call(ScrollState state) {
                state.attachOwner(NestedRecyclerView.this);
            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int selfHeight = b - t;
        // The refresh container sits from minus its height to 0, above the visible area, so a
        // negative scroll Y reveals it. The load container starts at the bottom edge, so a
        // positive scroll Y reveals it.
        refreshContainer.layout(0, -refreshContainer.getMeasuredHeight(), refreshContainer.getMeasuredWidth(), 0);
        recyclerView.layout(0, 0, r - l, selfHeight);
        loadContainer.layout(0, selfHeight, loadContainer.getMeasuredWidth(), selfHeight + loadContainer.getMeasuredHeight());
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_NONE;
    }

    @NonNull
    RefreshCallback getRefreshCallback() {
        return refreshCallback;
    }

    @NonNull
    LoadStateView getRefreshStateView() {
        return refreshStateView;
    }

    LoadStateView getLoadStateView() {
        return loadStateView;
    }

    /**
     * Ways 1 and 2 belong to the refresh side; every other value, 0 included, maps to the load
     * view.
     */
    LoadStateView getStateView(int way) {
        switch (way) {
            case 1:
            case 2:
                return getRefreshStateView();

            default:
                return getLoadStateView();
        }
    }

    @Override
    public void computeScroll() {
        // The scroller is created lazily; while it reports motion, its position goes through
        // scrollTo so the current state can clamp or ignore it.
        if (scroller == null) scroller = new OverScroller(getContext());
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scrollTo, including the framework's own calls, goes to the current state;
        // scrollToInternal is what really moves the view.
        getCur().scrollOwnerTo(x, y);
    }

    void scrollToInternal(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return getCur().dispatchOwnerTouch(ev);
    }

    boolean dispatchTouchEventInternal(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        getCur().preScrollOwner(target, dx, dy, consumed);
    }

    void nestedPreScrollInternal(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        super.onStartNestedScroll(child, target, nestedScrollAxes);
        // Only vertical nested scrolls are accepted, so horizontal scrolling of the list never
        // reaches the states.
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return getCur().preFlingOwner(target, velocityX, velocityY);
    }

    boolean nestedPreFlingInternal(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    private ScrollState getCur() {
        return stateHolder.getCurrent();
    }

    abstract static class ScrollState extends StateMachine.StateBase {

        protected NestedRecyclerView owner;
        final String tag;

        public ScrollState(String tag) {
            this.tag = tag;
        }

        public ScrollState attachOwner(NestedRecyclerView owner) {
            this.owner = owner;
            return this;
        }

        /**
         * The cast to T is unchecked; the returned state is whatever the machine made current for
         * stateCls.
         */
        public <T extends ScrollState> T moveStateTo(Class<T> stateCls, Object args) {
            ScrollState nextState = owner.stateHolder.moveTo(stateCls, args);
            LogUtils.d(tag, "moveStateTo: -->", nextState.tag);
            return (T) nextState;
        }

        public void scrollOwnerTo(int x, int y) {
            // By default each hook passes straight through to the owner's plain framework
            // implementation.
            owner.scrollToInternal(x, y);
        }

        public boolean dispatchOwnerTouch(MotionEvent ev) {
            return owner.dispatchTouchEventInternal(ev);
        }

        /**
         * 滑动预处理
         *
         * @param consumed 这个参数很关键，要更新原始变量值的话，直接修改这个值
         */
        void preScrollOwner(View target, int dx, int dy, int[] consumed) {
            owner.nestedPreScrollInternal(target, dx, dy, consumed);
        }

        /**
         * 惯性滑动预处理
         */
        public boolean preFlingOwner(View target, float velocityX, float velocityY) {
            return owner.nestedPreFlingInternal(target, velocityX, velocityY);
        }
    }
}
