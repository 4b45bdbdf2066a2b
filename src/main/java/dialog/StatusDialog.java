package dialog;

/**
 * The type of the main screen's status-dialog slot; the screen declares the slot and never fills
 * it.
 */
public class StatusDialog {
}
