package app.model.contract;

import com.google.android.gms.tasks.Task;

/**
 * Implementers return tasks both for selection and for their id.
 */
public interface Selectable {
    Task select(boolean visible);

    Task getId();
}
