/*
 * Checks the overlay permission and requests runtime permissions. Permissions already granted are
 * reported at once, on the calling thread. The missing ones are requested together through the
 * activity's result registry and reported when the system answers.
 */
package com.jalvitra.shimi.comn.utils.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.jalvitra.shimi.comn.utils.permission.bean.Permission

object PermissionUtils {
    /**
     * Increases with each launched request, so each registry key is new within the process.
     */
    private var requestCount = 0

    /** Whether the app may draw windows over other apps. */
    fun hasOverlayPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * Asks for the permissions not yet granted. [callback] gets each permission's answer: at once
     * for those already granted, after the user's choice for the others.
     */
    fun requestPermissions(activity: FragmentActivity, permissions: Array<String>, callback: (Permission) -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        permissions.filter { it !in missing }.forEach { callback(Permission(it, true, false)) }
        if (missing.isEmpty()) return
        // Declared before register so that the result callback can unregister its own launcher
        // after its one answer. Registering directly on the registry ties the launcher to no
        // lifecycle.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "PermissionUtils#${requestCount++}", ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            missing.forEach {
                val granted = result[it] == true
                // The rationale flag is false for a granted permission and for a refusal the
                // system won't ask about again.
                callback(Permission(it, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, it)))
            }
        }
        launcher.launch(missing.toTypedArray())
    }
}
