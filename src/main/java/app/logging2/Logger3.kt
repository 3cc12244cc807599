package app.logging2

/**
 * A named log tag; NameRegistry interns one instance per name.
 */
interface Logger3 {
    val name: String
}
