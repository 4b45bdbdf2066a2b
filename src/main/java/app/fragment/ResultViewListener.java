package app.fragment;

/**
 * A view showing one speed-test result, whose time text the result's presenter refreshes.
 */
public interface ResultViewListener {
}
