/*
 * Declares an Exception subclass whose only data is the message handed to Exception.
 */
package app.error

public class FailureException (str: String ) : Exception( str )
