package logging.facade

/**
 * A named marker passed to [Logger2] calls.
 */
public interface Named {
    /**
     * SimpleNamed does not override equals, so share instances through NamedRegistry.intern.
     */
    public val name: String
}
