// Stand-in for Minecraft 1.21.1's TextureAtlasSprite: the texture a sprite was made from.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
}
