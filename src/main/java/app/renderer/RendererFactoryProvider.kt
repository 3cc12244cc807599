package app.renderer

/**
 * Hands [AdRenderer.getOrCreate] the factory of the renderers' shared parts: the VAST parser, the
 * video cache and the OM script, built by [RendererComponents].
 */
object RendererFactoryProvider {
    fun getFactory(): AdRenderer.Factory = AdRenderer.Factory { context, scope ->
        object : AdRenderer {
            override val vastParser = RendererComponents.createVastXmlParser(scope)
            override val videoCacheHelper = RendererComponents.createVideoCacheHelper(context, scope)
            override val omScript = RendererComponents.createOmScript(context)
            override val scope = scope
        }
    }
}
