package app.booster.core;

import androidx.annotation.Nullable;

public final class CachedMediaSourceFactory {
  private final Cache mediaCache;
  private final CacheDataSourceFactory cacheDataSourceFactory;
  private final CacheDataSourceFactory cacheDataSourceFactoryWithoutCache;
  @Nullable private final CacheKeyFactory cachedKeyFactory;
  @Nullable private final LoadErrorPolicy errorPolicy;

  public CachedMediaSourceFactory(
      Cache mediaCache,
      DataSourceFactory.Factory dataSourceFactory) {
    this(mediaCache, dataSourceFactory, null, null, null);
  }

  public CachedMediaSourceFactory(
      Cache mediaCache,
      DataSourceFactory.Factory dataSourceFactory,
      @Nullable DataSourceFactory.Factory cacheReadDataSourceFactory,
      @Nullable DataSinkFactory.SinkFactory cacheWriteDataSinkFactory,
      @Nullable CacheKeyFactory cachedKeyFactory) {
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
      DataSourceFactory.Factory dataSourceFactory,
      @Nullable DataSourceFactory.Factory uncachedDataSourceFactory,
      @Nullable DataSinkFactory.SinkFactory cacheWriteDataSinkFactory,
      @Nullable CacheKeyFactory cachedKeyFactory,
      @Nullable LoadErrorPolicy errorPolicy) {
    if (cachedKeyFactory != null) {
      dataSourceFactory =
          new PriorityDataSourceFactory(
              dataSourceFactory, cachedKeyFactory, -1000);
    }
    DataSourceFactory.Factory upstreamFactory =
        uncachedDataSourceFactory != null
            ? uncachedDataSourceFactory
            : new DefaultDataSourceFactory.DefaultFactory();
    if (cacheWriteDataSinkFactory == null) {
      cacheWriteDataSinkFactory = new CacheSinkFactory(mediaCache, 5 * 1024 * 1024);
    }
    this.cacheDataSourceFactory =
        new CacheDataSourceFactory(
            mediaCache,
            dataSourceFactory,
            upstreamFactory,
            cacheWriteDataSinkFactory,
            1,
            null,
            errorPolicy);
    this.cacheDataSourceFactoryWithoutCache =
        new CacheDataSourceFactory(
            mediaCache,
            DataSourceConstants.UNCACHED_SOURCE_FACTORY,
            upstreamFactory,
            null,
            1,
            null,
            errorPolicy);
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

  public LoadErrorPolicy getLoadErrorPolicy() {
    return errorPolicy == null ? DefaultLoadErrorPolicy.INSTANCE : errorPolicy;
  }

  public CacheKeyFactory getCacheKeyFactory() {
    return cachedKeyFactory == null ? new CacheKeyFactory() : cachedKeyFactory;
  }
}
