/*
 * Stops one work run, identified by its StartStopToken, on the work manager's processor when
 * executed. It reports an unknown stop reason and logs the outcome at debug level.
 */
package app.work.util;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;

public class StopWorkRunnable implements Runnable {

    private static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");

    private final WorkManagerImpl workManager;

    private final StartStopToken workRunId;

    /**
     * Fixed at construction; chooses which processor stop method run calls.
     */
    private final boolean stopInForeground;

    public StopWorkRunnable(WorkManagerImpl workManagerImpl, StartStopToken workRunId, boolean stopInForeground) {
        this.workManager = workManagerImpl;
        this.workRunId = workRunId;
        this.stopInForeground = stopInForeground;
    }

    @Override
    public void run() {
        // stopInForeground selects stopForegroundWork instead of stopWork on the same processor;
        // the boolean result is only logged.
        boolean stopped = this.stopInForeground ? this.workManager.getProcessor().stopForegroundWork(this.workRunId, WorkInfo.STOP_REASON_UNKNOWN) : this.workManager.getProcessor().stopWork(this.workRunId, WorkInfo.STOP_REASON_UNKNOWN);
        // Logs the work spec id from the token together with whether the processor reported the
        // run as stopped.
        Logger.get().debug(TAG, "StopWorkRunnable for " + this.workRunId.getId().getWorkSpecId() + "; Processor.stopWork = " + stopped);
    }
}
