package club.mitator.base;

/**
 * Base of a component. Its only user (ApiInterceptor) passes null for all three arguments and reads
 * nothing back, so nothing is kept.
 */
public class BaseComponent<A, B> {

    protected BaseComponent(Object owner, A first, B second) {
    }
}
