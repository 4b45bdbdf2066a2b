package app.mapper

/**
 * The remote-config settings object held by FirebaseConfigSource (bound once in Koin).
 */
class FirebaseConfigMapper
