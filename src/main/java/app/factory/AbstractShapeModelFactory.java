/*
 * Lets callers get a ShapeModel without naming its concrete class.
 */
package app.factory;

/**
 * Factory for shape models. Each subclass decides which model create returns.
 */
public abstract class AbstractShapeModelFactory {
    public abstract ShapeModel create();
}
