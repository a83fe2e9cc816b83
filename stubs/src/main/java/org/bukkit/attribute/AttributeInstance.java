// Bukkit API stand-in.
package org.bukkit.attribute;

public final class AttributeInstance {

    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }
    /**
     * There are no modifiers here, so this always equals the base value.
     */
    public double getValue() { return baseValue; }
}
