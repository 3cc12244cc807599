/*
 * Engine calls to save or share a file and to share text; the title may be null.
 */
package com.ixtenix.engine.filemanager

interface FileManagerBinding {
    fun saveFileToGallery(path: String, type: String)
    fun shareFile(path: String, type: String)
    fun shareText(title: String?, body: String)
}
