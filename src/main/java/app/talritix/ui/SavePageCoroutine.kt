/*
 * Renders the activity's page at pageIndex from the file at filePath into a bitmap sized for
 * screen density. It then passes that bitmap and the file's base name to showDialogSaveLoading on
 * the main thread. The renderer and page are kept in activity fields and closed again before the
 * hand-off. When filePath is empty it does nothing at all.
 */
package app.talritix.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.mx.lanlelin.tool.talritix.activity.ReadingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class SavePageCoroutine(private val activity: ReadingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = save()

    suspend fun save(){
        // An empty path means the document came from a URI with no file path, so nothing is rendered.
        if (activity.filePath != "") {
            val file = File(activity.filePath)
            val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            activity.pdfRenderer = PdfRenderer(fileDescriptor)

            // openPage requires pageIndex in 0 until the document's page count, and only one page
            // may be open per renderer at a time.
            activity.currentPage = activity.pdfRenderer!!.openPage(activity.pageIndex)

            // Page size is in points (1/72 inch), scale it to the screen density
            val bitmap: Bitmap = Bitmap.createBitmap(
                activity.currentPage.width * activity.resources.displayMetrics.densityDpi / 72,
                activity.currentPage.height * activity.resources.displayMetrics.densityDpi / 72,
                Bitmap.Config.ARGB_8888
            )

            val backgroundColor = Color.WHITE
            val canvas: Canvas = Canvas(bitmap)
            // The new bitmap starts transparent, and ADD over it leaves solid white, so areas the
            // page leaves empty come out white instead of clear.
            canvas.drawColor(backgroundColor, PorterDuff.Mode.ADD)
            // With no clip or transform, the page is scaled to fill the whole bitmap.
            activity.currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            // The page must be closed before the renderer, because closing a renderer with a page
            // still open throws.
            activity.currentPage.close()
            activity.pdfRenderer!!.close()

            var nameOfImage = File(activity.filePath).name
            // Strip the extension, whatever its length
            nameOfImage = nameOfImage.substringBeforeLast('.')
            // The dialog is view work, so it is shown on the main thread.
            withContext(Dispatchers.Main){
                activity.showDialogSaveLoading(bitmap, nameOfImage)
            }

        }
    }
}
