/*
 * Adapts one of two kinds of delegate to the component factory interface, with the kind fixed at
 * construction. When the container asks for an instance, create casts the delegate to the type
 * that kind implies and passes it to a static helper, together with the stored name and the
 * container.
 */
package app.firebase.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentFactoryAdapter implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Object delegate;

    /**
     * The kind must match the delegate's type: kind 0 needs a Component and every other value
     * needs a VersionExtractor, or create throws ClassCastException.
     */
    public ComponentFactoryAdapter(String name, Object delegate, int kind) {
        this.kind = kind;
        this.name = name;
        this.delegate = delegate;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // kind 0 wraps a component, any other kind wraps a library version extractor
        switch (kind) {
            case 0:
                Component component = (Component) this.delegate;
                return ComponentMonitor.a(this.name, component, componentContainer);
            default:
                LibraryVersionComponent.VersionExtractor extractor = (LibraryVersionComponent.VersionExtractor) this.delegate;
                return LibraryVersionComponent.a(this.name, extractor, componentContainer);
        }
    }
}
