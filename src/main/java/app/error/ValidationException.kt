/*
 * Declares an Exception subclass with an empty body, keeping only the message passed to Exception.
 */
package app.error

public class ValidationException(msg: String) : Exception(msg) { }
