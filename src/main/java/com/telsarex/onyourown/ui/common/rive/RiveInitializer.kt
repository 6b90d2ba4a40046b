package com.telsarex.onyourown.ui.common.rive

import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log

import androidx.startup.Initializer

import app.rive.RiveLog
import app.rive.runtime.kotlin.core.Rive

/**
 * RiveInitializer
 *
 * Initializes the Rive runtime once per app process while handling x86 ABIs gracefully.
 * This class attempts initialization and treats failures as non-fatal so animations can
 * be disabled instead of crashing.
 */
class RiveInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Delegates to initialize() so a successful init sets the initialized flag.
        initialize(context)
    }

    /**
     * Returns an empty list because this initializer has no dependencies on other
     * components that need to be initialized before it. The interface requires
     * this method to be implemented.
     *
     * @return An empty list of initializer classes.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    data class AbiInfo(
        val supported: List<String>,
        val osArch: String,
        val nativeLibDir: String,
        val runtimeIs64: Boolean,
        val selectedAbi: String,
        val selectedIsX86: Boolean,
        val includesX86ButNotX86_64: Boolean,
        // Single canonical, compact summary suitable for logs
        val resultString: String
    )

    private fun computeAbiInfo(appContext: Context): AbiInfo {
        val supported = Build.SUPPORTED_ABIS.toList()
        val osArch = System.getProperty("os.arch") ?: "unknown"
        val nativeLibDir = appContext.applicationInfo?.nativeLibraryDir ?: "unknown"
        val runtimeIs64 = Process.is64Bit()

        // Pick the first supported ABI matching the process bitness, falling back to the first one
        val selectedAbi = if (runtimeIs64) {
            // "64" matches arm64-v8a and x86_64. For [arm64-v8a, armeabi-v7a] a 64-bit process
            // picks arm64-v8a and a 32-bit one picks armeabi-v7a. An empty list gives "unknown",
            // which is not treated as x86.
            supported.firstOrNull { it.contains("64") } ?: supported.firstOrNull() ?: "unknown"
        } else {
            supported.firstOrNull { !it.contains("64") } ?: supported.firstOrNull() ?: "unknown"
        }
        val selectedIsX86 = selectedAbi.equals("x86", ignoreCase = true)
        val includesX86 = supported.any { it.equals("x86", ignoreCase = true) }
        val includesX86_64 = supported.any { it.equals("x86_64", ignoreCase = true) }
        // A device that lists x86 without x86_64 can only run 32-bit x86.
        val includesX86ButNotX86_64 = includesX86 && !includesX86_64

        // Single canonical, compact summary string for debugging
        val resultString = buildString {
            append("supported=[")
            append(supported.joinToString(", "))
            append("]")
            append("; runtimeSelected=")
            append(selectedAbi)
            append("; is64bit=")
            append(runtimeIs64)
            append("; os.arch=")
            append(osArch)
            append("; nativeLibDir=")
            append(nativeLibDir)
            append("; selectedIsX86=")
            append(selectedIsX86)
            append("; includesX86ButNotX86_64=")
            append(includesX86ButNotX86_64)
        }

        return AbiInfo(
            supported = supported,
            osArch = osArch,
            nativeLibDir = nativeLibDir,
            runtimeIs64 = runtimeIs64,
            selectedAbi = selectedAbi,
            selectedIsX86 = selectedIsX86,
            includesX86ButNotX86_64 = includesX86ButNotX86_64,
            resultString = resultString
        )
    }

    /**
     * Returns a human-readable summary of the detected ABI/architecture. Includes:
     * - Supported ABIs from {@code Build.SUPPORTED_ABIS}
     * - Process bitness via {@code Process.is64Bit()}
     * - ABI selected for the process bitness
     * - Whether the chosen ABI targets x86
     * - {@code os.arch} and {@code applicationInfo.nativeLibraryDir} for reference
     */
    private fun formatAbiResult(i: AbiInfo): String = i.resultString

    private fun doInit(appContext: Context): Boolean {
        val abiInfo = computeAbiInfo(appContext)

        // Build a single, compact device info line: include SDK plus selected Build fields
        val os = buildString {
            append("SDK=")
            append(Build.VERSION.SDK_INT)
            append(" (")
            append(Build.VERSION.RELEASE ?: "unknown")
            append(")")
        }
        val device = buildString {
            append(Build.MANUFACTURER ?: "unknown")
            append(" ")
            append(Build.MODEL ?: "unknown")
        }

        Log.i(TAG, "Initializing Rive — ABI info: ${formatAbiResult(abiInfo)} ${"Android: $os; Device: $device"}")

        // Set before Rive.init so the x86 flag is recorded even when initialization throws.
        isX86 = isX86(abiInfo)

        // Throwable rather than Exception so Errors, such as a failed native library load, are
        // caught too.
        return try {
            Rive.init(appContext)
            Log.i(TAG, "Rive initialized successfully")
            // Ensure Rive native logs are forwarded to Logcat for debugging
            RiveLog.setLogger(RiveLog.LogcatLogger())
            Log.i(TAG, "Rive Logger setup")
            true
        } catch (t: Throwable) {
            // Treat as non-fatal and disable animations features later.
            Log.w(TAG, "Rive initialization failed and will be ignored", t)

            // Log the same compact ABI details plus os/device
            Log.w(
                TAG,
                "Rive init failure details — ABI info:  ${formatAbiResult(abiInfo)}" + "; Android: $os; Device: $device"
            )
            // False tells initialize() not to mark the runtime as initialized.
            false
        }
    }

    /**
     * Counts as x86 when the ABI chosen for this process is x86, or when the device lists x86
     * without x86_64.
     */
    private fun isX86(info: AbiInfo): Boolean = info.selectedIsX86 || info.includesX86ButNotX86_64

    companion object {
        private const val TAG = "RiveInitializer"
        /**
         * Volatile so a completed init is visible to callers on other threads.
         */
        @Volatile private var initialized = false
        /**
         * Defaults to true, but areAnimationsSupported also needs initialized, so it stays false
         * until a successful initialize().
         */
        @Volatile private var isX86 = true

        /**
         * Idempotent initialization.
         * Returns true if initialization succeeded or was already completed; false if it failed.
         */
        @JvmStatic
        fun initialize(context: Context): Boolean {
            if (initialized) return true
            val success = RiveInitializer().doInit(context.applicationContext)
            // A failure leaves the flag false, so a later call runs doInit again.
            if (success) initialized = true
            return success
        }

        /**
         * Returns true if animations are supported on this device (i.e., Rive was initialized and
         * it was not initialized in an x86 environment).
         */
        @JvmStatic
        fun areAnimationsSupported(): Boolean = initialized && !isX86
    }
}
