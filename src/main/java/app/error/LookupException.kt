/*
 * Declares an Exception subclass carrying just a message; the empty body adds no members.
 */
package app.error

public class LookupException(msg: String) : Exception(msg) { }
