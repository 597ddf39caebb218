package rn.clorine;

import clojure.lang.AFunction;
import clojure.lang.RT;

/**
 * The namespace's retries-exhausted-ex-init: turns the constructor arguments into the spec that
 * RetriesExhaustedException reads, superclass arguments first, then the errors value.
 */
public final class retries_exhausted_exception$retries_exhausted_ex_init extends AFunction {
    @Override
    public Object invoke(Object msg, Object exceptions) {
        // Without a cause the superclass arguments hold the message alone, so the exception ends
        // up with no cause.
        return RT.vector(new Object[] { RT.vector(new Object[] { msg }), exceptions });
    }

    /**
     * The cause sits at index 1 of the superclass arguments, where causeOf reads it.
     */
    @Override
    public Object invoke(Object msg, Object ex, Object exceptions) {
        return RT.vector(new Object[] { RT.vector(new Object[] { msg, ex }), exceptions });
    }
}
