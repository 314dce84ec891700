package app.factory;

/**
 * A model returned by an AbstractShapeModelFactory. It declares no members.
 */
public interface ShapeModel {
}
