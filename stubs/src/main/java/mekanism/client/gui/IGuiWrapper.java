// Stand-in for Mekanism's IGuiWrapper: what a GUI element knows of its screen.
package mekanism.client.gui;

public interface IGuiWrapper {
}
