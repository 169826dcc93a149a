// Stand-in for Fabric Loader's DedicatedServerModInitializer (not the real library): only the members this mod calls.
package net.fabricmc.api;

public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
