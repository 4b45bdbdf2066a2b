package com.raltatia.sdk.common.measurements.videotest.customexoplayer

import com.google.android.exoplayer2.ExoPlayerLibraryInfo

/**
 * Check the ExoPlayer library version included in the host App via ExoPlayerLibraryInfo reflection
 */
class ExoPlayerVersionChecker(variant: Int) {

    /**
     * Returns 0 when the class or field cannot be read, so every isVersionBelow check then reports
     * true.
     */
    val versionInt: Int
        get() {
            var version = 0
            try {
                val libraryInfoClazz = Class.forName(ExoPlayerLibraryInfo::class.java.name)
                // VERSION_INT is static, so the object passed to getInt is ignored.
                version = libraryInfoClazz.getDeclaredField("VERSION_INT").getInt(libraryInfoClazz)
            } catch (e: Exception) {
            }

            return version
        }

    val versionName: String?
        get() {
            var versionName: String? = null
            try {
                val libraryInfoClazz = Class.forName(ExoPlayerLibraryInfo::class.java.name)
                versionName = libraryInfoClazz.getDeclaredField("VERSION").get(libraryInfoClazz) as String
            } catch (e: Exception) {
            }
            return versionName
        }

    fun isVersionBelow2012(): Boolean {
        // 2.12.0 reads as 2012000 here; for example, 2.11.8 gives 2011008, which is below.
        return this.versionInt < 2012000
    }

    fun isVersionBelow2013(): Boolean {
        return this.versionInt < 2013000
    }

    fun isVersionBelow2014(): Boolean {
        return this.versionInt < 2014000
    }

    fun isVersionBelow2016(): Boolean {
        return this.versionInt < 2016000
    }

    /**
     * Invokes the first of [methods] that can be called on [obj], or returns [defaultValue] if none can.
     */
    fun <T> invokeFirstMethod(clazz: String?, methods: Array<String>, obj: Any?, defaultValue: T? = null): T? {
        // Names are tried in order, and the first call that succeeds returns at once.
        methods.forEach { method ->
            try {
                // A null clazz becomes "null", which fails the lookup and ends in defaultValue.
                val methodObj = Class.forName(clazz.toString()).getMethod(method)

                // The cast is unchecked, so a wrong T fails only where the caller uses the result.
                @Suppress("UNCHECKED_CAST")
                return methodObj.invoke(obj) as T
            } catch (e: NoClassDefFoundError) {
                //This one failed because the class could not be found
            } catch (e: Exception) {
                //This one failed because the method could not be found or invoked
            }
        }
        // This is also reached when methods is empty.
        return defaultValue
    }


}
