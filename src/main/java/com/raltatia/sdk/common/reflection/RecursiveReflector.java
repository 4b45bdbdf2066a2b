/*
 * Turns an object into a JSON tree by reflection. reflect handles lists and arrays itself, or else
 * collects the object's methods and fields. reflectMembers reads each member through a
 * ReflectedMember and passes its value to reflectObject, which renders simple values as strings or
 * starts a child reflector one level deeper. The SensorScanConfig limits depth and chooses which
 * members count, and the ReflectionSafeguard is handed unchanged to every member and child. The
 * second constructor reuses the same fields for a different job, in which buildUri joins string
 * segments with values formatted by per-slot kind codes.
 */
package com.raltatia.sdk.common.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.Buffer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sensor.scan.SensorScanConfig;

/**
 * The four fields are typed Object because each constructor stores different things in them: the
 * reflection methods cast them to SensorScanConfig and ReflectionSafeguard, while buildUri casts
 * them to arrays.
 */
public class RecursiveReflector
{

    public final Object objectToReflect;
    public final int recursionLevel;
    public final Object reflectionConfig;
    public final Object reflectionSafeguard;

    /**
     * recursionLevel counts nesting from 0 for the top object, and reflect and reflectObject
     * compare it with maxRecursionLevel.
     */
    public RecursiveReflector( Object objectToReflect, int recursionLevel, SensorScanConfig reflectionConfig, ReflectionSafeguard reflectionSafeguard )
    {
        this.objectToReflect = objectToReflect;
        this.recursionLevel = recursionLevel;

        this.reflectionConfig = reflectionConfig;
        this.reflectionSafeguard = reflectionSafeguard;

    }

    /**
     * Here recursionLevel is the number of insertion slots, so objectToReflect needs
     * recursionLevel + 1 segments while the other two arrays need recursionLevel entries each.
     */
    public RecursiveReflector( String[] objectToReflect, int[] reflectionConfig, String[] reflectionSafeguard, int recursionLevel )
    {
        this.objectToReflect = objectToReflect;

        this.reflectionConfig = reflectionConfig;
        this.reflectionSafeguard = reflectionSafeguard;
        this.recursionLevel = recursionLevel;
    }

    /**
     * Returns a String for null, simple values and SELF, and a JSONObject otherwise; the checks
     * run in the order written.
     */
    public Object reflectObject( Object objectToReflect )
    {
        // Buffer counts as simple, so NIO buffers contribute only their toString text, not their
        // contents.
        boolean isBasicData =
        objectToReflect instanceof Integer || objectToReflect instanceof Byte ||
        objectToReflect instanceof Long || objectToReflect instanceof Float ||
        objectToReflect instanceof Double || objectToReflect instanceof BigDecimal ||
        objectToReflect instanceof BigInteger || objectToReflect instanceof Character ||
        objectToReflect instanceof CharSequence || objectToReflect instanceof Boolean ||
        objectToReflect instanceof Short || objectToReflect instanceof Buffer;

        if ( objectToReflect == null )
        {
            return "NULL";
        }
        else if ( isBasicData )
        {
            return objectToReflect.toString();
        }
        else if ( this.objectToReflect.getClass().isInstance( objectToReflect ) )
        {
            // Any value whose class is the current object's class or a subclass of it is marked
            // SELF instead of being reflected, which also stops a getter that returns this from
            // looping.
            return "SELF";
        }
        else if ( recursionLevel  + 1 >= ( (SensorScanConfig) reflectionConfig).maxRecursionLevel )
        {
            // Stopping at level + 1 means no child is created at the limit; with maxRecursionLevel
            // 3, the member values of a level-2 object become this error object.
            try
            {
                return new JSONObject().put( ERROR_REACHED_MAX_RECURSION, recursionLevel );
            }
            catch ( JSONException e )
            {
                return new JSONObject();
            }
        }
        else
        {
            JSONObject objectResult = new JSONObject();

            // The child starts one level deeper and shares the same config and safeguard.
            RecursiveReflector objectRecursion =
                    new RecursiveReflector( objectToReflect, recursionLevel + 1, ( (SensorScanConfig) reflectionConfig), (ReflectionSafeguard) reflectionSafeguard );
            JSONObject reflectedObjectResult = objectRecursion.reflect();

            String declaringClassName = objectToReflect.getClass().getSimpleName();
            try
            {
                // The child's tree is wrapped under the value's simple class name, as in {"Point":
                // {...}}.
                objectResult.put( declaringClassName, reflectedObjectResult );
            }
            catch ( JSONException ignored )
            {
            }
            return objectResult;
        }
    }

