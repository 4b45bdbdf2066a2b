package app.result.model

/**
 * A speed measurement that moved no data; its report always carries a speed of 0.
 */
class ZeroSpeedResult
