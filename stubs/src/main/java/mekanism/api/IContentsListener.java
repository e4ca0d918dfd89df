// Stand-in for Mekanism's IContentsListener.
package mekanism.api;

@FunctionalInterface
public interface IContentsListener {

    void onContentsChanged();
}
