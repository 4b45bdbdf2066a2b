/*
 * Keeps a fixed catalogue of app uses and the user's ordered choice of them. The choice is stored
 * as one row per use, holding its name and its position. getApps rebuilds the order by walking the
 * catalogue, looking each name up and sorting by position. setApps clears all rows before writing
 * the new ones, so nothing of an earlier choice is kept.
 */
package app.performance

import android.content.Context
import app.items.Item
import app.result.CachedValue
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase

/**
 * The app uses a speed test is rated for: a fixed catalogue of uses with what each needs, and the
 * user's choice of them (kept in the app_choice table, in order).
 */
class AppRepository(private val context: Context) {

    /** Every use the user can choose; speeds in kbit/s, latency in ms. */
    val catalogue: List<PerformanceItem> = listOf(
        PerformanceItem("Web browsing", 1000, 250, 300),
        PerformanceItem("Email", 250, 100, 500),
        PerformanceItem("Music streaming", 500, 64, 500),
        PerformanceItem("Video calls", 1500, 1500, 150),
        PerformanceItem("HD video", 5000, 250, 400),
        PerformanceItem("4K video", 25000, 250, 400),
        PerformanceItem("Online gaming", 3000, 1000, 60),
        PerformanceItem("Cloud backup", 5000, 5000, 500),
    )

    /**
     * Fetches the DAO from the database on each call rather than holding it.
     */
    private fun dao() = SpeedTestDatabase.getInstance(context).appChoiceDao()

    /**
     * The chosen uses in the user's order, one [Item] each; before the user has chosen any, the
     * first [DEFAULT_COUNT] of the catalogue.
     */
    fun getApps(): List<Item> {
        // Only catalogue names are looked up, so a stored name outside the catalogue is never
        // returned. Example: rows for Email at 0 and HD video at 1 give [Email, HD video].
        val chosen = catalogue
            .mapNotNull { app -> dao().findByName(app.name)?.let { app to it.value } }
            .sortedBy { it.second }
            .map { Item(it.first) }
        // Example: with no rows, the default is Web browsing, Email, Music streaming and Video
        // calls.
        return if (chosen.isEmpty()) catalogue.take(DEFAULT_COUNT).map { Item(it) } else chosen
    }

    /** Replaces the user's choice by the given uses, in that order. */
    fun setApps(apps: List<PerformanceItem>) {
        val dao = dao()
        // An empty list leaves no rows, so getApps then returns the default four again.
        dao.deleteAll()
        // The list index becomes the stored position that getApps sorts by.
        apps.forEachIndexed { position, app -> dao.insert(CachedValue(app.name, position)) }
    }

    companion object {
        const val DEFAULT_COUNT = 4
    }
}
