/*
 * Defines an exception whose constructors and overridden Throwable methods hand their work to
 * functions held in vars of the rn.clorine.retries-exhausted-exception Clojure namespace, using
 * the plain Throwable behaviour when a var is unbound or holds nil. The static initializer loads
 * that namespace first, so the vars can be bound before any instance is built or any method runs.
 * Each public constructor calls the init function, whose result must be indexable: element 0 holds
 * the superclass arguments (message, then cause) and element 1 becomes the public errors field.
 * main forwards its arguments to the namespace's main function.
 */
package rn.clorine;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.List;

public class RetriesExhaustedException extends java.lang.Exception {
    /**
     * Unlike the method vars below, this one is required: both invokeInit overloads throw
     * UnsupportedOperationException when it is unbound or nil, so no instance can be built without
     * it.
     */
    private static final Var initVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-init");

    /**
     * Var.internPrivate creates each var if the namespace has not, so these fields always exist;
     * every method reads its var at call time, so rebinding a var changes how existing instances
     * behave.
     */
    private static final Var mainVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-main");
    private static final Var getLocalizedMessageVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-getLocalizedMessage");
    private static final Var fillInStackTraceVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-fillInStackTrace");
    /**
     * Shared fallback for all three printStackTrace overloads when their own specific var is
     * unbound or nil.
     */
    private static final Var printStackTraceVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-printStackTrace");
    private static final Var toStringVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-toString");
    private static final Var getMessageVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-getMessage");
    private static final Var getCauseVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-getCause");
    private static final Var getStackTraceVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-getStackTrace");
    private static final Var initCauseVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-initCause");
    private static final Var hashCodeVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-hashCode");
    private static final Var cloneVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-clone");
    private static final Var setStackTraceVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-setStackTrace");
    private static final Var equalsVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-equals");
    private static final Var printStackTracePrintStreamVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-printStackTrace-PrintStream");
    private static final Var printStackTracePrintWriterVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-printStackTrace-PrintWriter");
    private static final Var printStackTraceVoidVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-printStackTrace-void");

    static {
        // Runs once, when the class is initialized, before any constructor or override reads a
        // var; clojure.core/load resolves this extension-less path against the classpath.
        RT.var("clojure.core", "load").invoke("/rn/clorine/retries_exhausted_exception");
    }

    /**
     * Element 1 of the init result, stored as returned; its type is whatever the init function
     * chooses.
     */
    public final Object errors;

    /**
     * Calls the superclass with a message only, so Throwable leaves the cause unset and a later
     * initCause can still assign it.
     */
    public RetriesExhaustedException(String msg, List exceptions) {
        this(invokeInit(msg, exceptions));
    }

    /**
     * The init function receives ex and decides which cause ends up in element 0 of its result.
     */
    public RetriesExhaustedException(String msg, Throwable ex, List exceptions) {
        this(invokeInit(msg, ex, exceptions), ex);
    }

    /**
     * Example: an init result of [["boom"] errs] gives message "boom", no cause and errors = errs;
     * a result with fewer than two elements makes RT.nth throw.
     */
    private RetriesExhaustedException(Object spec) {
        super(messageOf(spec));
        this.errors = RT.nth(spec, 1);
    }

    // The cause argument only selects this overload; the cause passed on comes from the init result.
    private RetriesExhaustedException(Object spec, Throwable ex) {
        // Example: [["boom" c] errs] passes c as the cause; if element 0 has only a message,
        // causeOf's RT.nth throws.
        super(messageOf(spec), causeOf(spec));
        this.errors = RT.nth(spec, 1);
    }

    /**
     * The var is checked on every construction; a var whose root is nil counts the same as one
     * never defined.
     */
    private static Object invokeInit(String msg, List exceptions) {
        Object initFn = initVar.isBound() ? initVar.get() : null;
        if (null == initFn) {
            throw new UnsupportedOperationException("rn.clorine.retries-exhausted-exception/retries-exhausted-ex-init not defined");
        }
        else {
            return ((IFn) initFn).invoke(msg, exceptions);
        }
    }

    private static Object invokeInit(String msg, Throwable ex, List exceptions) {
        Object initFn = initVar.isBound() ? initVar.get() : null;
        if (null == initFn) {
            throw new UnsupportedOperationException("rn.clorine.retries-exhausted-exception/retries-exhausted-ex-init not defined");
        }
        else {
            return ((IFn) initFn).invoke(msg, ex, exceptions);
        }
    }

    /**
     * The cast is checked: a non-String first superclass argument throws ClassCastException during
     * construction.
     */
    private static String messageOf(Object spec) {
        Object superArgs = RT.nth(spec, 0);
        return (String) RT.nth(superArgs, 0);
    }

    private static Throwable causeOf(Object spec) {
        Object superArgs = RT.nth(spec, 0);
        return (Throwable) RT.nth(superArgs, 1);
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        // Every override follows this shape: look up its var, call the function with this (plus
        // any argument) when present, otherwise defer to Throwable.
        Object fn = getStackTraceVar.isBound() ? getStackTraceVar.get() : null;
        if (null != fn) {
            return (StackTraceElement[]) ((IFn) fn).invoke(this);
        }
        else {
            return super.getStackTrace();
        }
    }

    @Override
    public String getMessage() {
        Object fn = getMessageVar.isBound() ? getMessageVar.get() : null;
        if (null != fn) {
            return (String) ((IFn) fn).invoke(this);
        }
        else {
            return super.getMessage();
        }
    }

