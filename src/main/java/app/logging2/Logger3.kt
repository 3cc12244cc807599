package app.logging2

import logging.facade.Named

/**
 * A named log tag; NameRegistry interns one instance per name. It is a [Named] marker, so the
 * logging facade takes it as is.
 */
interface Logger3 : Named
