package app.work.util;

import androidx.work.WorkerParameters;
import androidx.work.impl.f0_2;
import androidx.work.impl.v_2;

/**
 * Passes the work run id and runtime extras to workManager.o().q when run.
 */
public class StartWorkRunnable implements Runnable {

    private f0_2 workManager;

    private v_2 workRunId;

    private WorkerParameters.a_2 runtimeExtras;

    public StartWorkRunnable(f0_2 workManagerImpl, v_2 workRunId, WorkerParameters.a_2 runtimeExtras) {
        this.workManager = workManagerImpl;
        this.workRunId = workRunId;
        this.runtimeExtras = runtimeExtras;
    }

    @Override
    public void run() {
        this.workManager.o().q(this.workRunId, this.runtimeExtras);
    }
}
