/*
 * Tells the container whether a definition is built once or on every lookup.
 */
package app.di.dsl

/** Single: one shared instance per container. Factory: a new instance on every lookup. */
enum class DefinitionKind {
    Single,
    Factory,
}
