/*
 * Handles the Done action from the page-number field. It reads the typed number and moves the PDF
 * viewer to that page. It then clears the field and hides the keyboard. If any step throws, it
 * logs the error and shows an invalid-number toast instead.
 */
package app.talritix.ui

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.mx.lanlelin.tool.talritix.R
import com.mx.lanlelin.tool.talritix.activity.ReadingActivity
import com.mx.lib.pdfviewer.PDFView

class PageJumpListener(val activity: ReadingActivity): TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only Done is handled here; returning false for any other action leaves it unconsumed so
        // the default editor handling still runs.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            try{
                // toInt throws on empty or non-numeric text such as "" or "abc", which skips
                // straight to the catch, so the field keeps its text and the keyboard stays open.
                val page = activity.findViewById<EditText>(R.id.ed_gt_page).text.toString().toInt()
                // Pages are entered 1-based, the viewer counts from 0
                activity.findViewById<PDFView>(R.id.pdfview).jumpTo(page - 1, false)
                activity.findViewById<EditText>(R.id.ed_gt_page).text.clear()
                val view: View = activity.findViewById(R.id.ed_gt_page)
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden using the field's own window token, with no extra flags.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
            catch (e: java.lang.Exception){
                e.printStackTrace()
                Toast.makeText(activity, activity.getString(R.string.invalid_number), Toast.LENGTH_LONG).show()
            }
            // Done counts as consumed even when the input was rejected.
            return true
        }
        return false
    }
}
