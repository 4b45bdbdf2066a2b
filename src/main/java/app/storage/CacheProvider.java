/*
 * Exposes a constraint-layout core Cache object to any caller.
 */
package app.storage;

import androidx.constraintlayout.core.Cache;

public interface CacheProvider
{
    Cache getCache();
}
