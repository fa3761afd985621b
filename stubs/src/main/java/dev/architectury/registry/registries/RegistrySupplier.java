// Stand-in for Architectury API's RegistrySupplier: a holder of what its DeferredRegister registered.
package dev.architectury.registry.registries;

import net.minecraft.class_6880;

import java.util.function.Supplier;

public interface RegistrySupplier<T> extends class_6880<T>, Supplier<T> {
    @Override
    default T comp_349() {
        return get();
    }
}
