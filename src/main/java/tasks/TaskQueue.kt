package tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

// Runs tasks in order on the main thread.
class TaskQueue(private val handler: Handler = Handler(Looper.getMainLooper())) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
