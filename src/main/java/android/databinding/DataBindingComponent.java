package android.databinding;

/**
 * The component that generated bindings pass to DataBindingUtil and to each binding's bind call.
 * The layouts declare no binding adapters that need an instance, so it has no getters.
 */
public interface DataBindingComponent {
}
