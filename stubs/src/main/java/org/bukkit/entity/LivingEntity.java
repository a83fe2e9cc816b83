// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {

    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final EntityEquipment equipment = new EntityEquipment();
    private final List<PotionEffect> effects = new ArrayList<>();
    private double health;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
        for (Attribute attribute : Attribute.values()) {
            attributes.put(attribute, new AttributeInstance(type.attributes[attribute.ordinal()]));
        }
        health = getAttribute(Attribute.MAX_HEALTH).getValue();
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }
    /**
     * Any value is kept as given, with no range check and no death at 0, whereas Bukkit throws
     * outside 0 to the maximum and kills the entity at 0.
     */
    public void setHealth(double health) { this.health = health; }
    public EntityEquipment getEquipment() { return equipment; }
    public boolean addPotionEffect(PotionEffect effect) { return effects.add(effect); }
    // Nothing despawns or picks up items here.
    public void setRemoveWhenFarAway(boolean remove) { }
    public void setCanPickupItems(boolean pickup) { }

    @Override
    public String toString() {
        return super.toString() + " " + health + "/" + getAttribute(Attribute.MAX_HEALTH).getValue() + " " + equipment + " " + effects;
    }
}
