/*
 * Animates the owner's scroll position to the resting point of the next state and then moves into
 * that state. onEnter takes either a bare state class or a Pair from packArgs, and finds the
 * target with targetScrollY. If the owner is already there it moves on at once; otherwise a
 * ValueAnimator runs and its end triggers the move. While settling, nested scrolls and flings are
 * swallowed, and leaving the state cancels the running animation.
 */
package com.cs.bd.infoflow.sdk.core.widget.nest;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;

import com.cs.bd.infoflow.sdk.core.widget.AnimatorListener;

public class SettlingScrollState extends NestedRecyclerView.ScrollState {

    /**
     * Set only while an animation runs; onExit cancels and drops it.
     */
    private ValueAnimator animator;

    public SettlingScrollState() {
        super("NestedRecyclerView_SettlingOpt");
    }

    static int targetScrollY(NestedRecyclerView owner, Class<? extends NestedRecyclerView.ScrollState> cls) {
        return targetScrollY(owner, cls, 0);
    }

    /**
     * Idle rests at 0. Processing rests with its container fully shown: a refresh height of 200
     * gives -200, and a load height of 200 gives 200. Any other class throws.
     */
    static int targetScrollY(NestedRecyclerView owner, Class<? extends NestedRecyclerView.ScrollState> cls, int mode) {
        if (cls == IdleScrollState.class) {
            return 0;

        } else if (cls == ProcessingScrollState.class) {
            switch (mode) {
                case 1:
                case 2:
                    return -owner.getRefreshContainer().getHeight();

                default:
                    return owner.getLoadContainer().getHeight();
            }
        }

        throw new IllegalStateException();
    }

    @Override
    public void onEnter(@Nullable Object args) {
        super.onEnter(args);

        final Class<? extends NestedRecyclerView.ScrollState> nextStateCls;
        final Object nextArgs;
        if (args instanceof Pair) {
            Pair pair = (Pair) args;
            nextStateCls = (Class<? extends NestedRecyclerView.ScrollState>) pair.first;
            nextArgs = pair.second;

        } else {
            nextStateCls = (Class<? extends NestedRecyclerView.ScrollState>) args;
            nextArgs = null;
        }

        int mode = 0;
        // Only processing needs a mode, taken from its args, to know which side to rest on; for
        // any other state mode stays 0.
        if (nextStateCls == ProcessingScrollState.class) {
            if (!(nextArgs instanceof ProcessingScrollState.ProcessingArgs)) {
                throw new IllegalStateException();
            }

            mode = ((ProcessingScrollState.ProcessingArgs) nextArgs).mode;
        }

        final int targetY = targetScrollY(owner, nextStateCls, mode);
        final int currY = owner.getScrollY();
        // When the owner is already in place, the move happens at once from inside onEnter and no
        // animator starts.
        if (targetY == currY) {
            scrollOwnerTo(0, targetY);
            moveStateTo(nextStateCls, nextArgs);

        } else {
            animator = ValueAnimator.ofInt(currY, targetY);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currValue = (int) animation.getAnimatedValue();
                    // This class does not extend BaseScrollState, so each step reaches the owner
                    // directly with no clamping.
                    scrollOwnerTo(0, currValue);
                }
            });

            animator.addListener(new AnimatorListener() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    cancelled = true;
                    // Snapping to the target keeps a cancelled settle from leaving the owner
                    // halfway.
                    scrollOwnerTo(0, targetY);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Android ends a cancelled animation too; the move that cancelled it (onExit)
                    // has already chosen the next state.
                    if (!cancelled) {
                        moveStateTo(nextStateCls, nextArgs);
                    }
                }
            });
            animator.start();
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    void preScrollOwner(View target, int dx, int dy, int[] consumed) {
        super.preScrollOwner(target, dx, dy, consumed);
        // After the default pre-scroll, the whole vertical distance is marked consumed, so the
        // list does not scroll while the owner settles.
        consumed[1] = dy;
    }

    /**
     * The Pair's first value is the state to enter after settling, and its second value is that
     * state's enter args.
     */
    public static Object packArgs(Class<? extends NestedRecyclerView.ScrollState> nextState, Object nextStateArgs) {
        return new Pair<Class<? extends NestedRecyclerView.ScrollState>, Object>(nextState, nextStateArgs);
    }

    @Override
    public boolean preFlingOwner(View target, float velocityX, float velocityY) {
        // Returning true takes the fling, so the list does not fling during settling.
        return true;
    }
}
