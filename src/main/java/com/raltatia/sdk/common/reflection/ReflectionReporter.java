/*
 * Reflects an object through RecursiveReflector into a JSON object keyed by its simple class name,
 * and counts the leaves of such nested JSON trees.
 */
package com.raltatia.sdk.common.reflection;

import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sensor.scan.ContextHolder;
import sensor.scan.SensorScanConfig;

public class ReflectionReporter
{
    public Context context;
    public ContextHolder settings;
    public ReflectionOptions options;
    public AtomicBoolean initialized = new AtomicBoolean( false );

    public ReflectionReporter( Context context, ContextHolder sdkHolder, ReflectionOptions options )
    {
        this.context = context;
        this.settings = sdkHolder;
        this.options = options;
    }

    // Counts the leaf values of a nested JSON tree
    public final int countLeafValues( JSONObject root )
    {
        // Any value that is not a JSONObject, including a JSONArray, counts as one leaf; for
        // example, {"a": {"b": 1, "c": 2}, "d": [1, 2]} gives 3, and an empty object gives 0.
        int result = 0;

        Iterator<String> keys = root.keys();
        while ( keys.hasNext() )
        {
            final String key = keys.next();

            try
            {
                JSONObject folder = (JSONObject) root.get( key );

                // Each nested object adds its own leaf total, so the recursion goes as deep as the
                // tree.
                result += countLeafValues( folder );
            }
            catch ( ClassCastException | JSONException e )
            {
                result++;
            }
        }

        return result;
    }

    public final void reflectInto( Object source, JSONObject extension, SensorScanConfig config, ReflectionSafeguard safeguard )
    {
        // A null source adds nothing to extension.
        if ( source != null )
        {
            // Reflection starts at level 0, so the config's maxRecursionLevel counts from this
            // object.
            RecursiveReflector dataReflector = new RecursiveReflector( source, 0, config, safeguard );
            JSONObject sourceJson = dataReflector.reflect();
            String simpleName = source.getClass().getSimpleName();

            try
            {
                // Two sources with the same simple class name share a key, and the later one
                // replaces the earlier.
                extension.put( simpleName, sourceJson );
            }
            catch ( JSONException ignored )
            {
            }
        }
    }
}
