/*
 * Holds what the container needs to build one type and find it again. equals and hashCode read
 * only the primary type, the qualifier and the scope qualifier. Two definitions that differ just
 * in builder, kind, secondary types or options therefore count as equal.
 */
package definition

import app.di.dsl.DefinitionKind
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * How the container builds one type: the scope it lives in, the type and optional qualifier it is
 * found under, the function that builds it, whether it is shared, the other types it is also
 * found under and its options. Two definitions are the same when type, qualifier and scope match.
 */
class BeanDefinition<T>(
    val scopeQualifier: Qualifier,
    val primaryType: KClass<*>,
    val qualifier: Qualifier?,
    val definition: Scope.(ParametersHolder) -> T,
    val kind: DefinitionKind,
    val secondaryTypes: List<KClass<*>>,
    val options: Options,
) {
    /** Every type this definition is found under, the primary type first. */
    val types: List<KClass<*>> get() = listOf(primaryType) + secondaryTypes

    override fun equals(other: Any?): Boolean =
        other is BeanDefinition<*> && primaryType == other.primaryType &&
            qualifier == other.qualifier && scopeQualifier == other.scopeQualifier

    /**
     * Combines the same three fields that equals compares, so equal definitions hash alike; a null
     * qualifier adds 0.
     */
    override fun hashCode(): Int = (primaryType.hashCode() * 31 + (qualifier?.hashCode() ?: 0)) * 31 + scopeQualifier.hashCode()

    /**
     * Without a qualifier only the kind and the class name show, as in "[<kind>:
     * 'java.lang.String']".
     */
    override fun toString(): String =
        "[$kind: '${primaryType.java.name}'" + (qualifier?.let { ",qualifier:$it" } ?: "") + "]"
}
