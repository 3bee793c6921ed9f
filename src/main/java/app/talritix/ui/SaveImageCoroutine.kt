/*
 * Writes a bitmap as a PNG into a folder under the public DCIM directory, then reports the result
 * and dismisses the loading dialog. As a suspend (CoroutineScope) -> Unit it can be passed
 * directly as a coroutine block. The file write runs on whatever dispatcher it is launched on, and
 * only the UI step switches to Main.
 */
package app.talritix.ui

import android.graphics.Bitmap
import android.os.Environment
import android.widget.RelativeLayout
import com.mx.lanlelin.tool.talritix.R
import com.mx.lanlelin.tool.talritix.activity.ReadingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class SaveImageCoroutine(private val activity: ReadingActivity, private val fileName: String, private val bitmap: Bitmap) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = save()

    suspend fun save(){

        val relativePath =
            (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .toString() + File.separator + "PDFToImage")
        val dir = File(relativePath)
        // mkdir creates only the last folder, and its result is not checked.
        if(!dir.exists()){
            dir.mkdir()
        }
        val file = File(relativePath, "$fileName.png")
        // An existing file with the same name is overwritten.
        val fos = FileOutputStream(file)
        // PNG is lossless, so the quality value has no effect; the boolean result alone picks the
        // message below.
        val saved: Boolean = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
        // The snackbar and dialog are view work and must run on the main thread.
        withContext(Dispatchers.Main){
            val message = if(saved){"Save file successfully to directory: $relativePath"}
                            else{"file save failed"}
            activity.showSnackbar(activity.findViewById<RelativeLayout>(R.id.tb), message)
            activity.loadingDialog.dismiss()
        }

    }
}
