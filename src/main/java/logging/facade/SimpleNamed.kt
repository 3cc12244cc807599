package logging.facade

/**
 * Default [Named] implementation.
 */
public class SimpleNamed(override val name: String) : Named
