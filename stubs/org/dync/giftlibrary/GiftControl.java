/* Stand-in for GiftLibrary (org.dync.giftlibrary, not served on Maven Central): only what this project calls. */
package org.dync.giftlibrary;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.dync.giftlibrary.widget.CustormAnim;
import org.dync.giftlibrary.widget.GiftFrameLayout;
import org.dync.giftlibrary.widget.GiftModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Gift queue: shows each loaded GiftModel in one of the rows it puts into the given layout. A gift
 * equal (same gift, same sender) to one on screen or waiting adds to its count instead. When a gift
 * of the signed-in user (sendUserId equals loginUserId) has finished showing, the listener gets its
 * total count.
 */
public class GiftControl {

    private final Context context;
    private final List<GiftFrameLayout> frames = new ArrayList<>();
    private final LinkedList<GiftModel> queue = new LinkedList<>();
    private LinearLayout giftLayout;
    private boolean hideMode;
    private CustormAnim custormAnim;
    private GiftFrameLayout.GiftSendFinshListener finishListener;

    public GiftControl(Context context) {
        this.context = context;
    }

    /** Puts giftCount rows into the layout (removing rows of an earlier call). */
    public GiftControl setGiftLayout(LinearLayout giftLayout, int giftCount) {
        if (this.giftLayout != null) {
            for (GiftFrameLayout frame : frames) {
                frame.clear();
                this.giftLayout.removeView(frame);
            }
        }
        frames.clear();
        this.giftLayout = giftLayout;
        for (int i = 0; i < Math.max(1, giftCount); i++) {
            GiftFrameLayout frame = new GiftFrameLayout(context);
            giftLayout.addView(frame, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            frames.add(frame);
        }
        return this;
    }

    /** true: the whole layout is hidden whenever no gift is showing. */
    public GiftControl setHideMode(boolean hideMode) {
        this.hideMode = hideMode;
        return this;
    }

    public GiftControl setCustormAnim(CustormAnim anim) {
        this.custormAnim = anim;
        return this;
    }

    public void setGiftSendFinshListener(GiftFrameLayout.GiftSendFinshListener listener) {
        this.finishListener = listener;
    }

    public void loadGift(GiftModel model) {
        if (model == null || giftLayout == null) return;
        for (GiftFrameLayout frame : frames) {
            if (!frame.isIdle() && sameCombo(frame.getCurrentGift(), model)) {
                frame.addCombo(model.getGiftCount());
                return;
            }
        }
        for (GiftModel waiting : queue) {
            if (sameCombo(waiting, model)) {
                waiting.setGiftCount(waiting.getGiftCount() + model.getGiftCount());
                return;
            }
        }
        queue.add(model);
        showNext();
    }

    private static boolean sameCombo(GiftModel a, GiftModel b) {
        return a != null && b != null && eq(a.getGiftId(), b.getGiftId()) && eq(a.getSendUserId(), b.getSendUserId());
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private void showNext() {
        while (!queue.isEmpty()) {
            GiftFrameLayout free = null;
            for (GiftFrameLayout frame : frames) {
                if (frame.isIdle()) {
                    free = frame;
                    break;
                }
            }
            if (free == null) return;
            final GiftModel model = queue.poll();
            if (hideMode) giftLayout.setVisibility(View.VISIBLE);
            free.showGift(model, custormAnim, new Runnable() {
                @Override
                public void run() {
                    onShown(model);
                }
            });
        }
    }

    private void onShown(GiftModel model) {
        if (finishListener != null && model.getSendUserId() != null
                && model.getSendUserId().equals(model.getLoginUserId())) {
            finishListener.sendfinish(model.getGiftCount(), model.getSendUserId(), model.getGiftId(), model.getGiftPrice());
        }
        showNext();
        if (hideMode && queue.isEmpty() && allIdle()) giftLayout.setVisibility(View.GONE);
    }

    private boolean allIdle() {
        for (GiftFrameLayout frame : frames) {
            if (!frame.isIdle()) return false;
        }
        return true;
    }

    /** Drops every waiting and showing gift without reporting them. */
    public void cleanAll() {
        queue.clear();
        for (GiftFrameLayout frame : frames) {
            frame.clear();
        }
    }
}
