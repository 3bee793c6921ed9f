/*
 * Dispatches clicks on a reading screen by a mode fixed at construction. Mode 0 hands the open
 * document to the Android print framework, using the activity's URI or, when that is null, its
 * file path; mode 1 closes the activity's popup menu and starts a page-save coroutine through
 * ConnectivityUtil.
 */
package unnamed

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.View
import com.mx.lanlelin.tool.talritix.activity.ReadingActivity
import app.talritix.ui.SavePageCoroutine
import com.mx.lanlelin.tool.talritix.network.ConnectivityUtil
import pdf.print.FilePrintAdapter
import pdf.print.UriPrintAdapter

/**
 * Clicks do nothing unless mode is 0 (print the open document) or 1 (save the current page).
 */
class ReadingActionListener(@JvmField val mode: Int, @JvmField val activity: ReadingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Because mode never changes, one listener instance always performs the same action.
        when (mode) {
            0 -> {//print file
                val readingActivity = this.activity
                val uri = readingActivity.fileUri
                // A non-null URI takes precedence; the file path is read only when the URI is null
                // and is passed to FilePrintAdapter unchecked.
                if (uri == null) {
                    val path = readingActivity.filePath
                    val printManager =
                        readingActivity.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    // Exceptions while starting the print job are caught and only printed, so a
                    // failed print leaves the click with no visible effect.
                    try {
                        printManager.print(
                            "Document",
                            FilePrintAdapter(readingActivity, path),
                            PrintAttributes.Builder().build()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    val printManager =
                        readingActivity.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    try {
                        printManager.print(
                            "Document",
                            UriPrintAdapter(readingActivity, uri),
                            PrintAttributes.Builder().build()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            1 -> {//save the selected page
                val readingActivity = this.activity
                // popupMenu must be set before this click; the !! throws NullPointerException
                // otherwise, and the save is never launched.
                readingActivity.popupMenu!!.dismiss()
                Log.e(readingActivity.logTag, "savePage: " + readingActivity.pageIndex)

                // starts the page save with the default context and start mode
                ConnectivityUtil.launch(readingActivity, null, null, SavePageCoroutine(readingActivity), 3, null)
            }
        }
    }
}
