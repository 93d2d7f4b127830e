/*
 * Reports storage figures for the device's data partition through StatFs, plus the size of the
 * installed APK file; each figure is read fresh on every call.
 */
package miroria.voo.be.voo_mobile.info

import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import java.io.File
import miroria.voo.be.voo_mobile.VooApplication

/**
 * Helper class to get storage information.
 */
object StorageInfo {

    /**
     * Total size is block size times block count, for example 4096 × 1,000,000 = 4,096,000,000
     * bytes.
     */
    fun getTotalStorageBytes() = Environment.getDataDirectory().path.run {
        StatFs(this).run { blockSizeLong * blockCountLong }
    }

    /**
     * Available blocks leave out the blocks held in reserve, so this can be lower than the free
     * space.
     */
    fun getAvailableStorageBytes() = Environment.getDataDirectory().path.run {
       StatFs(this).run { blockSizeLong * availableBlocksLong }
    }

    fun getAvailableStorageFormatted(): String {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.absolutePath)
        val bytesAvailable: Long
        // The Long getters exist from JELLY_BEAN_MR2 on; the older Int getters are widened to Long
        // before multiplying so the product cannot overflow Int.
        bytesAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stat.blockSizeLong * stat.availableBlocksLong
        } else {
            stat.blockSize.toLong() * stat.availableBlocks.toLong()
        }
        // The formatting follows the locale and gives text such as "1.50 GB".
        return Formatter.formatFileSize(VooApplication.instance.applicationContext, bytesAvailable)
    }

    /**
     * publicSourceDir points to the base APK, so split APKs are not counted.
     */
    fun getApkSize() = File(VooApplication.instance.applicationInfo.publicSourceDir).length()
}
