// Stand-in for Fabric API's PacketSender (not the real library): only the members this mod calls.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
