/*
 * Defers starting one work run. It is built with the manager, token and runtime extras, and when
 * executed it hands the token and extras to the manager's processor.
 */
package app.work.util;

import androidx.work.WorkerParameters;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;

/**
 * Passes the work run id and runtime extras to workManager.getProcessor().startWork when run.
 */
public class StartWorkRunnable implements Runnable {

    private WorkManagerImpl workManager;

    /**
     * Identifies this run; a StopWorkRunnable given the same token stops it.
     */
    private StartStopToken workRunId;

    private WorkerParameters.RuntimeExtras runtimeExtras;

    public StartWorkRunnable(WorkManagerImpl workManagerImpl, StartStopToken workRunId, WorkerParameters.RuntimeExtras runtimeExtras) {
        this.workManager = workManagerImpl;
        this.workRunId = workRunId;
        this.runtimeExtras = runtimeExtras;
    }

    @Override
    public void run() {
        this.workManager.getProcessor().startWork(this.workRunId, this.runtimeExtras);
    }
}
