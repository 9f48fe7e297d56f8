/*
 * Queues gift-win events and feeds them to two banners: type 1 goes to the left frame and type 2
 * to the right. addGift goes through displayOrQueue to enqueue. When both queues are empty the
 * gift is shown at once; otherwise it is added on DelayRunner and showNext is posted to the main
 * thread. showNext polls the local queue before the other queue and binds the gift to the matching
 * frame if that frame is idle, otherwise it puts the gift back at the head. A frame's hide task
 * calls dismiss, which plays the exit; when the exit ends the frame is marked ready and showNext
 * runs again.
 */
package com.bradavel.live.club.love.gift.widget.giftwin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bradavel.live.club.love.gift.cache.DelayRunner;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Package: com.bradavel.live.club.love.gift.widget.giftwin
 */

public class GiftWinManager implements GiftWinFrameLayout.GiftAnimationListener {
    /**
     * pollNext empties this queue first. It receives type 1 gifts from others, gifts sent locally,
     * and the first gift whenever both queues are empty.
     */
    private Deque<GiftWinInfo> localQueue = new LinkedList<>();
    private Deque<GiftWinInfo> otherQueue = new LinkedList<>();
    /**
     * Brings showNext back to the main thread after the DelayRunner work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GiftWinFrameLayout leftFrame;
    private GiftWinFrameLayout rightFrame;

    public GiftWinManager(Context context) {
    }

    private void enqueue(final GiftWinInfo info, final boolean local) {
        // Fast path: with both queues empty, the gift goes into localQueue whatever its type and
        // is shown at once on the caller's thread; showNext still routes it by type.
        if (localQueue != null && otherQueue != null && localQueue.size() == 0 && otherQueue.size() == 0) {
            localQueue.add(info);
            showNext();
            return;
        }
        DelayRunner.execute(new Runnable() {
            @Override
            public void run() {
                // A queued gift with the same gift id and sender means the new one is dropped, not
                // merged. The ids of queued entries are dereferenced, so they must be non-null.
                if (local) {//是否是本地端发的礼物
                    //扫描本地队列的礼物是否与新来的礼物是同一个礼物
                    boolean isExist = false;
                    for (GiftWinInfo fromQueue : localQueue) {
                        if (fromQueue.getGiftId().equals(info.getGiftId())
                                && fromQueue.getSendUserId().equals(info.getSendUserId())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) return;//存在同一个就不需要加到队列
                    localQueue.add(info);
                } else {//别人发的礼物
                    // Types other than 1 and 2 are not queued here, but showNext is still posted.
                    if (info.getType() == 1) {
                        localQueue.add(info);
                    } else if (info.getType() == 2) {
                        otherQueue.add(info);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNext();
                    }
                });
            }
        });
    }

    private GiftWinInfo pollNext() {
        if (localQueue.size() > 0) {
            return localQueue.pollFirst();
        } else if (otherQueue.size() > 0) {
            return otherQueue.pollFirst();
        } else {
            return null;
        }
    }

    /**
     * With local true, a gift matching the frame's current gift and sender updates that gift's
     * count and time instead of being queued. addGift passes false, so its gifts always go to
     * enqueue.
     */
    private void displayOrQueue(GiftWinInfo info, boolean local) {
        if (localQueue != null) {
            //gift display
            if (local) {
                //判断当前显示的是否是同样礼物
                if (info.getType() == 1) {
                    if (leftFrame.isCurrentShowStatus()) {
                        if (leftFrame.getCurrentGiftId().equals(info.getGiftId())
                                && leftFrame.getCurrentSendUserId().equals(info.getSendUserId())) {
                            leftFrame.setGiftCount(info.getGiftCount());
                            leftFrame.setSendGiftTime(info.getSendTime());
                            return;
                        }
                    }
                } else if (info.getType() == 2) {
                    if (rightFrame.isCurrentShowStatus()) {
                        if (rightFrame.getCurrentGiftId().equals(info.getGiftId())
                                && rightFrame.getCurrentSendUserId().equals(info.getSendUserId())) {
                            rightFrame.setGiftCount(info.getGiftCount());
                            rightFrame.setSendGiftTime(info.getSendTime());
                            return;
                        }
                    }
                }
            }

            enqueue(info, local);
        }
    }

