package app.work.util;

import androidx.work.p;
import androidx.work.impl.f0_2;
import androidx.work.impl.v_2;

public class StopWorkRunnable implements Runnable {

    private static final String TAG = p.i("StopWorkRunnable");

    private final f0_2 workManager;

    private final v_2 workRunId;

    private final boolean stopInForeground;

    public StopWorkRunnable(f0_2 workManagerImpl, v_2 workRunId, boolean stopInForeground) {
        this.workManager = workManagerImpl;
        this.workRunId = workRunId;
        this.stopInForeground = stopInForeground;
    }

    @Override
    public void run() {
        // stopInForeground selects t instead of u on the same object; the boolean result is only
        // logged.
        boolean stopped = this.stopInForeground ? this.workManager.o().t(this.workRunId) : this.workManager.o().u(this.workRunId);
        p.e().a(TAG, "StopWorkRunnable for " + this.workRunId.a().b() + "; Processor.stopWork = " + stopped);
    }
}
