package dialog

/**
 * Title and message of a tip, kept as a view's tag so the tip can be shown for that view.
 */
data class DialogTag(val title: String, val message: String)
