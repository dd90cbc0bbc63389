/*
 * Rewrites a WorkSpec so that ConstraintTrackingWorker runs in place of its real worker when its
 * constraints need battery or storage tracking. The real class name travels inside the input Data.
 * wrapForSchedulers chooses whether to apply this based on the running API level.
 */
package app.garrolio

import android.os.Build
import androidx.work.Data
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.garrolio.WorkSpec

fun wrapWithConstraintTracking(workSpec: WorkSpec): WorkSpec {
    val constraints = workSpec.constraints
    val originalWorkerClassName = workSpec.workerClassName

    // ConstraintTrackingWorker already wrapped -> leave untouched.
    if (originalWorkerClassName == ConstraintTrackingWorker::class.java.name) return workSpec
    // No battery or storage tracking needed means no wrapper, so the spec comes back unchanged.
    if (!constraints.needsBatteryTracking() && !constraints.needsStorageTracking()) return workSpec

    // The copy keeps every original input entry and adds the original worker class name under that
    // argument key, so the wrapped spec still records which worker to run.
    return workSpec.copy(
        workerClassName = ConstraintTrackingWorker::class.java.name,
        input = Data.Builder()
            .putAll(workSpec.input)
            .putString(
                "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME",
                originalWorkerClassName,
            )
            .build(),
    )
}

/*
 * Applies the wrap only below API 26; otherwise the WorkSpec is returned untouched.
 */
fun wrapForSchedulers(schedulers: List<*>, workSpec: WorkSpec): WorkSpec {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        wrapWithConstraintTracking(workSpec)
    } else {
        workSpec
    }
}
