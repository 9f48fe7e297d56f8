/*
 * Attaches keyword-driven suggestion popups to text inputs and keeps them in step with the
 * activity lifecycle. bind creates a Session per input, and the Session wires a
 * TextChangeListener, an InputFocusListener and a ListPopup onto a StickerSession. Load callbacks
 * from the StickerSession come back through ListenerProxy and are posted to the main handler. The
 * outer class holds its sessions only weakly and passes pause, resume and hide on to each live
 * one, dropping cleared references as it goes. Pausing dismisses popups and the soft keyboard but
 * records what was showing, and the task fired by consumeDelay later restores it.
 */
package com.valnezo.sdk.e.association;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.loader.StickerSession;
import com.valnezo.sdk.popup.ListPopup;
import com.valnezo.sdk.view.Action;
import com.valnezo.sdk.widget.ImageStateHelper;
import com.valnezo.sdk.widget.KeyboardAwareEditText;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.core.thread.ExecutorUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class AssociationPopup extends Action {

    /**
     * Runs refreshAll, which resumes every live session; consumeDelay fires it when its countdown
     * reaches zero.
     */
    private final Runnable hideTask;
    private long lastShownTime;
    private int countdown;
    protected boolean enabled;
    /**
     * Holds weak references only, so a Session stays listed only while something else still
     * references it; cleared entries are removed in refreshAll, onPause and hideAll.
     */
    private final LinkedList<WeakReference<Session>> pendingRefs = new LinkedList<WeakReference<Session>>();

    private void refreshAll() {
        Iterator<WeakReference<Session>> iterator = pendingRefs.iterator();
        while (iterator.hasNext()) {
            Session session = iterator.next().get();
            if (session != null) {
                session.resumePopup();
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Each call builds a new Session, and that constructor registers its listeners on the input,
     * so binding one input twice attaches two sets of listeners.
     */
    public void bind(View view, KeyboardAwareEditText input) {
        Session session = new Session(activity, view, input);
        pendingRefs.add(new WeakReference<Session>(session));
        ImageStateHelper.setPlaceholderState(input, this);
    }

    public AssociationPopup(Activity activity) {
        super(activity);
        hideTask = () -> refreshAll();
        enabled = true;
        lastShownTime = 0;
        // With 9, the first eight consumeDelay calls return true and the ninth runs hideTask;
        // onResume restarts the count at 3.
        countdown = 9;
    }

    @Override
    public void onPause() {
        // Each live session is then paused, which hides the keyboard and dismisses a showing popup
        // while remembering that it was showing.
        enabled = false;

        Iterator<WeakReference<Session>> iterator = pendingRefs.iterator();
        while (iterator.hasNext()) {
            Session session = iterator.next().get();
            if (session != null) {
                session.pausePopup();
            } else {
                iterator.remove();
            }
        }
    }

    @Override
    public void onResume() {
        enabled = true;

        // isIdle measures from this moment, so it reports false for 900 ms after each resume.
        lastShownTime = System.currentTimeMillis();
        countdown = 3;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Counts down one step per call. After onResume sets 3, the first two calls return true, and
     * the third drops the count to zero, runs hideTask and returns false. Later calls return false
     * without running it again until the count is reset.
     */
    public boolean consumeDelay() {
        if (countdown == 0) {
            return false;
        }
        --countdown;
        if (countdown == 0) {
            hideTask.run();
            return false;
        }
        return true;
    }

    public void hideAll() {
        Iterator<WeakReference<Session>> iterator = pendingRefs.iterator();
        while (iterator.hasNext()) {
            Session session = iterator.next().get();
            if (session != null) {
                session.hidePopup();
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Before any resume lastShownTime is 0, so this is true from the start.
     */
    protected boolean isIdle() {
        return System.currentTimeMillis() - lastShownTime > 900;
    }

    /**
     * Per-input state: the suggestion source, its popup and the flags that let a paused popup and
     * keyboard be restored.
     */
    static class Session implements ListPopup.DismissListener {

        final Activity activity;
        private final View anchor;
        final KeyboardAwareEditText input;
        final StickerSession suggestions = new StickerSession(8, true);
        /**
         * Set when the keyboard appears for this input and cleared when it hides; resumePopup
         * reopens the keyboard only when this is set.
         */
        boolean focusRequested = false;
        private boolean wasShowing = false;
        final ListPopup popup;
        /**
         * False between pausePopup and resumePopup. While it is false, focus events are ignored
         * and showSuggestions only marks wasShowing instead of showing the popup.
         */
        boolean active = true;
        /**
         * Set on resume; InputFocusListener ignores keyboard events that arrive within 900 ms of
         * this time.
         */
        long lastInputTime = 0L;

        /**
         * Keyword of a linked promotion in the current page of results. It is reported as closed
         * once, when the popup is hidden or the results change, and then cleared.
         */
        private String lastKeyword = null;

        private Session(Activity activity, View anchor, KeyboardAwareEditText input) {
            this.activity = activity;
            this.anchor = anchor;
            this.input = input;
            this.input.addTextChangedListener(new TextChangeListener(this));
            ImageStateHelper.setErrorState(this.input, new InputFocusListener(this));

            suggestions.setListener(new ListenerProxy(this));
            popup = new ListPopup(activity, new PopupClickListener(this), suggestions.items);
            popup.setOnDismissListener(this);
        }

        private void pausePopup() {
            this.active = false;

            // Captured before dismissing, so resumePopup knows whether to reopen the popup.
            this.wasShowing = popup.isShowing();
            InputMethodManager manager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard only when the input method is currently serving this input.
            if (manager != null && manager.isActive(input)) {
                manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
            if (wasShowing) {
                popup.dismiss();
            }
        }

        private void resumePopup() {
            this.active = true;
            this.lastInputTime = System.currentTimeMillis();

            if (this.focusRequested) {
                InputMethodManager manager =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(this.input, 0);
                }
            }
            // The x offset is 0 when suggestions.hasMore() is true and popup.getExtraOffset()
            // otherwise. The y offset moves the popup up by the anchor's height plus its own
            // height.
            if (wasShowing) {
                boolean endReached = suggestions.hasMore();
                popup.showAsDropDown(anchor, endReached? 0: popup.getExtraOffset(),
                        -anchor.getHeight() - popup.getHeight());
            }
        }

        void requerySuggestions() {
            suggestions.loadTrending();
        }

        void hidePopup() {
            // Suggestions are reset even when no popup is showing; the close report below is sent
            // only when a showing popup is actually dismissed.
            suggestions.reset();

            if (!popup.isShowing()) {
                return;
            }
            popup.dismiss();

            if (lastKeyword != null) {
                ValnezoCore.reportPromotion(lastKeyword, "close", "association_word_change",
                        null, null);
                lastKeyword = null;
            }
        }

        void showSuggestions() {
            // A keyword left over from the previous results is reported as closed before the new
            // results are handled.
            if (lastKeyword != null) {
                ValnezoCore.reportPromotion(lastKeyword, "close", "association_word_change",
                        null, null);
                lastKeyword = null;
            }

            // With no items or a finishing activity, a showing popup is hidden; otherwise nothing
            // happens.
            if (activity.isFinishing() || suggestions.items.size() == 0) {
                if (!popup.isShowing()) {
                    return;
                }
                hidePopup();
            } else if (suggestions.getPage() == 1) {
                lastKeyword = null;
                // A keyword is tracked only when the page holds exactly two items. Among those,
                // the last one whose frameData has type 2 and a link supplies it.
                if (suggestions.items.size() == 2) {
                    for (final StickerSession.StickerItem item2: suggestions.items) {
                        if (item2.frameData == null || item2.frameData.type != 2) {
                            continue;
                        }
                        if (item2.frameData.link != null) {
                            lastKeyword = item2.frameData.link.keyword;
                        }
                    }
                }

                // Passes the query to show() while suggestions.isEndReached() is false, and
                // expands the popup otherwise.
                if (!suggestions.isEndReached()) {
                    popup.show(suggestions.getQuery());
                } else {
                    popup.expand();
                }

                boolean endReached = suggestions.hasMore();
                // Width is popup.getScreenHeight() when hasMore() is true and
                // popup.getListOffset() otherwise; the same choice picks the offsets below.
                popup.setWidth(endReached? popup.getScreenHeight(): popup.getListOffset());

                if (active) {
                    if (!popup.isShowing()) {
                        popup.showAsDropDown(anchor, endReached? 0: popup.getExtraOffset(),
                                -anchor.getHeight() - popup.getHeight());
                        // The show event is counted only when the popup goes from hidden to
                        // showing, with the keyword "trending" when isEndReached() is true.
                        HashMap<String, Object> args = new HashMap<String, Object>(1);
                        args.put("keyword", suggestions.isEndReached()? "trending": suggestions.getQuery());
                        ValnezoCore.trackCount("gifSeachPopupShow", args);
                    } else {
                        // A popup that is already showing is repositioned and resized in place
                        // rather than shown again.
                        popup.update(anchor, endReached ? 0 : popup.getExtraOffset(),
                                -anchor.getHeight() - popup.getHeight(),
                                endReached ? popup.getScreenHeight() : popup.getListOffset(),
                                popup.getHeight());
                    }
                } else {
                    // While paused, this only records that the popup should appear, so resumePopup
                    // shows it on resume.
                    wasShowing = true;
                }
            } else {
                popup.reset();
            }
        }

        /**
         * Calls loadMore on the suggestion source each time the popup is dismissed.
         */
        @Override
        public void onDismiss() {
            suggestions.loadMore();
        }
    }

    /**
     * Receives StickerSession callbacks and hands them to the main handler as UpdateTask or
     * RefreshTask. It holds the Session through a weak reference, so the proxy alone does not keep
     * it alive.
     */
    static class ListenerProxy implements StickerSession.Listener {

        final WeakReference<Session> owner;
        private final Runnable updateTask = new UpdateTask(this);
        private final Runnable refreshTask = new RefreshTask(this);

        private ListenerProxy(Session session) {
            owner = new WeakReference<Session>(session);
        }

        @Override
        public void onLoaded(StickerSession session, FrameData[] frames) {
            // The frames argument is not used here, and the same UpdateTask instance is posted for
            // every load.
            ExecutorUtils.mainHandler.post(updateTask);
        }

        @Override
        public void onCleared() {
            ExecutorUtils.mainHandler.post(refreshTask);
        }
    }
}
