// Stands in for NeoForge's loader applying the mod's mixins: a Java agent running the real Mixin library.
package net.neoforged.fml.loading.mixin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Arrays;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIP = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.",
            "com.google.", "org.slf4j.", "org.junit.", "org.apache.maven.", "net.neoforged.fml.loading.mixin.",
            "icu.kudikan.mekcompressionfactories.mixin."};
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        // The side is always CLIENT here; NeoForge sets it from the running distribution.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        ClassLoader loader = MixinAgent.class.getClassLoader();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                loader.getResourceAsStream("META-INF/neoforge.mods.toml"), StandardCharsets.UTF_8))) {
            boolean mixins = false;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                // A plain line scan, not a TOML parser: only config lines with a double-quoted
                // value inside [[mixins]] tables are taken.
                if (line.startsWith("[")) mixins = line.equals("[[mixins]]");
                else if (mixins && line.matches("config\\s*=.*")) Mixins.addConfiguration(line.split("\"")[1]);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new MixinAgent(AgentMixinService.factory.createTransformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || internalName == null) return null;
        String name = internalName.replace('/', '.');
        for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
        try {
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            return out == null || Arrays.equals(out, bytes) ? null : out;
        } catch (Throwable t) {
            // The JVM ignores a transformer's exception (and an empty result) and would load the class unmixed:
            // print it, and hand back a byte that is no class, so that loading this class fails (ClassFormatError).
            System.err.println("Mixin failed on " + name + ":");
            t.printStackTrace();
            return new byte[1];
        }
    }
}
