// Stand-in for koin-android's Scope.androidContext/androidApplication: the Context and Application registered by KoinApplication.androidContext.
package org.koin.android.ext.koin

import android.app.Application
import android.content.Context
import org.koin.core.scope.Scope

fun Scope.androidContext(): Context = get()

fun Scope.androidApplication(): Application = get()
