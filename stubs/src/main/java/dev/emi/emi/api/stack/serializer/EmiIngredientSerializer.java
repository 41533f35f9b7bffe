// Stand-in for EMI's EmiIngredientSerializer: writes and reads one kind of ingredient as JSON under a type.
package dev.emi.emi.api.stack.serializer;

import com.google.gson.JsonElement;
import dev.emi.emi.api.stack.EmiIngredient;

public interface EmiIngredientSerializer<T extends EmiIngredient> {
    String getType();

    EmiIngredient deserialize(JsonElement json);

    JsonElement serialize(T ingredient);
}
