/*
 * Declares an Exception subclass that passes its single string straight to Exception as the
 * message.
 */
package app.error

public class InputException(s: String) : Exception(s)
