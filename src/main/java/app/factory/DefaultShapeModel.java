package app.factory;

/**
 * The shape model that ShapeModelFactory returns. It has no state.
 */
public final class DefaultShapeModel implements ShapeModel {
}
