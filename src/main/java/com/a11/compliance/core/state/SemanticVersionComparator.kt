/*
 * Orders version strings of the form major.minor by numeric major, then minor, and also reports
 * which of those two parts of the first version is ahead of the second. Both public methods split
 * on dots, require at least two parts and compare the parsed parts through compareVersionPart. Any
 * third part, such as a patch number, is ignored.
 */
package com.a11.compliance.core.state

internal class SemanticVersionComparator : Comparator<String> {

    @Throws(IllegalStateException::class)
    fun compareVersions(firstVersion: String, secondVersion: String): Int {
        // Identical strings return 0 before validation, so even an invalid string equals itself.
        if (firstVersion == secondVersion) return ComparatorResult.EQUAL.result

        val firstPartsList = firstVersion.split(".")
        val secondPartsList = secondVersion.split(".")

        if (firstPartsList.size < 2 || secondPartsList.size < 2) {
            error("Failed to compare \"$firstVersion\" with \"$secondVersion\". Invalid semantic version.")
        }

        compareVersionPart(SemanticVersions.MAJOR, firstPartsList, secondPartsList).apply {
            if (this != ComparatorResult.EQUAL) {
                return result
            }
        }

        compareVersionPart(SemanticVersions.MINOR, firstPartsList, secondPartsList).apply {
            if (this != ComparatorResult.EQUAL) {
                return result
            }
        }

        // Patch and later parts are never compared: "1.2.3" and "1.2.9" return 0.
        return ComparatorResult.EQUAL.result
    }

    @Throws(IllegalStateException::class)
    fun getDifferingVersion(firstVersion: String, secondVersion: String): SemanticVersions {
        val firstPartsList = firstVersion.split(".")
        val secondPartsList = secondVersion.split(".")

        if (firstPartsList.size < 2 || secondPartsList.size < 2) {
            error("Failed to compare \"$firstVersion\" with \"$secondVersion\". Invalid semantic version.")
        }

        // Only checks whether the first version is ahead: MAJOR if its major part is higher,
        // otherwise MINOR if its minor part is higher, otherwise NONE.
        if (compareVersionPart(SemanticVersions.MAJOR, firstPartsList, secondPartsList) == ComparatorResult.HIGHER)
            return SemanticVersions.MAJOR

        if (compareVersionPart(SemanticVersions.MINOR, firstPartsList, secondPartsList) == ComparatorResult.HIGHER)
            return SemanticVersions.MINOR

        return SemanticVersions.NONE
    }

    enum class ComparatorResult(val result: Int) {
        LOWER(-1),
        EQUAL(0),
        HIGHER(1)
    }

    enum class SemanticVersions(val index: Int) {
        MAJOR(0),
        MINOR(1),
        NONE(-1)
    }

    private fun compareVersionPart(
        versions: SemanticVersions,
        firstParts: List<String>,
        secondParts: List<String>
    ): ComparatorResult {
        // toInt throws NumberFormatException for a non-numeric part, for example a minor part of
        // "2-beta".
        val firstVersion = firstParts[versions.index].toInt()
        val secondVersion = secondParts[versions.index].toInt()

        return if (firstVersion == secondVersion) {
            ComparatorResult.EQUAL
        } else if (firstVersion < secondVersion) {
            ComparatorResult.LOWER
        } else {
            ComparatorResult.HIGHER
        }
    }

    override fun compare(firstVersion: String, secondVersion: String): Int {
        return compareVersions(firstVersion, secondVersion)
    }
}
