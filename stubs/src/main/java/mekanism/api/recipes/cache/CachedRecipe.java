// Stand-in for Mekanism's CachedRecipe; only its error kinds are named here.
package mekanism.api.recipes.cache;

public abstract class CachedRecipe<RECIPE> {

    public static final class OperationTracker {

        public enum RecipeError {
            NOT_ENOUGH_ENERGY, NOT_ENOUGH_INPUT, NOT_ENOUGH_OUTPUT_SPACE, INPUT_DOESNT_PRODUCE_OUTPUT
        }
    }
}
