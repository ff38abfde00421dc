package app.booster.core;

import androidx.annotation.Nullable;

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
  private final CacheDataSource.Factory cacheDataSourceFactoryWithoutCache;
  @Nullable private final PriorityTaskManager cachedKeyFactory;
  @Nullable private final CacheKeyFactory errorPolicy;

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
      @Nullable PriorityTaskManager cachedKeyFactory) {
    this(
        mediaCache,
        dataSourceFactory,
        cacheReadDataSourceFactory,
        cacheWriteDataSinkFactory,
        cachedKeyFactory,
        null);
  }

  public CachedMediaSourceFactory(
      Cache mediaCache,
      DataSource.Factory dataSourceFactory,
      @Nullable DataSource.Factory uncachedDataSourceFactory,
      @Nullable DataSink.Factory cacheWriteDataSinkFactory,
      @Nullable PriorityTaskManager cachedKeyFactory,
      @Nullable CacheKeyFactory errorPolicy) {
    if (cachedKeyFactory != null) {
      dataSourceFactory =
          new PriorityDataSource.Factory(
              dataSourceFactory, cachedKeyFactory, -1000);
    }
    DataSource.Factory upstreamFactory =
        uncachedDataSourceFactory != null
            ? uncachedDataSourceFactory
            : new FileDataSource.Factory();
    if (cacheWriteDataSinkFactory == null) {
      cacheWriteDataSinkFactory = new CacheDataSink.Factory().setCache(mediaCache).setFragmentSize(5 * 1024 * 1024);
    }
    this.cacheDataSourceFactory =
        new CacheDataSource.Factory()
            .setCache(mediaCache)
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setCacheReadDataSourceFactory(upstreamFactory)
            .setCacheWriteDataSinkFactory(cacheWriteDataSinkFactory)
            .setFlags(1)
            .setEventListener(null)
            .setCacheKeyFactory(errorPolicy);
    this.cacheDataSourceFactoryWithoutCache =
        new CacheDataSource.Factory()
            .setCache(mediaCache)
            .setUpstreamDataSourceFactory(PlaceholderDataSource.FACTORY)
            .setCacheReadDataSourceFactory(upstreamFactory)
            .setCacheWriteDataSinkFactory(null)
            .setFlags(1)
            .setEventListener(null)
            .setCacheKeyFactory(errorPolicy);
    this.mediaCache = mediaCache;
    this.cachedKeyFactory = cachedKeyFactory;
    this.errorPolicy = errorPolicy;
  }

  public DataSource createCachedDataSourceFactory() {
    return cacheDataSourceFactory.createDataSource();
  }

  public DataSource createUncachedDataSourceFactory() {
    return cacheDataSourceFactoryWithoutCache.createDataSource();
  }

  public Cache getCache() {
    return mediaCache;
  }

  public CacheKeyFactory getCacheKeyFactory() {
    return errorPolicy == null ? CacheKeyFactory.DEFAULT : errorPolicy;
  }

  public PriorityTaskManager getPriorityTaskManager() {
    return cachedKeyFactory == null ? new PriorityTaskManager() : cachedKeyFactory;
  }
}
