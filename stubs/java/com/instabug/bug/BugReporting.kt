// Stand-in for the Instabug SDK's bug reporter: there is no reporting service here, so it logs.
package com.instabug.bug

import android.util.Log

object BugReporting {
    var reportTypes: IntArray = intArrayOf()
        private set

    @JvmStatic fun setReportTypes(vararg types: Int) { reportTypes = types }
    @JvmStatic fun show(type: Int) { Log.d("Instabug", "report form $type: no reporting service here") }
}
