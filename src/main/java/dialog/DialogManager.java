/*
 * Lays a dimming layer that takes taps, and the monster view, over a screen's root, then runs
 * deferred work when the root's posted runnable fires. Dialogs reach the screen through
 * showDialog: the first one becomes current and the layer turns visible, and any other is queued
 * once. next and dismiss both go through hideCurrent, which clears current, resets the card's
 * state and hides the layer. A following card therefore has to pass through showDialog again to
 * appear. Monster taps go to listener.
 */
package dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayDeque;

import app.fragment.DialogCallback;
import app.fragment.MonsterCallback;
import app.settings.AppSettings;
import meteor.test.and.grade.internet.connection.speed.R;

/**
 * The help monster of the main screen and the tip dialogs it speaks. attachTo puts the monster
 * and a dialog layer over a screen's root view; once that is laid out the manager is ready and
 * runs the waiting pendingAction and callback. One dialog shows at a time; dialogs displayed
 * meanwhile wait in a queue for next().
 */
public class DialogManager {

    /** Work that shows a dialog once the manager is ready. */
    public interface Action {
        /**
         * Called from the runnable posted in attachTo, after ready has been set true.
         */
        void perform();
    }

    /**
     * Receives the monster's help and close taps; while it is null those taps do nothing.
     */
    public MonsterCallback listener;
    /**
     * Run only by the post in attachTo, so it has to be set before that post fires to be run by
     * the manager.
     */
    public Action pendingAction;
    /**
     * Told onReady right after pendingAction has run; reset clears it.
     */
    public DialogCallback callback;
    /**
     * Set true only in the post from attachTo; nothing here sets it back to false.
     */
    public boolean ready;

    /**
     * Null until attachTo, which is why show, hide and highlight check it first.
     */
    public View monsterView;
    public FrameLayout overlay;
    /**
     * The card on the layer now, or null when none is shown; cards compare it with themselves to
     * learn whether they are the one shown.
     */
    public InfoDialog current;
    /**
     * Cards waiting to show, oldest first; showDialog adds a card only if it is not already here.
     */
    public final ArrayDeque<InfoDialog> queue = new ArrayDeque<>();

    public void attachTo(ViewGroup rootView) {
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());

        // The layer starts hidden and clickable, so while shown it takes every tap meant for the
        // screen below.
        overlay = new FrameLayout(rootView.getContext());
        overlay.setBackgroundColor(0x66000000);
        overlay.setVisibility(View.GONE);
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> {
            // A tip closes on a tap outside it; a question (type 1) waits for its buttons.
            if (current != null && current.type == 0) {
                dismiss();
            }
        });
        // The layer is added before the monster, so the monster draws above it.
        rootView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated without attaching, so the bottom-end params with equal margins set below are
        // the ones used.
        monsterView = inflater.inflate(R.layout.monster_view, rootView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        int margin = rootView.getResources().getDimensionPixelSize(R.dimen.monster_margin);
        params.setMargins(margin, margin, margin, margin);
        rootView.addView(monsterView, params);
        monsterView.findViewById(R.id.monsterButton).setOnClickListener(v -> {
            if (listener != null) {
                listener.showHelpDialog();
            }
        });
        monsterView.findViewById(R.id.monsterCloseButton).setOnClickListener(v -> {
            if (listener != null) {
                listener.turnMonsterOff();
            }
        });

        // ready is set before pendingAction runs, so the action and the callback both see
        // isReady() true.
        rootView.post(() -> {
            ready = true;
            if (pendingAction != null) {
                pendingAction.perform();
            }
            if (callback != null) {
                callback.onReady();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Whether the user wants the monster shown. */
    public boolean isEnabled() {
        // Reads the setting on every call; it does not show or hide the monster by itself.
        return AppSettings.getInstance().isMonsterEnabled();
    }

    public void show() {
        if (monsterView != null) {
            monsterView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (monsterView != null) {
            monsterView.setVisibility(View.GONE);
        }
    }

    public void showMonster() {
        show();
    }

    public void hideMonster() {
        hide();
    }

    /** Makes the monster bounce to draw the eye to the help it has. */
    public void highlight() {
        // Nothing is animated before attachTo or while the monster is hidden.
        if (monsterView == null || monsterView.getVisibility() != View.VISIBLE) {
            return;
        }
        AnimatorSet bounce = new AnimatorSet();
        // Both axes share the keyframes 1, 1.3, 1, 1.3, 1, so within 1200 ms the monster swells by
        // 30% and back twice.
        bounce.playTogether(
                ObjectAnimator.ofFloat(monsterView, View.SCALE_X, 1f, 1.3f, 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(monsterView, View.SCALE_Y, 1f, 1.3f, 1f, 1.3f, 1f));
        bounce.setDuration(1200);
        bounce.start();
    }

    /** With automatic tips off, the monster only points at the help it has. */
    public void onTipsDisabled() {
        highlight();
    }

    public boolean hasNext() {
        return !queue.isEmpty();
    }

    /** Closes the shown dialog and shows the next waiting one. */
    public void next() {
        // hideCurrent runs first so that current is null when the polled card calls showDialog,
        // which would otherwise queue it again.
        hideCurrent();
        InfoDialog following = queue.poll();
        if (following != null) {
            // The card is shown again with the type it last had, which reapplies its title,
            // message and placement.
            following.display(following.type);
        }
    }

    /** Closes the shown dialog and drops the waiting ones. */
    public void dismiss() {
        // The queue is emptied first so that nothing follows the closed card.
        queue.clear();
        hideCurrent();
    }

    /** Back to no dialog and no waiting work, as when another tab is chosen. */
    public void reset() {
        // If the post from attachTo has not run yet, clearing callback makes it skip onReady.
        callback = null;
        dismiss();
    }

    void showDialog(InfoDialog dialog) {
        // While another card is shown, this one waits once at the end of the queue; a call for the
        // card already shown goes on and shows it again.
        if (current != null && current != dialog) {
            if (!queue.contains(dialog)) {
                queue.add(dialog);
            }
            return;
        }
        current = dialog;
        // The card's view is added only when it has no parent, since adding a view that already
        // has one throws.
        if (dialog.rootView.getParent() == null) {
            overlay.addView(dialog.rootView);
        }
        overlay.setVisibility(View.VISIBLE);
        // The layer moves in front of the root's other children and then the monster moves in
        // front of the layer, keeping the monster tappable above a shown card.
        overlay.bringToFront();
        if (monsterView != null) {
            monsterView.bringToFront();
        }
    }

    private void hideCurrent() {
        // current is cleared before the view is removed; state 0 marks the card as not shown.
        InfoDialog shown = current;
        current = null;
        if (shown != null) {
            shown.state = 0;
            if (overlay != null) {
                overlay.removeView(shown.rootView);
            }
        }
        // The layer is hidden even when no card was shown, so after any close the layer is gone.
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }
}
