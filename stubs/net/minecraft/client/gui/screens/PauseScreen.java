// Stand-in for Minecraft's PauseScreen: the menu escape opens.
package net.minecraft.client.gui.screens;

public class PauseScreen extends Screen {
}
