package com.raltatia.sdk.common.reflection;

/**
 * Options a reflection reporter is created with; kept on the reporter for whoever runs it.
 */
public class ReflectionOptions {
}
