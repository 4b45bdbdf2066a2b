package app.measurement

import app.repository.LocationRepository
import trigger.TriggerHolder

/**
 * Base class for location subscribers.
 */

internal abstract class LocationSubscriberBase(protected val locationRepository: LocationRepository) : TriggerHolder()
