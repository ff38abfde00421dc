/*
 * Builds two ExoPlayer cache-backed DataSource factories over one shared Cache. The first reads
 * through the cache and fills it from the upstream source. The second serves only what is already
 * cached. Both use the same cache reader and key factory, so data written by the first is found by
 * the second. The main constructor swaps in defaults for missing pieces, and the getters return
 * the cache, key factory and priority manager with similar fallbacks.
 */
package app.booster.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.PlaceholderDataSource;
import com.google.android.exoplayer2.upstream.PriorityDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.PriorityTaskManager;

public final class CachedMediaSourceFactory {
  private final Cache mediaCache;
  private final CacheDataSource.Factory cacheDataSourceFactory;
  private final CacheDataSource.Factory offlineCacheDataSourceFactory;
  @Nullable private final PriorityTaskManager priorityTaskManager;
  @Nullable private final CacheKeyFactory cacheKeyFactory;

  /**
   * Delegates with no cache reader, sink, priority manager or key factory, so every default below
   * applies.
   */
  public CachedMediaSourceFactory(
      Cache mediaCache,
      DataSource.Factory dataSourceFactory) {
    this(mediaCache, dataSourceFactory, null, null, null);
  }

  public CachedMediaSourceFactory(
      Cache mediaCache,
      DataSource.Factory dataSourceFactory,
      @Nullable DataSource.Factory cacheReadDataSourceFactory,
      @Nullable DataSink.Factory cacheWriteDataSinkFactory,
      @Nullable PriorityTaskManager priorityTaskManager) {
    this(
        mediaCache,
        dataSourceFactory,
        cacheReadDataSourceFactory,
        cacheWriteDataSinkFactory,
        priorityTaskManager,
        null);
  }

  public CachedMediaSourceFactory(
      Cache mediaCache,
      DataSource.Factory dataSourceFactory,
      @Nullable DataSource.Factory cacheReadDataSourceFactory,
      @Nullable DataSink.Factory cacheWriteDataSinkFactory,
      @Nullable PriorityTaskManager priorityTaskManager,
      @Nullable CacheKeyFactory cacheKeyFactory) {
    // Wrapping upstream in PriorityDataSource at download priority makes its reads wait while a
    // higher-priority task holds the manager.
    if (priorityTaskManager != null) {
      dataSourceFactory =
          new PriorityDataSource.Factory(
              dataSourceFactory, priorityTaskManager, C.PRIORITY_DOWNLOAD);
    }
    DataSource.Factory cacheReadFactory =
        cacheReadDataSourceFactory != null
            ? cacheReadDataSourceFactory
            : new FileDataSource.Factory();
    // The default sink writes into mediaCache in fragments of 5 * 1024 * 1024 = 5,242,880 bytes
    // per cache file.
    if (cacheWriteDataSinkFactory == null) {
      cacheWriteDataSinkFactory = new CacheDataSink.Factory().setCache(mediaCache).setFragmentSize(5 * 1024 * 1024);
    }
    this.cacheDataSourceFactory =
        new CacheDataSource.Factory()
            .setCache(mediaCache)
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setCacheReadDataSourceFactory(cacheReadFactory)
            .setCacheWriteDataSinkFactory(cacheWriteDataSinkFactory)
            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)
            .setEventListener(null)
            .setCacheKeyFactory(cacheKeyFactory);
    // With a placeholder upstream and a null write sink, this source can read only bytes already
    // cached and never stores new data, so an uncached range fails to open.
    this.offlineCacheDataSourceFactory =
        new CacheDataSource.Factory()
            .setCache(mediaCache)
            .setUpstreamDataSourceFactory(PlaceholderDataSource.FACTORY)
            .setCacheReadDataSourceFactory(cacheReadFactory)
            .setCacheWriteDataSinkFactory(null)
            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)
            .setEventListener(null)
            .setCacheKeyFactory(cacheKeyFactory);
    this.mediaCache = mediaCache;
    this.priorityTaskManager = priorityTaskManager;
    this.cacheKeyFactory = cacheKeyFactory;
  }

  public DataSource createCacheDataSource() {
    return cacheDataSourceFactory.createDataSource();
  }

  public DataSource createOfflineCacheDataSource() {
    return offlineCacheDataSourceFactory.createDataSource();
  }

  public Cache getCache() {
    return mediaCache;
  }

  public CacheKeyFactory getCacheKeyFactory() {
    // Falls back to CacheKeyFactory.DEFAULT when no key factory was passed to the constructor.
    return cacheKeyFactory == null ? CacheKeyFactory.DEFAULT : cacheKeyFactory;
  }

  public PriorityTaskManager getPriorityTaskManager() {
    // Without a stored manager this returns a new PriorityTaskManager on each call, so callers do
    // not share one instance.
    return priorityTaskManager == null ? new PriorityTaskManager() : priorityTaskManager;
  }
}
