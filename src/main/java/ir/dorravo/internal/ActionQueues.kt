/*
 * Routes callbacks and name marks into five separate queues: two NameQueues seeded with every
 * constant name of AutomationUserIdState and SourceType, and three ActionQueues. Each public
 * method forwards to exactly one of them, so which queue a caller reaches depends only on the
 * method chosen, not on its arguments.
 */
package ir.dorravo.internal

import app.duration.ActionQueue
import app.duration.NameQueue
import ir.dorravo.AutomationUserIdState
import ir.dorravo.SourceType

internal class ActionQueues {
    private val enqueueUserIdStates = ActionQueue()
    private val clearUserIdStates = ActionQueue()
    private val clearSourceTypes = ActionQueue()
    private val userIdStateNames = NameQueue(AutomationUserIdState.values().map { it.name })
    private val sourceTypeNames = NameQueue(SourceType.values().map { it.name })

    fun enqueueUserIdState(state: AutomationUserIdState) = userIdStateNames.mark(state.name)

    fun clearUserIdStates() = clearUserIdStates.clear()

    fun clearEnqueuedUserIdStates() = enqueueUserIdStates.clear()

    fun enqueueSourceType(sourceType: SourceType) = sourceTypeNames.mark(sourceType.name)

    fun clearSourceTypes() = clearSourceTypes.clear()

    fun enqueueTodo(todo: () -> Unit) = enqueueUserIdStates.enqueue(todo)

    /**
     * A null sourceType is passed on as a null name to the NameQueue.
     */
    fun enqueueSourceTodo(sourceType: SourceType? = null, todo: () -> Unit) =
        sourceTypeNames.enqueue(sourceType?.name, todo)

    fun enqueueSyncTodo(todo: () -> Unit) = clearSourceTypes.enqueue(todo)
}
