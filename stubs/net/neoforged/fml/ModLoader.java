// Stand-in for FML's mod loading: boots one mod class as the loader does. It builds the mod bus,
// constructs the @Mod class, registers every class of the mod carrying @EventBusSubscriber for its
// id (found by scanning the mod's own classes) on the mod or game bus for this side, loads the mod's
// language, then fires the registry events, the payload registration and, on a client, the shader
// registration.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {
    }

    public static ModContainer load(Class<?> modClass, Dist dist) throws ReflectiveOperationException, IOException {
        FMLEnvironment.dist = dist;
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId);
        // Only this exact constructor is found; the game's loader also accepts other parameter
        // orders and a Dist parameter.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (Class<?> type : modClasses(modClass)) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        Component.loadLanguage(modId);
        // Only these two registries get a RegisterEvent; the game fires one for every registry.
        modBus.post(new RegisterEvent(Registries.ITEM));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterShadersEvent(ResourceProvider.CLASSPATH));
        }
        return container;
    }

    /** The classes under the mod class's package in the folder or jar it was loaded from. */
    private static List<Class<?>> modClasses(Class<?> modClass) throws IOException {
        Path root;
        try {
            root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        if (Files.isRegularFile(root)) {
            root = java.nio.file.FileSystems.newFileSystem(root).getPath("/");
        }
        String prefix = modClass.getPackageName().replace('.', '/') + "/";
        Path base = root;
        try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
            return files.map(path -> base.relativize(path).toString())
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .<Class<?>>map(name -> {
                        try {
                            return Class.forName(name, false, modClass.getClassLoader());
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    })
                    .toList();
        }
    }
}
