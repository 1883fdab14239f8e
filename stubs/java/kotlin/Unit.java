package kotlin;

/**
 * Stand-in for kotlin.Unit of the Kotlin standard library (not on the classpath). Only used as the
 * result type of {@link kotlin.jvm.functions.Function1} listeners, which return null.
 */
public final class Unit {

    private Unit() {
    }
}
