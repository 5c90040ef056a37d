// Stand-in for the engine library's tasks: each runs to its end on the calling thread.
package rs.lib.mp.task

abstract class Task {
    abstract class Callback {
        abstract fun onFinish(e: TaskEvent)
    }

    var onFinishCallback: Callback? = null
    var error: Exception? = null
        private set
    private var cancelled = false
    private var finished = false

    val isSuccess: Boolean
        get() = finished && !cancelled && error == null

    fun isCancelled() = cancelled

    fun cancel() {
        cancelled = true
    }

    /** An exception from doInit() reaches the caller; one from doStart() becomes the task's error. */
    fun start() {
        doInit()
        if (!cancelled) {
            try {
                doStart()
            } catch (e: Exception) {
                error = e
            }
        }
        finished = true
        val event = TaskEvent(this)
        doFinish(event)
        onFinishCallback?.onFinish(event)
    }

    protected open fun doInit() {
    }

    protected open fun doStart() {
    }

    protected open fun doFinish(e: TaskEvent) {
    }
}

class TaskEvent(private val task: Task) {
    fun getTask() = task
}

/** Runs its children in order and fails with the error of a child that is still in it. */
open class CompositeTask : Task() {
    private val children = mutableListOf<Task>()

    fun add(task: Task) {
        children.add(task)
    }

    fun removeChild(task: Task) {
        children.remove(task)
    }

    override fun doStart() {
        for (child in children.toList()) {
            child.start()
            val error = child.error
            if (error != null && child in children) throw error
        }
    }
}
