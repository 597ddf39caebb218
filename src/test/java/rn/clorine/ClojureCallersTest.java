/*
 * Exercises the namespace from Java the way Clojure callers would use it. The namespace is
 * required once before any test. Each test then evals defn forms with that namespace bound as
 * current, so the vars are interned there, and checks that RetriesExhaustedException's methods
 * pick those functions up. After each test the listed vars lose their root bindings, so no
 * definition leaks into another test.
 */
package rn.clorine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import clojure.java.api.Clojure;
import clojure.lang.ExceptionInfo;
import clojure.lang.IMeta;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The namespace as Clojure callers use it: require, defn of retries-exhausted-ex-* functions, main.
 */
public class ClojureCallersTest {
    /**
     * Hyphenated Clojure name of the namespace; Symbol.create(NS, name) uses it as the namespace
     * part of every qualified var symbol below.
     */
    private static final String NS = "rn.clorine.retries-exhausted-exception";
    /**
     * Every var a test may define; unbindDefined walks only this list, so a test that defines
     * another name must add it here or its definition outlives the test.
     */
    private static final String[] DEFINED = { "retries-exhausted-ex-getMessage", "retries-exhausted-ex-printStackTrace",
            "retries-exhausted-ex-printStackTrace-PrintWriter", "retries-exhausted-ex-main" };

    @BeforeClass
    public static void requireNamespace() {
        // Loading the namespace creates the init var and the Namespace object that later lookups
        // need; without it Namespace.find returns null.
        Clojure.var("clojure.core", "require").invoke(Clojure.read(NS));
    }

    /** Unbinds what a test defined, so that the tests pass in any order. */
    @After
    public void unbindDefined() {
        for (String name : DEFINED) {
            Var var = Var.find(Symbol.create(NS, name));
            // Var.find gives null for a name that has no var yet.
            if (var != null) {
                var.unbindRoot();
            }
        }
    }

    private static void defineInNamespace(String form) {
        // eval compiles defn against *ns*, so binding CURRENT_NS to the namespace makes the var
        // land there rather than in the thread's current namespace.
        Var.pushThreadBindings(RT.mapUniqueKeys(new Object[] { RT.CURRENT_NS, Namespace.find(Symbol.create(NS)) }));
        try {
            Clojure.var("clojure.core", "eval").invoke(Clojure.read(form));
        } finally {
            // Popping in finally leaves *ns* restored even when the form fails to compile or
            // throws.
            Var.popThreadBindings();
        }
    }

    private static RetriesExhaustedException exception() {
        // An empty errors list, so a function counting (.errors this) yields 0.
        return new RetriesExhaustedException("gave up", Collections.emptyList());
    }

    @Test
    public void requireBindsTheInitFunctionWithItsMetadataAndRefersCore() {
        IPersistentMap meta = ((IMeta) Var.find(Symbol.create(NS, "retries-exhausted-ex-init")).get()).meta();
        assertEquals("([msg exceptions] [msg ex exceptions])", RT.printString(meta.valAt(Keyword.intern("arglists"))));
        // Arglists reflects the two arities of retries-exhausted-ex-init; line and file are where
        // its defn sits in the namespace source.
        assertEquals(13, meta.valAt(Keyword.intern("line")));
        assertEquals("rn/clorine/retries_exhausted_exception.clj", meta.valAt(Keyword.intern("file")));
        // The ns form's refer maps the bare defn symbol to clojure.core/defn, which is what lets
        // defineInNamespace's forms compile.
        assertEquals(RT.var("clojure.core", "defn"), Namespace.find(Symbol.create(NS)).getMapping(Symbol.create("defn")));
    }

    @Test
    public void definedFunctionOverridesUntilUnbound() {
        defineInNamespace("(defn retries-exhausted-ex-getMessage [this] (str \"overridden: \" (count (.errors this))))");
        assertEquals("overridden: 0", exception().getMessage());
        // With the root unbound, getMessage returns the message handed to the constructor again.
        Var.find(Symbol.create(NS, "retries-exhausted-ex-getMessage")).unbindRoot();
        assertEquals("gave up", exception().getMessage());
    }

    @Test
    public void printStackTraceTriesOverloadThenSharedThenThrowable() {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out, true);
        // With nothing defined, the Throwable printout is used, whose first line is the class name
        // and then the message.
        exception().printStackTrace(writer);
        assertTrue(out.toString().startsWith("rn.clorine.RetriesExhaustedException: gave up"));

        // Only the shared name is defined: the one-argument arity serves printStackTrace() and
        // throws to show it was reached, the two-argument arity serves the PrintWriter call.
        defineInNamespace("(defn retries-exhausted-ex-printStackTrace"
                + " ([this] (throw (ex-info \"shared, instance alone\" {})))"
                + " ([this s] (.print s \"shared\")))");
        // Clearing the buffer makes the next assertion see only the output of the following call.
        out.getBuffer().setLength(0);
        exception().printStackTrace(writer);
        assertEquals("shared", out.toString());
        try {
            exception().printStackTrace();
            fail("the shared function takes the no-argument overload");
        } catch (ExceptionInfo e) {
            assertEquals("shared, instance alone", e.getMessage());
        }

        // The overload-specific name, defined alongside the shared one, takes precedence for the
        // PrintWriter call.
        defineInNamespace("(defn retries-exhausted-ex-printStackTrace-PrintWriter [this s] (.print s \"own\"))");
        out.getBuffer().setLength(0);
        exception().printStackTrace(writer);
        assertEquals("own", out.toString());
    }

    @Test
    public void mainSpreadsArgumentsOrSaysItIsNotDefined() {
        try {
            // Before main is defined, the call fails with UnsupportedOperationException naming the
            // qualified var.
            RetriesExhaustedException.main(new String[] { "a" });
            fail("no main is defined");
        } catch (UnsupportedOperationException e) {
            assertEquals("rn.clorine.retries-exhausted-exception/retries-exhausted-ex-main not defined", e.getMessage());
        }
        // The defined main throws its arguments back in ex-info data, showing the String array
        // arrives as separate rest arguments "a" and "b".
        defineInNamespace("(defn retries-exhausted-ex-main [& args] (throw (ex-info \"main\" {:args (vec args)})))");
        try {
            RetriesExhaustedException.main(new String[] { "a", "b" });
            fail("the defined main throws");
        } catch (ExceptionInfo e) {
            assertEquals(RT.vector(new Object[] { "a", "b" }), e.getData().valAt(Keyword.intern("args")));
        }
    }
}
