/*
 * Declares an Exception subclass that stores nothing beyond the message string given to Exception.
 */
package app.error

class StateException (s: String) : Exception( s )
