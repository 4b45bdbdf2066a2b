// Stand-in for the merged static helpers that the shrunk build filed under androidx.appcompat.R:
// Kotlin callers write R.id.k(...), Java callers R$style.f(...); each nested name is an object
// with static members, so both forms reach the same code.
@file:Suppress("ClassName")

package androidx.appcompat

object R {
    @JvmStatic val style get() = `R$style`
    @JvmStatic val id get() = `R$id`
    @JvmStatic val drawable get() = `R$drawable`
    @JvmStatic val string get() = `R$string`
    @JvmStatic val dimen get() = `R$dimen`
}

object `R$style` {
    /** Logs a caught failure as an error under the caller's tag. */
    @JvmStatic
    fun f(tag: String, throwable: Throwable) {
        android.util.Log.e(tag, throwable.message ?: throwable.javaClass.name, throwable)
    }
}

object `R$id` {
    /**
     * Adds a definition to a module's set. A definition already there is replaced only when the
     * new one may override it; otherwise adding it again is an error.
     */
    @JvmStatic
    fun a(definitions: java.util.HashSet<definition.BeanDefinition<*>>, bean: definition.BeanDefinition<*>) {
        if (!definitions.add(bean)) {
            check(bean.options.override) { "Definition $bean is already declared and may not be overridden" }
            definitions.remove(bean)
            definitions.add(bean)
        }
    }

    // Optional JSON readers: a missing key or a JSON null gives null; a value of another type
    // throws JSONException like the plain getters.
    private inline fun <T> present(json: org.json.JSONObject, key: String, read: () -> T): T? =
        if (json.has(key) && !json.isNull(key)) read() else null

    /** Optional Boolean. */
    @JvmStatic
    fun d(json: org.json.JSONObject, key: String): Boolean? =
        present(json, key) { json.getBoolean(key) }

    /** Optional Double. */
    @JvmStatic
    fun e(json: org.json.JSONObject, key: String): Double? =
        present(json, key) { json.getDouble(key) }

    /** Optional Float. */
    @JvmStatic
    fun f(json: org.json.JSONObject, key: String): Float? =
        present(json, key) { json.getDouble(key).toFloat() }

    /** Optional Int. */
    @JvmStatic
    fun g(json: org.json.JSONObject, key: String): Int? =
        present(json, key) { json.getInt(key) }

    /** Optional Long. */
    @JvmStatic
    fun h(json: org.json.JSONObject, key: String): Long? =
        present(json, key) { json.getLong(key) }

    /** Optional String. */
    @JvmStatic
    fun i(json: org.json.JSONObject, key: String): String? =
        present(json, key) { json.getString(key) }

    /** Puts the value under the key only when it is not null. */
    @JvmStatic
    fun k(json: org.json.JSONObject, key: String, value: Any?) {
        if (value != null) json.put(key, value)
    }

    /** A list of strings as a JSON array, in list order. */
    @JvmStatic
    fun n(list: List<String>): org.json.JSONArray =
        org.json.JSONArray().apply { list.forEach { put(it) } }

    /** A JSON array's elements as strings, in array order. */
    @JvmStatic
    fun o(array: org.json.JSONArray): List<String> =
        (0 until array.length()).map { array.getString(it) }
}

object `R$drawable` {
    /** The device's total memory in bytes, or -1 when it cannot be read. */
    @JvmStatic
    fun a(context: android.content.Context): Long {
        val manager = context.getSystemService(android.content.Context.ACTIVITY_SERVICE)
            as? android.app.ActivityManager ?: return -1L
        val info = android.app.ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return if (info.totalMem > 0) info.totalMem else -1L
    }

    /** The API level the app targets, or -1 when it cannot be read. */
    @JvmStatic
    fun d(context: android.content.Context): Int =
        context.applicationInfo?.targetSdkVersion ?: -1

    /** Puts the value under the key only when it is not null. */
    @JvmStatic
    fun e(map: java.util.HashMap<String, Any?>, key: String, value: Any?) {
        if (value != null) map[key] = value
    }
}

object `R$string` {
    /** Sleeps for the given milliseconds; an interrupt ends the sleep early and stays set on the thread. */
    @JvmStatic
    fun e(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }
}

object `R$dimen` {
    /** Closes the stream if there is one, ignoring any failure to close it. */
    @JvmStatic
    fun a(closeable: java.io.Closeable?) {
        if (closeable == null) return
        try {
            closeable.close()
        } catch (e: Exception) {
        }
    }
}
