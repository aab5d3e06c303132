/*
 * Shader cache scope, which PaintCache mixes into the shader key; getPrimitiveShader uses
 * PerPrimitive.
 */
package app.render.api;

public enum Scope {
    PerScreen,
    PerPrimitive
}
