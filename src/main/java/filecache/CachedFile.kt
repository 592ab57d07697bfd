package filecache

import java.io.File
import u2.FileHandle

class CachedFile(file: File, val name: String) {
    val fileHandle: FileHandle = FileHandle(file)
    var lastModified: Long = -1
    var cachedTimestamp: Long = (-1).toLong()

    /** Returns the file's last-modified time, read once and then cached. */
    fun timestamp(): Long {
        // A negative value means not yet read. A missing file yields 0, which is also cached.
        if (cachedTimestamp < 0) {
            cachedTimestamp = fileHandle.file.lastModified()
        }
        return cachedTimestamp
    }
}
