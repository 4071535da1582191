/*
 * Tests SerialExecutor against an underlying executor that only records the runnables handed to
 * it. The test decides when each one runs and checks that a task is handed on only after the
 * previous one finishes.
 */
package app.work.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class SerialExecutorTest {
    @Test
    public void runsTasksOneAtATimeInOrder() {
        List<Runnable> handedOn = new ArrayList<>();
        Executor underlying = handedOn::add;
        SerialExecutor serial = new SerialExecutor(underlying);
        List<Integer> ran = new ArrayList<>();
        serial.execute(() -> ran.add(1));
        serial.execute(() -> ran.add(2));
        serial.execute(() -> ran.add(3));

        // only the first task is handed on; the rest wait for it
        assertEquals(1, handedOn.size());
        assertTrue(serial.hasPendingTasks());
        // Running the first handed-on runnable completes task 1 and makes the executor hand on the
        // next one.
        handedOn.get(0).run();
        assertEquals(2, handedOn.size());
        handedOn.get(1).run();
        handedOn.get(2).run();
        assertEquals(List.of(1, 2, 3), ran);
        assertFalse(serial.hasPendingTasks());
    }
}
