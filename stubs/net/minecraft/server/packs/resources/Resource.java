// Stand-in for Minecraft's Resource.
package net.minecraft.server.packs.resources;

import java.io.*;

public interface Resource {
    InputStream open() throws IOException;
}
