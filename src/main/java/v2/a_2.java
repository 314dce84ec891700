package v2;

import z2.e_2;

/**
 * Factory for e_2 models. Each subclass decides which model b returns.
 */
public abstract class a_2 {
    public abstract e_2 b();
}
