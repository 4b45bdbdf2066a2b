// Stand-in for Firebase's internal.DataCollectionConfigStorage: the app's automatic data-collection
// flag, kept in the app's shared preferences under its persistence key.
package com.google.firebase.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.events.Publisher;

public class DataCollectionConfigStorage {
    public final SharedPreferences sharedPreferences;
    public final Publisher publisher;

    public DataCollectionConfigStorage(Context applicationContext, String persistenceKey, Publisher publisher) {
        // Unlike the library, this reads no stored flag or manifest default.
        this.sharedPreferences = applicationContext.getSharedPreferences(
                "com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
        this.publisher = publisher;
    }
}
