package app.datetime

/**
 * Source of the SDK's date and time readings, handed to the classes that stamp their records.
 */
class DateTimeRepository
