package app.model.contract;

import n6.j_2;

/**
 * Implementers return j_2 values both for selection and for their id.
 */
public interface Selectable {
    j_2 select(boolean visible);

    j_2 getId();
}
