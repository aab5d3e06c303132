/*
 * Turns vertex and fragment source into a linked GL program. compileProgram compiles each source
 * with compileShader, links the program and deletes the shader objects, then looks up every
 * uniform and attribute location by fixed name. On a compile or link failure it deletes what it
 * created and throws IllegalStateException carrying the GL info log. init only forwards to
 * compileProgram. All of these are GLES20 calls, so they must run on a thread with a current GL
 * context.
 */
package app.graphics.gl;

import android.opengl.GLES20;

import core.observable.AbstractDisposable;

/**
 * A linked GL program with the locations its draw calls use: the MVP matrix, position and texture
 * coordinate attributes, the colour and the samplers (u_Texture, u_FillTexture for the brush,
 * u_DashTexture for the pattern). A location the shaders do not declare is -1.
 */
public abstract class ShaderProgram extends AbstractDisposable {
    public int program;
    public int programHandle;
    public int mvpMatrixHandle = -1;
    public int positionHandle = -1;
    public int texCoordHandle = -1;
    public int colorHandle = -1;
    public int textureHandle = -1;
    public int brushTextureHandle = -1;
    public int patternTextureHandle = -1;
    public int auxTextureHandle = -1;

    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A zero status means the compile failed; the shader is deleted before the throw so its
        // object does not outlive the failure.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Shader compile failed: " + log);
        }
        return shader;
    }

    /**
     * Compiles and links both shaders, then looks up the locations.
     */
    public final void compileProgram(String vertexShader, String fragmentShader) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment;
        try {
            fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        } catch (RuntimeException e) {
            GLES20.glDeleteShader(vertex);
            throw e;
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Once linked, the shader objects are no longer needed.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // Both shaders are already deleted, so on a link failure only the program itself remains
        // to free. Resetting it to 0 keeps dispose from deleting it again.
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            program = 0;
            throw new IllegalStateException("Program link failed: " + log);
        }
        programHandle = program;
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "vTexCoord");
        colorHandle = GLES20.glGetUniformLocation(program, "vColor");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture");
        brushTextureHandle = GLES20.glGetUniformLocation(program, "u_FillTexture");
        patternTextureHandle = GLES20.glGetUniformLocation(program, "u_DashTexture");
        // Both fields hold the same location, so setting either one sets the same sampler.
        auxTextureHandle = patternTextureHandle;
    }

    public final void init(String vertexShader, String fragmentShader) {
        compileProgram(vertexShader, fragmentShader);
    }

    @Override
    public void dispose() {
        // A program of 0 means it was never linked or is already freed, which makes dispose
        // repeatable.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
            programHandle = 0;
        }
    }
}
