/*
 * Builds its views from the manager's dialog layer at construction. A card made before the
 * manager's attachTo therefore has no views, and every display on it returns at once. The show
 * methods set the text and the type and end in display. display places the card away from its
 * anchor and clear of the monster, then hands it to showDialog, which shows it now or queues it.
 * Button listeners are wrapped by closing, which moves the manager on only while this card is
 * current.
 */
package dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import meteor.test.and.grade.internet.connection.speed.R;

/**
 * A tip card the help monster shows on its manager's dialog layer: a title, a message, optional
 * extension views, a positive button and an optional secondary button. Either button closes the
 * card after its own listener ran (showing the next waiting card, if any), unless that listener
 * already moved the manager on. state is
 * nonzero while the card is shown; type 1 cards wait for a button, type 0 cards also close on a
 * tap outside.
 */
public class InfoDialog {
    public final DialogManager manager;
    /**
     * The manager's layer as it was at construction; a null layer leaves the card without views.
     */
    public final View overlay;
    public final View rootView;
    public final Button okButton;
    public final Button secondaryButton;
    /**
     * The views added by showWithView, kept so that clearExtensions removes exactly those.
     */
    public final List<View> extensionViews = new ArrayList<>();
    public LinearLayout extensionLayout;
    /**
     * When set, display puts the card in the half of the screen away from this view.
     */
    public View anchorView;
    public String title;
    public String message;
    /**
     * Becomes 1 once the manager has made this card current and 0 after hideCurrent; a queued card
     * keeps its earlier value.
     */
    public int state;
    /**
     * Set by every display: 0 lets a tap on the layer close the card, 1 does not.
     */
    public int type;

    private final TextView titleView;
    private final TextView messageView;

    public InfoDialog(DialogManager manager) {
        this.manager = manager;
        this.overlay = manager != null ? manager.overlay : null;
        if (overlay != null) {
            // Inflated against the layer without attaching, so the manager adds it only when the
            // card is shown.
            rootView = LayoutInflater.from(overlay.getContext()).inflate(R.layout.monster_info_dialog, manager.overlay, false);
            titleView = rootView.findViewById(R.id.infoDialogTitle);
            messageView = rootView.findViewById(R.id.infoDialogMessage);
            okButton = rootView.findViewById(R.id.infoDialogOkButton);
            secondaryButton = rootView.findViewById(R.id.infoDialogSecondaryButton);
            extensionLayout = rootView.findViewById(R.id.layoutExtension);
            // Defaults are the general title and message and a positive button whose only effect
            // is closing the card.
            title = overlay.getContext().getString(R.string.monster_dialog_title_general);
            message = overlay.getContext().getString(R.string.monster_dialog_message_general);
            setPositiveButton(overlay.getContext().getString(R.string.got_it), null);
        } else {
            // Without a layer every view stays null, and the setters and display check for that
            // and do nothing.
            rootView = null;
            titleView = null;
            messageView = null;
            okButton = null;
            secondaryButton = null;
        }
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        if (okButton == null) {
            return;
        }
        okButton.setText(text);
        // Enabled on every call, so a button disabled elsewhere becomes tappable again.
        okButton.setEnabled(true);
        okButton.setOnClickListener(closing(listener));
    }

    public void setSecondaryButton(String text, View.OnClickListener listener) {
        if (secondaryButton == null) {
            return;
        }
        secondaryButton.setText(text);
        // Made visible only here, so later displays keep it visible.
        secondaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setOnClickListener(closing(listener));
    }

    /**
     * The card's own listener runs first. The manager then moves on only if this card is still
     * current, so a listener that already called next or dismiss does not make it skip a queued
     * card.
     */
    private View.OnClickListener closing(View.OnClickListener listener) {
        return v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            if (manager.current == this) {
                // With a card waiting, next shows it; otherwise dismiss closes the layer.
                if (manager.hasNext()) {
                    manager.next();
                } else {
                    manager.dismiss();
                }
            }
        };
    }

    /** Drops the extension views of an earlier display. */
    public void clearExtensions() {
        // Only the views this card added are removed; the layout's own children stay.
        if (extensionLayout != null) {
            for (View view : extensionViews) {
                extensionLayout.removeView(view);
            }
        }
        extensionViews.clear();
    }

    /**
     * Title and message are stored first because display reads them, also when next shows a queued
     * card later.
     */
    public void show(String title, String message, int type) {
        this.title = title;
        this.message = message;
        display(type);
    }

    /** Shows the card as it stands, with the given positive button. */
    public void show(String buttonText, View.OnClickListener listener) {
        // Keeps the current title and message and uses type 0, so a tap outside closes the card.
        setPositiveButton(buttonText, listener);
        display(0);
    }

    public void showWithView(String title, String message, View view) {
        // Earlier extension views are removed first, so at most one view added here is on the
        // card.
        clearExtensions();
        if (extensionLayout != null && view != null) {
            extensionViews.add(view);
            extensionLayout.addView(view);
        }
        // Type 1: a card carrying an extra view closes only through a button.
        show(title, message, 1);
    }

    /** Puts the card on the manager's dialog layer, or queues it behind the one shown. */
    public void display(int type) {
        // A card built without a layer has nothing to show.
        if (rootView == null) {
            return;
        }
        this.type = type;
        titleView.setText(title);
        messageView.setText(message);
        // Full width, content height and placed at the bottom unless the anchor moves it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (anchorView != null) {
            // The card goes to the half of the screen the anchor is not in, leaving it in view.
            int[] at = new int[2];
            anchorView.getLocationInWindow(at);
            // Example: an anchor whose top is at 1500 px with height 100 has its middle at 1550; a
            // 2000 px root has its half at 1000, so the card goes to the top.
            int anchorMiddle = at[1] + anchorView.getHeight() / 2;
            params.gravity = anchorMiddle > overlay.getRootView().getHeight() / 2 ? Gravity.TOP : Gravity.BOTTOM;
        }
        // The card keeps clear of the monster in the bottom corner.
        int margin = rootView.getResources().getDimensionPixelSize(R.dimen.monster_margin);
        int monsterSpace = rootView.getResources().getDimensionPixelSize(R.dimen.monster_size) + 2 * margin;
        // Only a bottom card gets the larger bottom margin: with a 16 px margin and a 56 px
        // monster that is 56 + 32 = 88 px, while a top card keeps 16 px on all sides.
        params.setMargins(margin, margin, margin, params.gravity == Gravity.BOTTOM ? monsterSpace : margin);
        rootView.setLayoutParams(params);
        manager.showDialog(this);
        // showDialog may only queue the card, so state becomes 1 only when the card actually
        // became current.
        if (manager.current == this) {
            state = 1;
        }
    }
}
