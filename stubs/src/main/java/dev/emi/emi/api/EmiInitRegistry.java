// Stand-in for EMI's EmiInitRegistry: what a plugin sets up before registration.
package dev.emi.emi.api;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;

public interface EmiInitRegistry {
    <T extends EmiIngredient> void addIngredientSerializer(Class<T> type, EmiIngredientSerializer<T> serializer);
}
