// Stand-in for the merged static helpers that the shrunk build filed under
// androidx.appcompat.resources.R: Kotlin callers write R.drawable.a(...), Java callers
// R$drawable.c(...).
@file:Suppress("ClassName")

package androidx.appcompat.resources

object R {
    @JvmStatic val drawable get() = `R$drawable`
}

object `R$drawable`