    /**
     * Produces {"static": {...}, "member": {...}} keyed by member name; the static part is emitted
     * only when collectStaticMethodsAndFields is on, but static members are still read either way.
     */
    public JSONObject reflectMembers( Object[] membersArray, Object objectToReflect, SensorScanConfig reflectionConfig )
    {
        JSONObject staticObjectsJsonResult = new JSONObject();
        JSONObject memberObjectsJsonResult = new JSONObject();

        for ( Object object : membersArray )
        {
            ReflectedMember reflectedMember =
                    new ReflectedMember( object, objectToReflect, (ReflectionSafeguard) reflectionSafeguard );

            // Members the wrapper reports as unusable are left out entirely.
            if ( !reflectedMember.isUsable() )
            {
                continue;
            }

            // Filter out methods with parameters if the setting is on
            if ( reflectionConfig.collectOnlyZeroArgumentMethods )
            {
                // Fields pass this filter whatever the setting; only methods that take parameters
                // are dropped.
                boolean shouldIgnore =
                        reflectedMember.type == ReflectedMember.MemberKind.METHOD &&
                        ( (Method) reflectedMember.member ).getParameterTypes().length != 0;

                if ( shouldIgnore )
                {
                    continue;
                }
            }

            // JSONObject.put replaces an existing key, so of several overloaded methods sharing a
            // name, only the last one seen remains.
            String key = reflectedMember.name;

            JSONObject bucket = reflectedMember.isStatic ? staticObjectsJsonResult : memberObjectsJsonResult;

            // Every member value goes through reflectObject, so nested objects recurse from here.
            Object value = reflectObject( reflectedMember.value );

            try
            {
                // A failed put drops only this member, and the remaining members are still
                // collected.
                bucket.put( key, value );
            }
            catch ( JSONException ignored )
            {
            }
        }

        JSONObject membersObject = new JSONObject();

        if ( reflectionConfig.collectStaticMethodsAndFields )
        {
            try
            {
                membersObject.put( STATIC_KEY, staticObjectsJsonResult );
            }
            catch ( JSONException ignored )
            {
            }
        }

        try
        {
            membersObject.put( MEMBER_KEY, memberObjectsJsonResult );
        }
        catch ( JSONException ignored )
        {
        }
        return membersObject;
    }

    /**
     * Walks recursionLevel slots, appending segment i and then slot i's value chosen by its kind
     * code; for example, segments ["a/", "/b"], kinds [2], formats ["v%d"] and entitlementVersion
     * 7 give "a/v7/b".
     */
    public String buildUri( String resolved, long entitlementVersion, int packageVariant, long metaVersion )
    {
        StringBuilder uri = new StringBuilder();

        for ( int i = 0; i < recursionLevel; i++ )
        {
            uri.append( ( (String[]) objectToReflect)[i] );

            // Kind 1 inserts resolved as it is, kinds 2 to 4 format one number through the slot's
            // pattern, and any other code inserts nothing.
            if ( ( (int[]) reflectionConfig)[i] == 1 )
            {
                uri.append( resolved );
            }
            else if ( ( (int[]) reflectionConfig)[i] == 2 )
            {
                // Locale.US keeps the formatted digits the same whatever the device locale.
                uri.append( String.format( Locale.US, ( (String[]) reflectionSafeguard)[i], entitlementVersion ) );
            }
            else if ( ( (int[]) reflectionConfig)[i] == 3 )
            {
                uri.append( String.format( Locale.US, ( (String[]) reflectionSafeguard)[i], packageVariant ) );
            }
            else if ( ( (int[]) reflectionConfig)[i] == 4 )
            {
                uri.append( String.format( Locale.US, ( (String[]) reflectionSafeguard)[i], metaVersion ) );
            }
        }

        // The final segment closes the string, which is why the segment array needs one more entry
        // than there are slots.
        return uri.append( ( (String[]) objectToReflect)[recursionLevel] ).toString();
    }

    private static final String ERROR_REACHED_MAX_RECURSION = "ERROR_REACHED_MAX_RECURSION";
    private static final String STATIC_KEY = "static";
    private static final String MEMBER_KEY = "member";

