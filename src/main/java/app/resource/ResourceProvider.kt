package app.resource

/** Provides a resource of type [T] to the listeners that ask for it. */
interface ResourceProvider<T> {
    /** Marks a class that takes the provided resource. */
    interface Listener

    /** Subscribes a taker of the resource. */
    fun addListener(listener: T)

    /** The subscribed takers, in the order they subscribed. */
    fun listeners(): List<T>
}
