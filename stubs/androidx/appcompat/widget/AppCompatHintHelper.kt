// Stand-in for the static helper the shrunk build filed as androidx.appcompat.widget.AppCompatHintHelper: it builds a dependency-injection module.
package androidx.appcompat.widget

import app.di.dsl.ModuleBuilder

object AppCompatHintHelper {
    /**
     * Builds a module and runs its declaration on it. A set bit in mask means the argument was left
     * at its default (bit 1: createdAtStart, bit 2: override), and the default is false.
     */
    @JvmStatic
    fun c(createdAtStart: Boolean, override: Boolean, declaration: ModuleBuilder.() -> Unit, mask: Int): ModuleBuilder {
        val atStart = if (mask and 1 != 0) false else createdAtStart
        val overrides = if (mask and 2 != 0) false else override
        return ModuleBuilder(atStart, overrides).apply(declaration)
    }
}
