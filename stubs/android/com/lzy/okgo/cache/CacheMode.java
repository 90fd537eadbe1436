// Replaces CacheMode of OkGo (not available).
package com.lzy.okgo.cache;

/**
 * Only NO_CACHE here; OkGo's own CacheMode also has the modes that read from the cache.
 */
public enum CacheMode {
    NO_CACHE
}
