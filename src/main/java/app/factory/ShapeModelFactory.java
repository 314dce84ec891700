package app.factory;

/**
 * Returns a new DefaultShapeModel on every call, so no instance is shared.
 */
public class ShapeModelFactory extends AbstractShapeModelFactory {
    @Override
    public final ShapeModel create() {
        return new DefaultShapeModel();
    }
}
