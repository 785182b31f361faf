package candle.kjr.model;

/**
 * An attribute of the calling program's workplace. The calling program implements it.
 */
public interface AttributePeer
{
}
