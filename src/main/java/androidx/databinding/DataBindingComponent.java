package androidx.databinding;

/**
 * The component interface that the generated bindings take; the data-binding annotation processor
 * normally generates it, and databinding-runtime does not ship it. The app has no binding adapters
 * that need instance methods, so it is empty.
 */
public interface DataBindingComponent {
}
