package candle.kjr;

/**
 * Constants shared by the kjr components.
 */
public interface KjrConstants
{
}
