// Stand-in for the game's PackType.
package net.minecraft.server.packs;

public enum PackType { CLIENT_RESOURCES }
