package kotlin.jvm.functions;

/**
 * Stand-in for kotlin.jvm.functions.Function1 of the Kotlin standard library (not on the
 * classpath): a function of one argument.
 */
public interface Function1<P1, R> {

    R invoke(P1 p1);
}
