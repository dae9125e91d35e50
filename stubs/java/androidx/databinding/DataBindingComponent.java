// Stands in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates.
package androidx.databinding;

/**
 * Provider of instance binding adapters. The app's binding adapters are all static, so it declares
 * no getters.
 */
public interface DataBindingComponent {
}
