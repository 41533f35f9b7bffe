// Stand-in for Minecraft 1.21.1's AdvancementProgress: which criteria of an advancement a player has done.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<List<String>> requirements;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.requirements = advancement.requirements();
    }

    /** Done when every requirement group has a done criterion. */
    public boolean isDone() {
        return requirements.stream().allMatch(g -> g.stream().anyMatch(done::contains));
    }

    /** Marks a known criterion done; false if unknown or already done. */
    public boolean grantProgress(String criterion) {
        return requirements.stream().anyMatch(g -> g.contains(criterion)) && done.add(criterion);
    }
}
