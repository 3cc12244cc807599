/*
 * Only code in this module can subclass it, since the constructor is internal.
 */
package com.ixtenix.felis.videogallery.core

public abstract class VideoGalleryOptions internal constructor()
