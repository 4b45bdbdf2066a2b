package app.measurement

/** One result a measurement scan produces, handed to its ScanListener. */
interface Measurement
