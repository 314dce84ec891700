package z2;

/**
 * A model returned by a v2.a_2 factory. It declares no members.
 */
public interface e_2 {
}
