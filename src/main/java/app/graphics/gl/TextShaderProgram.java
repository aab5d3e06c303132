/*
 * Builds a shader pair that fills with one uniform color and scales its alpha by the red channel
 * of a texture sampled along the y texture coordinate.
 */
package app.graphics.gl;

public final class TextShaderProgram extends ShaderProgram {

    public TextShaderProgram() {

        // The vertex shader negates clip-space y after the MVP transform, flipping output
        // vertically. fract wraps v_TexCoordinate.y into [0, 1), so the texture repeats along y.
        init("uniform mat4 uMVPMatrix;"

                + "attribute vec4 vPosition;"
                + "attribute vec2 vTexCoord;"
                + "varying vec2 v_TexCoordinate;"

                + "void main() {"
                + "gl_Position = uMVPMatrix * vPosition;"
                + "gl_Position.y = -gl_Position.y;"
                + "v_TexCoordinate = vTexCoord;"
                + "}"

                , "precision mediump float;"

                + "uniform vec4 vColor;"
                + "varying vec2 v_TexCoordinate;"

                + "uniform sampler2D u_Texture;"

                + "void main() {"
                + " gl_FragColor = vColor; gl_FragColor.a = vColor.a * texture2D(u_Texture, vec2(fract( v_TexCoordinate.y ), 0.0)).r;"
                + "}"
        );


    }

}
