/*
 * Classifies a connection as Wi-Fi, mobile, or none at all.
 */
package app.network;

public enum NetworkType
{
    WIFI,
    MOBILE,
    NONE
}
