/*
 * save inserts the row through the DAO, then writes the returned id onto the result, so the
 * caller's object matches its stored row.
 */
package speedtest

import app.choice.CacheDao
import app.result.SpeedTestResult

/**
 * Stores finished speed-test results.
 */
class ServiceWrapper(val cacheDao: CacheDao) {

    /** Stores the result and gives it the id of its new row. */
    fun save(result: SpeedTestResult): Long {
        val id = cacheDao.insertItem(result)
        result.id = id
        return id
    }
}
