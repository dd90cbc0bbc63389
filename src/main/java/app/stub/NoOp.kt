/*
 * Java-callable static methods that ignore their arguments. Both lookups return null, isEnabled
 * returns false, wrap returns the given runnable unchanged, and logError does nothing.
 */
package app.stub

object NoOp {
    @JvmStatic
    fun lookup(target: Any?, key: String?): Any? {
        return null
    }
    @JvmStatic
    fun ignore(value: Any?) {
        // Ignore the passed value
    }
    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }        
    @JvmStatic
    fun lookupOrNull(key: String?): Any? {
        return null
    }
    @JvmStatic
    fun logError(source: Any?, th: Throwable) {
    }
    @JvmStatic
    fun wrap(runnable: Runnable?, name: String?): Runnable? {
        // Return the runnable
        return runnable
    }
}
