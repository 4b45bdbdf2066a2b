/*
 * Declares a one-way conversion from an input value to an output.
 */
package app.result.json

/**
 * Turns one value into another, one way.
 */
interface Callback<I, O> {
    fun map(input: I): O
}
