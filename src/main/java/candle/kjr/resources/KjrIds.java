package candle.kjr.resources;

/**
 * Resource ids of the kjr library.
 */
public interface KjrIds
{
}
