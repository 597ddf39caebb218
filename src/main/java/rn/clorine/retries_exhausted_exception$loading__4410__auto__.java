package rn.clorine;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * Body of the namespace's ns form: refers clojure.core, so that code evaluated in the namespace
 * later (a defn of a retries-exhausted-ex-* function) resolves its core names.
 */
public final class retries_exhausted_exception$loading__4410__auto__ extends AFunction {
    /**
     * Looked up once at class load; get() at call time returns whatever refer is bound to then.
     */
    public static final Var REFER_VAR = (Var) RT.var("clojure.core", "refer");
    public static final AFn CLOJURE_CORE_SYMBOL = (AFn) Symbol.create(null, "clojure.core");

    /**
     * As with-loading-context does, the class's own loader is bound as the compiler's loader while
     * the body runs, and the binding is popped even when refer throws.
     */
    @Override
    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(new Object[] { Compiler.LOADER, getClass().getClassLoader() }));
        try {
            // refer acts on the namespace *ns* names when invoked, so core names are mapped there.
            return ((IFn) REFER_VAR.get()).invoke(CLOJURE_CORE_SYMBOL);
        } finally {
            Var.popThreadBindings();
        }
    }
}
