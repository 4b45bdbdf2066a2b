/*
 * Turns the apps list into fixed-width cells: onCreateViewHolder inflates layoutRes and sizes each
 * cell to a third of widthPixels, and onBindViewHolder picks, per position, between the add-more
 * cell, the refresh hint and a rating from PerformanceItem.rate. The data and listeners are public
 * properties read at bind or tap time. Setting them redraws nothing here, so whoever sets them
 * must notify the adapter before the cells on screen change.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.performance.PerformanceItem
import app.result.SpeedTestResult
import meteor.test.and.grade.internet.connection.speed.R
import meteor.test.and.grade.internet.connection.speed.customviews.CircularTextView

/**
 * The speed-test screen's row of app uses, each rated against the newest speed test; an entry
 * that is not an app is the "add more" cell. Rows are a third of the screen wide.
 */
class AppAdapter(
    private val layoutRes: Int,
    private val context: Context?,
    private val widthPixels: Int
) : RecyclerView.Adapter<AppAdapter.ViewHolder>() {

    /** Told when a row is tapped. */
    interface OnItemClickListener {
        fun onItemClick(position: Int, item: Any) {}
    }

    /** Told when an app's rating is tapped for its explanation. */
    interface InfoDialogListener {
        fun onInfoRequested(app: PerformanceItem) {}
    }

    /** While false, rows ask for a new test instead of showing a rating. */
    var hideRefreshHint: Boolean = true

    /** The stored speed tests, newest first; the first one rates the apps. */
    var speedTests: List<SpeedTestResult> = emptyList()

    /**
     * PerformanceItem entries bind as app rows; any other object, of whatever type, binds as the
     * add-more cell.
     */
    var apps: List<Any> = emptyList()

    var itemClickListener: OnItemClickListener? = null

    var infoDialogListener: InfoDialogListener? = null

    /**
     * The !! makes a layout lacking appName or appRating fail when the holder is created rather
     * than at binding.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.appName)!!
        val ratingView: CircularTextView = view.findViewById(R.id.appRating)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context ?: parent.context).inflate(layoutRes, parent, false)
        // Integer division: a widthPixels of 1080 gives 360 px cells, while 1000 gives 333 px, so
        // three cells can fall a pixel short of the width.
        view.layoutParams = ViewGroup.LayoutParams(widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = apps[position]
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(position, item) }
        if (item !is PerformanceItem) {
            holder.nameView.setText(R.string.add_more_apps)
            // Hidden explicitly because holders are recycled, and this one may have shown a rating
            // or the hint before.
            holder.ratingView.visibility = View.GONE
            return
        }
        holder.nameView.text = item.name
        val latest = speedTests.firstOrNull()
        // The branch order sets precedence: the refresh hint wins even when tests are stored, and
        // a rating appears only when hideRefreshHint is true and speedTests is not empty.
        when {
            !hideRefreshHint -> {
                holder.ratingView.visibility = View.VISIBLE
                holder.ratingView.setText(R.string.refresh_hint)
            }
            latest == null -> holder.ratingView.visibility = View.GONE
            else -> {
                holder.ratingView.visibility = View.VISIBLE
                // Only the first test counts: with speedTests of [newest, older], older never
                // affects the rating.
                holder.ratingView.setPerformance(item.rate(latest))
                holder.ratingView.setOnClickListener { infoDialogListener?.onInfoRequested(item) }
            }
        }
    }

    override fun getItemCount(): Int = apps.size
}
