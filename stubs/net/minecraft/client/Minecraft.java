// Stand-in for Minecraft's client: the player, level and screen, the use key, the chat, the window,
// and the integrated server of a single-player game.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    private final Window window = new Window();
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens a screen (null closes it) unless a listener cancels the opening. */
    public void setScreen(Screen screen) {
        if (screen != null && NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(this.screen, screen)).isCanceled()) {
            return;
        }
        this.screen = screen;
    }

    public Window getWindow() {
        return window;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }

    public static class Options {
        public final KeyMapping keyUse = new KeyMapping();
    }

    public static class KeyMapping {
        private boolean down;

        public boolean isDown() {
            return down;
        }

        public void setDown(boolean down) {
            this.down = down;
        }
    }

    public static class Gui {
        private final ChatComponent chat = new ChatComponent();

        public ChatComponent getChat() {
            return chat;
        }
    }

    public static class ChatComponent {
        public final List<Component> messages = new ArrayList<>();

        public void addMessage(Component message) {
            messages.add(message);
        }
    }

    public static class Window {
        /**
         * The size is fixed at 1920 by 1080 here, while the game's window reports its real
         * framebuffer size and changes on resize.
         */
        public int width = 1920;
        public int height = 1080;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
