/*
 * Holds Subscription modifiers, reports an active one, and can be reset.
 */
package core.observable;

public interface ModifierGroup {
    void reset();

    void addModifier(Subscription modifier);

    Subscription getActiveModifier();
}
