/*
 * Declares an Exception subclass that keeps a message plus the given parent exception as its
 * cause.
 */
package app.error

public class WrappedException (msg: String, parent: Exception) : Exception( msg, parent )
