package candle.kjr.resource;

/**
 * A loader that a Bundle asks for a resource.
 */
public interface ResourceLoaderPeer
{
	/**
	 * Load a bundle resource
	 * @param res - the Bundle that the resource is being loaded from
	 * @param resourceId - the id of the resource to be loaded
	 * @param entryClass - the class of the entry being resolved by the loader
	 * @return the resource, or null when this loader does not serve it
	 */
	public Object load(Bundle res, Object resourceId, Class entryClass);
}