    @Override
    public void setStackTrace(StackTraceElement[] stackTrace) {
        Object fn = setStackTraceVar.isBound() ? setStackTraceVar.get() : null;
        if (null != fn) {
            ((IFn) fn).invoke(this, stackTrace);
        }
        else {
            super.setStackTrace(stackTrace);
        }
    }

    @Override
    public Throwable fillInStackTrace() {
        // Throwable's constructors call fillInStackTrace, so a bound function here runs inside
        // super(...) before errors is assigned and sees it as null.
        Object fn = fillInStackTraceVar.isBound() ? fillInStackTraceVar.get() : null;
        if (null != fn) {
            return (Throwable) ((IFn) fn).invoke(this);
        }
        else {
            return super.fillInStackTrace();
        }
    }

    @Override
    public int hashCode() {
        Object fn = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        if (null != fn) {
            // Any Number is accepted and narrowed with intValue; a Long of 4294967297 (2^32 + 1)
            // yields hash 1.
            return ((Number) ((IFn) fn).invoke(this)).intValue();
        }
        else {
            return super.hashCode();
        }
    }

    @Override
    public void printStackTrace(PrintStream s) {
        Object fn = printStackTracePrintStreamVar.isBound() ? printStackTracePrintStreamVar.get() : null;

        // Lookup order is the PrintStream-specific var, then the shared printStackTrace var, then
        // Throwable's own printing; both functions receive the stream.
        if (null == fn) {
            Object fallbackFn = printStackTraceVar.isBound() ? printStackTraceVar.get() : null;
            if (null == fallbackFn) {
                super.printStackTrace(s);
            }
            else {
                ((IFn) fallbackFn).invoke(this, s);
            }
        }
        else {
            ((IFn) fn).invoke(this, s);
        }
    }

    @Override
    public String getLocalizedMessage() {
        Object fn = getLocalizedMessageVar.isBound() ? getLocalizedMessageVar.get() : null;
        if (null != fn) {
            return (String) ((IFn) fn).invoke(this);
        }
        else {
            return super.getLocalizedMessage();
        }
    }

    @Override
    public void printStackTrace(PrintWriter s) {
        Object fn = printStackTracePrintWriterVar.isBound() ? printStackTracePrintWriterVar.get() : null;

        if (null == fn) {
            Object fallbackFn = printStackTraceVar.isBound() ? printStackTraceVar.get() : null;
            if (null == fallbackFn) {
                super.printStackTrace(s);
            }
            else {
                ((IFn) fallbackFn).invoke(this, s);
            }
        }
        else {
            ((IFn) fn).invoke(this, s);
        }
    }

    @Override
    public Throwable getCause() {
        Object fn = getCauseVar.isBound() ? getCauseVar.get() : null;
        if (null != fn) {
            return (Throwable) ((IFn) fn).invoke(this);
        }
        else {
            return super.getCause();
        }
    }

    @Override
    public boolean equals(Object o) {
        Object fn = equalsVar.isBound() ? equalsVar.get() : null;
        if (null != fn) {
            // The result is unboxed, so a function returning nil throws NullPointerException
            // instead of answering false.
            return (Boolean) ((IFn) fn).invoke(this, o);
        }
        else {
            return super.equals(o);
        }
    }

    @Override
    public Throwable initCause(Throwable cause) {
        Object fn = initCauseVar.isBound() ? initCauseVar.get() : null;
        if (null != fn) {
            return (Throwable) ((IFn) fn).invoke(this, cause);
        }
        else {
            return super.initCause(cause);
        }
    }

    @Override
    public Object clone() {
        try {
            // Checked exceptions, such as CloneNotSupportedException from Object.clone, are caught
            // and passed through rethrow undeclared.
            Object fn = cloneVar.isBound() ? cloneVar.get() : null;
            if (null != fn) {
                return ((IFn) fn).invoke(this);
            }
            else {
                return super.clone();
            }
        }
        catch (Throwable t)  {
            throw rethrow(t);
        }
    }

    @Override
    public String toString() {
        Object fn = toStringVar.isBound() ? toStringVar.get() : null;
        if (null != fn) {
            return (String) ((IFn) fn).invoke(this);
        }
        else {
            return super.toString();
        }
    }

    @Override
    public void printStackTrace() {
        Object fn = printStackTraceVoidVar.isBound() ? printStackTraceVoidVar.get() : null;

        if (null == fn) {
            // The no-argument overload calls the shared fallback with this alone, unlike the
            // stream overloads, which also pass the stream.
            Object fallbackFn = printStackTraceVar.isBound() ? printStackTraceVar.get() : null;
            if (null == fallbackFn) {
                super.printStackTrace();
            }
            else {
                ((IFn) fallbackFn).invoke(this);
            }
        }
        else {
            ((IFn) fn).invoke(this);
        }
    }

    public static void main(String[] args) {
        // The arguments are applied as a seq; RT.seq of an empty array is null, so the function is
        // then applied to no arguments.
        Object fn = mainVar.isBound() ? mainVar.get() : null;

        if (fn != null) {
            ((IFn) fn).applyTo(RT.seq(args));
        }
        else {
            throw new UnsupportedOperationException("rn.clorine.retries-exhausted-exception/retries-exhausted-ex-main not defined");
        }
    }

    // Rethrows any throwable unchanged, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any throwable escapes as-is; the RuntimeException
        // return type only lets callers write throw rethrow(t) so the compiler sees the branch
        // end.
        throw (T) thrown;
    }
}
