/*
 * A RecyclerView that advances through its items on a timer. start posts AutoPollTask1 after 100
 * ms. That task smooth-scrolls to index once a second, increments it, and wraps back to 0 once
 * index reaches dataCount. It notifies onScrollEnd when it reaches the last item. Both tasks hold
 * the view only weakly and stop reposting once running or canRun is false. stop clears the flag
 * and removes the pending post.
 */
package com.galsaza.jokefriends.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

/**
 * 一个循环滚动的 RecyclerView
 */
public class AutoPollRecyclerView extends RecyclerView {


    public AutoPollTask autoPollTask;

    public AutoPollTask1.onScrollEnd  onScrollEnd;

    private boolean running;
    private boolean canRun;

    /**
     * Per-tick delay for AutoPollTask, which steps 2 pixels at a time. AutoPollTask1 uses the
     * one-second delay to move one item per tick.
     */
    private static final long TIME_AUTO_POLL = 16;
    private static final long TIME_AUTO_POLL_1 = 1000;

    private static final long TIME_START = 100;//启动动画的间隔

    /**
     * Next adapter position AutoPollTask1 scrolls to. The task reads and advances it.
     */
    public int index = 0;
    private int dataCount = 0;

    public boolean userT = false;

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }


    public void setOnScrollEnd(AutoPollTask1.onScrollEnd onScrollEnd) {
        this.onScrollEnd = onScrollEnd;
        // The task reads its own listener field, so it must be updated too. autoPollTask1 exists
        // once the constructor has run.
        autoPollTask1.setOnScrollEnd(onScrollEnd);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        autoPollTask1 = new AutoPollTask1(this);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

    }

    AutoPollTask1 autoPollTask1 ;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true intercepts every touch, so child item views never receive touch events.
        return true;
    }

    private final int mTouchSlop;


    public void start() {
        if (running) {
            // Removes any pending post first, so restarting never leaves two task chains running.
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask1, TIME_START);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask1);
    }

    static class AutoPollTask implements Runnable {
        private final WeakReference mReference;


        public AutoPollTask(AutoPollRecyclerView reference) {
            mReference = new WeakReference<AutoPollRecyclerView>(reference);
        }

        @Override
        public void run() {

            Log.e("AutoPollRecyclerView",""+System.currentTimeMillis());

            AutoPollRecyclerView recyclerView = (AutoPollRecyclerView) mReference.get();
            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                recyclerView.scrollBy(2, 2);
                recyclerView.postDelayed(recyclerView.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }

    public static class AutoPollTask1 implements Runnable {
        private final WeakReference mReference;

        public onScrollEnd  onScrollEnd;


        public  void setOnScrollEnd(onScrollEnd onScrollEnd){
            this.onScrollEnd = onScrollEnd;
        }

        public AutoPollTask1(AutoPollRecyclerView reference) {
            mReference = new WeakReference<AutoPollRecyclerView>(reference);
        }

        @Override
        public void run() {

            AutoPollRecyclerView recyclerView = (AutoPollRecyclerView) mReference.get();
            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                Log.e("xxx", "====" + recyclerView.dataCount);

                // Trace with dataCount 3. Index 0 scrolls to 0, then 1 scrolls to 1. Index 2 fires
                // onScrollEnd(2) and scrolls to 2. Index 3 resets to 0 and jumps there without
                // animation. With dataCount 0, every tick just resets to 0.
                if ( recyclerView.index == recyclerView.dataCount) {
                    recyclerView.index = 0;
                    recyclerView.scrollToPosition(recyclerView.index);
                } else {
                    if ( recyclerView.index == recyclerView.dataCount - 1 && onScrollEnd != null) {
                        onScrollEnd.onScrollEnd(recyclerView.index);
                    }
                    // Post-increment scrolls to the current index, then advances it for the next
                    // tick.
                    recyclerView.smoothScrollToPosition(recyclerView.index++);
                }
                Log.e("xxx", "====" + recyclerView.index);
                recyclerView.postDelayed(recyclerView.autoPollTask1, TIME_AUTO_POLL_1);
            }
        }

        public static interface onScrollEnd  {

            public void  onScrollEnd(int index);


        }

    }
}
