package app.di.dsl

import definition.BeanDefinition
import definition.Options
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier

/**
 * A set of definitions declared together. Definitions of a module live in the root scope; its two
 * flags apply to every definition it makes options for.
 */
class ModuleBuilder(val isCreatedAtStart: Boolean, val override: Boolean) {

    /** The module's definitions; one per type, qualifier and scope. */
    val definitions = HashSet<BeanDefinition<*>>()

    /** The scope the module's definitions belong to: the container's root scope, named "_root_". */
    val scopeQualifier: Qualifier = StringQualifier("_root_")

    /** Options for one definition: each flag is on when the definition or the module sets it. */
    fun makeOptions(override: Boolean, createdAtStart: Boolean): Options =
        Options(isCreatedAtStart = this.isCreatedAtStart || createdAtStart, override = this.override || override)
}
