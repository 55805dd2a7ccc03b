package com.jalvitra.shimi.comn.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.jalvitra.shimi.comn.init.CommonInit

object ToastUtils {
    /**
     * Shows a short toast; from another thread it is posted to the main thread.
     */
    fun show(msg: String) {
        val toast = Runnable { Toast.makeText(CommonInit.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run() else Handler(Looper.getMainLooper()).post(toast)
    }
}
