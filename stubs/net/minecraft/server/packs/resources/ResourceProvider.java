// Stand-in for Minecraft's ResourceProvider: opens a resource by its location; here from the classpath,
// at assets/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    ResourceProvider CLASSPATH = location -> {
        InputStream in = ResourceProvider.class.getClassLoader().getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath());
        if (in == null) {
            throw new FileNotFoundException(location.toString());
        }
        return in;
    };

    InputStream open(ResourceLocation location) throws IOException;
}
