/*
 * Splits the help monster's two taps into separate callbacks: closing it and opening help.
 */
package app.fragment;

/**
 * Told when the user taps the help monster or its close button.
 */
public interface MonsterCallback {
    void turnMonsterOff();

    void showHelpDialog();
}
