package unnamed;

/**
 * Common superclass of the request data holders.
 */
public class BaseData {
}
