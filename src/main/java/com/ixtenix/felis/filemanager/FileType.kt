/*
 * Lists the kinds of file, each with a short name and a MIME type.
 */
package com.ixtenix.felis.filemanager

enum class FileType(val value: String, val mimeType: String) {

    IMAGE("image", "image/png"),

    VIDEO("video", "video/mp4"),

    SCREENSHOT("screenshot", "image/png");

    companion object
}
