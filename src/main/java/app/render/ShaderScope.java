/*
 * Two choices passed to getShader and mixed into its cache key by hash code.
 */
package app.render;

public enum ShaderScope {

	PerScreen,
	PerPrimitive;
}
