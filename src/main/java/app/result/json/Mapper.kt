/*
 * Declares a reversible conversion: encode goes one way, and decode goes back.
 */
package app.result.json

/**
 * Converts values both ways: encode from I to O, decode back from O to I.
 */
interface Mapper<I, O> {
    fun encode(input: I): O

    fun decode(input: O): I
}
