// Stand-in for the merged static helpers that the shrunk build filed under androidx.appcompat.R:
// Kotlin callers write R.style.f(...), Java callers R$style.f(...); each nested name is an object
// with static members, so both forms reach the same code.
@file:Suppress("ClassName")

package androidx.appcompat

object R {
    @JvmStatic val style get() = `R$style`
    @JvmStatic val id get() = `R$id`
    @JvmStatic val drawable get() = `R$drawable`
    @JvmStatic val string get() = `R$string`
    @JvmStatic val dimen get() = `R$dimen`
}

object `R$style`

object `R$id`

object `R$drawable`

object `R$string`

object `R$dimen`
