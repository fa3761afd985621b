// Stand-in for Architectury API's DeferredRegister: queues entries and puts them into the stand-in
// registry on register().
package dev.architectury.registry.registries;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class DeferredRegister<T> {
    private final class_2378<T> registry;
    private final Map<class_2960, Supplier<? extends T>> queued = new LinkedHashMap<>();

    private DeferredRegister(class_2378<T> registry) {
        this.registry = registry;
    }

    /**
     * The mod id is ignored in this stub, while Architectury ties the register to that mod's
     * registrar.
     */
    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> key) {
        return new DeferredRegister<>(class_7923.byKey(key));
    }

    @SuppressWarnings("unchecked")
    public <R extends T> RegistrySupplier<R> register(class_2960 id, Supplier<? extends R> supplier) {
        queued.put(id, supplier);
        return () -> (R) registry.method_10223(id);
    }

    public void register() {
        queued.forEach((id, supplier) -> class_2378.method_10230(registry, id, supplier.get()));
    }
}
