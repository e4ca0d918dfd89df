// Stand-in for Minecraft's BlockBehaviour: block properties and the base of block states.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /**
     * Keeps only the correct-tool-for-drops flag; Minecraft's Properties also holds strength,
     * sound, friction and more.
     */
    public static class Properties {
        private boolean requiresCorrectToolForDrops;

        public static Properties of() {
            return new Properties();
        }

        public Properties requiresCorrectToolForDrops() {
            requiresCorrectToolForDrops = true;
            return this;
        }
    }

    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) {
            this.block = block;
        }

        public Block getBlock() {
            return block;
        }

        public boolean requiresCorrectToolForDrops() {
            return ((BlockBehaviour) block).properties.requiresCorrectToolForDrops;
        }
    }
}