    private void hideFrame(final GiftWinFrameLayout frame, int index) {
        // Cleared before the exit starts so displayOrQueue will not match the leaving frame. ready
        // stays false until the exit ends, so showNext cannot rebind the frame mid-exit.
        frame.setCurrentShowStatus(false);//退场 置为false
        AnimatorSet exitAnimator = frame.createExitAnimator();
        if (exitAnimator != null) {
            exitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {//退场结束 置ready true
                    frame.setReady(true);
                    showNext();
                }
            });
        }
    }

    /**
     * Empties localQueue only; otherQueue keeps its entries. Releasing the handlers drops pending
     * hide tasks, so frames showing at that moment never call dismiss.
     */
    public void clear() {
        if (localQueue != null) {
            localQueue.clear();
        }
        if (leftFrame != null) {
            leftFrame.cancelTimer();
            leftFrame.releaseHandler();
        }
        if (rightFrame != null) {
            rightFrame.cancelTimer();
            rightFrame.releaseHandler();
        }
    }

    @Override
    public void dismiss(int index) {
        GiftWinFrameLayout hideFrame;
        if (index == 0) {
            hideFrame = leftFrame;
        } else if (index == 1) {
            hideFrame = rightFrame;
        } else {
            return;
        }

        hideFrame(hideFrame, index);
    }

    /**
     * Reads both the local queue and the other-room queue.
     */
    public boolean isQueueEmpty() {
        return (localQueue == null || localQueue.size() == 0)
                && (otherQueue == null || otherQueue.size() == 0);
    }

    /**
     * Call after bindFrames, because showNext dereferences both frames.
     */
    public void addGift(GiftWinInfo giftWinInfo) {
        displayOrQueue(giftWinInfo, false);
    }

    /**
     * Fixes the indices that dismiss relies on, makes both frames transparent until their first
     * entrance, and registers this manager for their hide callbacks.
     */
    public void bindFrames(GiftWinFrameLayout left, GiftWinFrameLayout right) {
        this.leftFrame = left;
        this.rightFrame = right;
        leftFrame.setIndex(0);
        rightFrame.setIndex(1);
        leftFrame.resetAlpha();
        rightFrame.resetAlpha();
        leftFrame.setGiftAnimationListener(this);
        rightFrame.setGiftAnimationListener(this);
    }

    /**
     * fromLocal is read before polling because pollNext takes from localQueue whenever it is
     * non-empty; it then shows which queue a gift for a busy frame goes back to. Example:
     * localQueue holds one type 2 gift while the right frame is exiting. The gift is polled, the
     * right frame is not ready, so it returns to the head of localQueue and waits for the showNext
     * that follows the exit.
     */
    public void showNext() {
        if (isQueueEmpty()) {
            return;
        }
        //出队
        boolean fromLocal = localQueue.size() > 0;
        GiftWinInfo giftWinInfo = pollNext();
        if (giftWinInfo != null) {
            if (giftWinInfo.getType() == 1) {//本房间
                // A frame takes a gift only when it is neither showing nor still running its exit.
                if (!leftFrame.isCurrentShowStatus() && leftFrame.isReady()) {//礼物动画不显示
                    //当前的帧不在活动中,可以执行动画,分配带绑定礼物信息
                    if (leftFrame.bindGift(giftWinInfo)) {
                        leftFrame.createEnterAnimator();
                    }
                } else {
                    (fromLocal ? localQueue : otherQueue).addFirst(giftWinInfo);
                }
            } else if (giftWinInfo.getType() == 2) {//他房间
                if (!rightFrame.isCurrentShowStatus() && rightFrame.isReady()) {
                    if (rightFrame.bindGift(giftWinInfo)) {
                        rightFrame.createEnterAnimator();
                    }
                } else {
                    (fromLocal ? localQueue : otherQueue).addFirst(giftWinInfo);
                }
            }
        }
    }
}
