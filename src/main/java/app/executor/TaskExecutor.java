package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutor implements Executor {
    /**
     * Fixed at construction: 0 selects the worker pool, 2 the main thread, anything else runs on the
     * caller's thread.
     */
    public final int mode;

    // mode 0 runs on the shared worker pool, mode 2 on the main thread, any other mode runs inline
    @Override
    public void execute(Runnable command) {
        ArchTaskExecutor executor;
        int currentMode = mode;
        switch (currentMode) {
            case 0:
                // Creates the shared executor on first use. Commands then queue on its four worker
                // threads.
                executor = ArchTaskExecutor.getInstance();
                DefaultTaskExecutor taskExecutor = executor.taskExecutor;
                ExecutorService pool = taskExecutor.workerPool;
                pool.execute(command);
                break;
            case 2:
                ArchTaskExecutor.getInstance().postToMainThread(command);
                break;
            default:
                command.run();
                break;
        }
    }

    public TaskExecutor(int input) {
        mode = input;
    }
}
