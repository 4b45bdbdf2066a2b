// Stand-in for the merged static helpers that the shrunk build filed under
// androidx.appcompat.resources.R: Kotlin callers write R.drawable.a(...), Java callers
// R$drawable.c(...).
@file:Suppress("ClassName")

package androidx.appcompat.resources

object R {
    @JvmStatic val drawable get() = `R$drawable`
}

object `R$drawable` {
    /** The Android Context declared in the dependency container, looked up from the given scope. */
    @JvmStatic
    fun a(scope: org.koin.core.scope.Scope): android.content.Context =
        scope.get(android.content.Context::class, null, null)

    /** The given text as a string. */
    @JvmStatic
    fun c(text: Any?): String = text.toString()
}
