// Stand-in for NeoForge's ScreenEvent: fired when a screen is about to open.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {

    public static class Opening extends ScreenEvent implements ICancellableEvent {
        private final Screen newScreen;

        /**
         * Drops currentScreen; NeoForge keeps it.
         */
        public Opening(Screen currentScreen, Screen newScreen) {
            this.newScreen = newScreen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }
    }
}