    /**
     * Start the reflection process.
     *
     * @return The reflection of the object
     */
    public JSONObject reflect()
    {
        // This catches a reflector created above the limit. Children made by reflectObject stop
        // one step earlier, and list items keep their parent's level, so lists do not use up
        // depth.
        if ( recursionLevel > ( (SensorScanConfig) reflectionConfig).maxRecursionLevel )
        {

            try
            {
                return new JSONObject().put( ERROR_REACHED_MAX_RECURSION, recursionLevel );
            }
            catch ( JSONException e )
            {
                return new JSONObject();
            }
        }
        else if ( objectToReflect == null )
        {
            // A null top object yields an empty object rather than an error.
            return new JSONObject();
        }

        //First thing when reflecting an object, is to test if it's already a lists (or array like)
        if ( objectToReflect instanceof List ||
             objectToReflect instanceof Object[] ||
             objectToReflect instanceof int[] ||
             objectToReflect instanceof float[] ||
             objectToReflect instanceof double[] ||
             objectToReflect instanceof String[] )
        {

            ReflectionSafeguard safeguard = (ReflectionSafeguard) this.reflectionSafeguard;
            JSONArray listObjects = new JSONArray();
            JSONObject item;

            // Primitive and String arrays become one trimmed, space-separated string under a
            // type-named key; for example, int[]{1, 2} gives {"intValues": "1 2"}, and an empty
            // array gives "".
            if ( objectToReflect instanceof int[] )
            {
                StringBuilder listString = new StringBuilder();
                int[] list = (int[]) objectToReflect;
                for ( int listItem : list )
                {
                    listString.append( listItem ).append( " " );
                }
                item = new JSONObject();
                try
                {
                    item.put( "intValues", listString.toString().trim() );
                }
                catch ( JSONException ignored )
                {
                }
            }
            else if ( objectToReflect instanceof float[] )
            {
                StringBuilder listString = new StringBuilder();
                float[] list = (float[]) objectToReflect;
                for ( float listItem : list )
                {
                    listString.append( listItem ).append( " " );
                }
                item = new JSONObject();
                try
                {
                    item.put( "floatValues", listString.toString().trim() );
                }
                catch ( JSONException ignored )
                {
                }
            }
            else if ( objectToReflect instanceof String[] )
            {
                // String[] is also an Object[], so this branch must come before the generic one,
                // or strings would be reflected as objects.
                StringBuilder listString = new StringBuilder();
                String[] list = (String[]) objectToReflect;
                for ( String listItem : list )
                {
                    listString.append( listItem ).append( " " );
                }
                item = new JSONObject();
                try
                {
                    item.put( "stringValues", listString.toString().trim() );
                }
                catch ( JSONException ignored )
                {
                }
            }
            else if ( objectToReflect instanceof double[] )
            {
                StringBuilder listString = new StringBuilder();
                double[] list = (double[]) objectToReflect;
                for ( double listItem : list )
                {
                    listString.append( listItem ).append( " " );
                }
                item = new JSONObject();
                try
                {
                    item.put( "doubleValues", listString.toString().trim() );
                }
                catch ( JSONException ignored )
                {
                }
            }
            else
            {
                List reflectedList = null;

                // Object[] is viewed through Arrays.asList so that arrays and lists are walked the
                // same way.
                if ( this.objectToReflect instanceof Object[] )
                {
                    reflectedList = Arrays.asList( (Object[]) this.objectToReflect );
                }
                else
                {
                    reflectedList = (List) this.objectToReflect;
                }

                for ( Object listItem : reflectedList )
                {
                    JSONObject listEntry = new JSONObject();

                    // Items keep the parent's recursionLevel, so each one is reflected as a full
                    // object at this same depth.
                    RecursiveReflector objectRecursion =
                            new RecursiveReflector( listItem, recursionLevel, (SensorScanConfig) reflectionConfig, safeguard );
                    JSONObject reflectedObjectResult = objectRecursion.reflect();

                    // Null items are labelled NULL and reflect to an empty object.
                    String declaringClassName = listItem == null ? "NULL" : listItem.getClass().getSimpleName();
                    try
                    {
                        listEntry.put( declaringClassName, reflectedObjectResult );
                    }
                    catch ( JSONException ignored )
                    {
                    }

                    listObjects.put( listEntry );
                }
                item = new JSONObject();
                try
                {
                    item.put( "listValues", listObjects );
                }
                catch ( JSONException ignored )
                {
                }
            }
            return item;
        }
        else
        {
            // The maximum level was not reached, and the reflected object is not null

            Class<?> objectClass =  this.objectToReflect.getClass();

            // With the public-only setting, getMethods and getFields include inherited public
            // members; otherwise the declared variants return every access level, but only from
            // this class itself.
            Method[] objectMethods = ( (SensorScanConfig) reflectionConfig).collectOnlyPublicMethodsAndFields ? objectClass.getMethods() : objectClass.getDeclaredMethods();
            Field[] objectFields = ( (SensorScanConfig) reflectionConfig).collectOnlyPublicMethodsAndFields ? objectClass.getFields() : objectClass.getDeclaredFields();

            JSONObject objectResult = new JSONObject();

            // The result has the shape {"methods": {"static", "member"}, "fields": {"static",
            // "member"}}, with each part built by reflectMembers.
            JSONObject methodResult = reflectMembers( objectMethods, this.objectToReflect, (SensorScanConfig) reflectionConfig );
            try
            {
                objectResult.put( "methods", methodResult );
            }
            catch ( JSONException ignored )
            {
            }

            JSONObject fieldResult = reflectMembers( objectFields, this.objectToReflect, (SensorScanConfig) reflectionConfig );
            try
            {
                objectResult.put( "fields", fieldResult );
            }
            catch ( JSONException ignored )
            {
            }

            return objectResult;
        }
    }

}
