/*
 * A releasable fill handle with a colour, made by CachingRenderer.createShader.
 */
package app.render;

public interface Shader2 extends Indexed {
}
