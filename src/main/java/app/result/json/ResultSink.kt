package app.result.json

/**
 * Where task results go; one shared instance per dependency container, starting with the given
 * receiver, or none.
 */
class ResultSink(var receiver: Any?)
