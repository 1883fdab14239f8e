/*
 * Declares an empty abstract base class with one type parameter, T.
 */
package club.mitator.helper;

public abstract class GenericBase<T> {
}
