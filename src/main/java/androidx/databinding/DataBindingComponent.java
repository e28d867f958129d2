package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler normally generates this type; the app
 * declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
