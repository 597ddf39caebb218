/*
 * Sets up the rn.clorine.retries-exhausted-exception namespace when this class is initialized: the
 * static block pushes a namespace binding, runs load and pops the binding in finally even if
 * loading fails. load switches into the namespace, runs the loading helper, attaches file, line
 * and arglists metadata to the init var and binds its root to the init function. The two arglists
 * match the (msg, exceptions) and (msg, ex, exceptions) calls that RetriesExhaustedException's
 * constructors make.
 */
package rn.clorine;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

public class retries_exhausted_exception__init {
    public static final Var NS_VAR = (Var) RT.var("clojure.core", "ns");
    public static final Var IN_NS_VAR = (Var) RT.var("clojure.core", "in-ns");
    public static final AFn NS_SYMBOL = (AFn) Symbol.create(null, "rn.clorine.retries-exhausted-exception");
    public static final Var WITH_LOADING_CONTEXT_VAR = (Var) RT.var("clojure.core", "with-loading-context");
    public static final Var FN_VAR = (Var) RT.var("clojure.core", "fn");
    public static final Var DEFN_VAR = (Var) RT.var("clojure.core", "defn");
    public static final Var INIT_VAR = (Var) RT.var("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-init");
    public static final Keyword FILE_KEYWORD = (Keyword) Keyword.intern((Symbol) Symbol.create(null, "file"));
    public static final Keyword LINE_KEYWORD = (Keyword) Keyword.intern((Symbol) Symbol.create(null, "line"));
    /**
     * Stored as the :line entry of the init var's metadata.
     */
    public static final Object LINE_VALUE = Integer.valueOf(13);
    public static final Keyword ARGLISTS_KEYWORD = (Keyword) Keyword.intern((Symbol) Symbol.create(null, "arglists"));
    /**
     * Each parameter symbol carries a :tag naming String, Throwable or java.util.List, mirroring
     * the Java parameter types.
     */
    public static final Object ARGLISTS = PersistentList.create(Arrays.asList(new Object[] {
            RT.vector(new Object[] { (IObj) ((IObj) Symbol.create(null, "msg")).withMeta((IPersistentMap) RT.map(new Object[] { (Keyword) Keyword.intern((Symbol) Symbol.create(null, "tag")), (Symbol) Symbol.create(null, "String") })), (IObj) ((IObj) Symbol.create(null, "exceptions")).withMeta((IPersistentMap) RT.map(new Object[] { (Keyword) Keyword.intern((Symbol) Symbol.create(null, "tag")), (Symbol) Symbol.create(null, "java.util.List") })) }),
            RT.vector(new Object[] { (IObj) ((IObj) Symbol.create(null, "msg")).withMeta((IPersistentMap) RT.map(new Object[] { (Keyword) Keyword.intern((Symbol) Symbol.create(null, "tag")), (Symbol) Symbol.create(null, "String") })), (IObj) ((IObj) Symbol.create(null, "ex")).withMeta((IPersistentMap) RT.map(new Object[] { (Keyword) Keyword.intern((Symbol) Symbol.create(null, "tag")), (Symbol) Symbol.create(null, "Throwable") })), (IObj) ((IObj) Symbol.create(null, "exceptions")).withMeta((IPersistentMap) RT.map(new Object[] { (Keyword) Keyword.intern((Symbol) Symbol.create(null, "tag")), (Symbol) Symbol.create(null, "java.util.List") })) })
    }));
    public static final Var COMMENT_VAR = (Var) RT.var("clojure.core", "comment");

    static {
        // pushNS binds the current namespace for this thread, so the in-ns call inside load
        // changes only that binding, which popThreadBindings then undoes.
        clojure.lang.Compiler.pushNS();
        try {
            load();
        } finally {
            Var.popThreadBindings();
        }
    }

    public static void load() {
        ((IFn) IN_NS_VAR.get()).invoke(NS_SYMBOL);
        new retries_exhausted_exception$loading__4410__auto__().invoke();
        // Metadata is set before bindRoot so that withMeta on the next line copies the complete
        // map onto the function.
        INIT_VAR.setMeta(RT.map(new Object[] { FILE_KEYWORD, "rn/clorine/retries_exhausted_exception.clj", LINE_KEYWORD, LINE_VALUE, ARGLISTS_KEYWORD, ARGLISTS }));
        // Once the root is bound, initVar.isBound() in RetriesExhaustedException is true and
        // construction no longer throws UnsupportedOperationException.
        INIT_VAR.bindRoot(new retries_exhausted_exception$retries_exhausted_ex_init().withMeta(INIT_VAR.meta()));
    }
}
