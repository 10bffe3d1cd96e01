// Stand-in for the stand mod's EntityStandRegistryObject: registers a stand type and its stand entity type under one name, linked.
package com.github.standobyte.jojo.init.power.stand;

import java.util.function.Supplier;

import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.power.impl.stand.type.EntityStandType;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

public class EntityStandRegistryObject<S extends EntityStandType<?>, E extends StandEntityType<?>> {
    private final RegistryObject<S> standType;
    private final RegistryObject<E> entityType;

    public EntityStandRegistryObject(String name, DeferredRegister<StandType<?>> standsRegister, Supplier<S> standTypeSupplier,
            DeferredRegister<EntityType<?>> entitiesRegister, Supplier<E> entityTypeSupplier) {
        this.entityType = entitiesRegister.register(name, entityTypeSupplier);
        this.standType = standsRegister.register(name, () -> {
            S type = standTypeSupplier.get();
            type.setEntityType(entityType);
            return type;
        });
    }

    /** Stand entities take their attributes from the stand stats here, so there is nothing more to register. */
    public EntityStandRegistryObject<S, E> withDefaultStandAttributes() {
        return this;
    }

    public S getStandType() {
        return standType.get();
    }

    public E getEntityType() {
        return entityType.get();
    }
}
