package app.booster.core;

/** Catalog entries, registered by key in ItemRegistry. */
public final class Catalog
{
    private Catalog()
    {
    }

    public interface CatalogItem
    {
        String getKey();
    }
}
