/*
 * Renders an input texture into an offscreen target through a transform matrix and optionally
 * reads the result back. Call setup and setSize first. The program, texture and frame buffer are
 * then created lazily on the first draw, on the thread owning the GL context. setSize drops the
 * target when the size changes, and the next draw rebuilds it. render and renderToBuffer both
 * share draw, which leaves this renderer's frame buffer bound. Each caller does its work while the
 * buffer is still bound and then rebinds the default frame buffer. release frees everything, and
 * the next draw builds it all again.
 */
package com.qiniu.sensetimeplugin.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture through a transform into a texture of its own (an offscreen frame buffer) and,
 * when set up for read-back, copies the result's RGBA pixels into a buffer.
 */
public class FrameRenderer {

    /**
     * Positions pass through unchanged. Texture coordinates are shifted to centre on the origin,
     * transformed, then shifted back, so rotations and mirrors turn about the texture's centre.
     * For example, a 180-degree matrix maps (0,0) to (-0.5,-0.5), then (0.5,0.5), then (1,1).
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = (uMatrix * vec4(aTexCoord - 0.5, 0.0, 1.0)).xy + 0.5;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";

    /**
     * A full-viewport quad in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * These pair one-to-one with POSITIONS, so with an identity matrix the texture fills the
     * output unchanged.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * GL reads client-side vertex arrays from native memory, hence the direct buffers in native
     * byte order.
     */
    private final FloatBuffer positions = floats(POSITIONS);
    private final FloatBuffer texCoords = floats(TEX_COORDS);

    /**
     * The reference is kept, not copied. Changes the caller makes to the array show up on the next
     * draw.
     */
    private float[] matrix;
    private boolean readback;
    private int program;
    private int width;
    private int height;
    private final int[] frameBuffer = new int[1];
    private final int[] texture = new int[1];

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * This must run before the first draw, because draw uploads matrix as the uMatrix uniform.
     */
    public void setup(float[] matrix, boolean readback) {
        this.matrix = matrix;
        this.readback = readback;
    }

    /**
     * Size of the output; the target texture is made again on the next draw.
     */
    public void setSize(int width, int height) {
        // An unchanged size is a no-op, so this can be called every frame. A change frees the old
        // target, and draw rebuilds it at the new size.
        if (width != this.width || height != this.height) {
            releaseTarget();
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The returned id stays the same from frame to frame until the size changes or release runs.
     */
    public int render(int inputTexture) {
        draw(inputTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture[0];
    }

    public int renderToBuffer(int inputTexture, ByteBuffer buffer) {
        draw(inputTexture);
        // With readback off or no buffer, this behaves like render. Otherwise buffer must hold
        // width*height*4 bytes; for example, 720x1280 needs 3,686,400.
        if (readback && buffer != null) {
            buffer.position(0);
            // This must come before the unbind below, because it reads from whatever frame buffer
            // is bound, and draw left this renderer's bound. GL returns rows bottom row first.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture[0];
    }

    private void draw(int inputTexture) {
        // Built lazily so construction needs no GL context.
        if (program == 0) {
            program = buildProgram();
        }
        // A zero texture means no target yet: either the first draw or a draw after setSize or
        // release.
        if (texture[0] == 0) {
            TextureUploader.createTexture(width, height, texture, GLES20.GL_TEXTURE_2D);
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            // Attaching the texture as colour attachment 0 makes everything drawn here land in
            // texture[0].
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
        }
        // Rebound on every call because render and renderToBuffer unbind after each draw.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        // Four strip vertices form two triangles covering the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled again so later users of the same GL context do not inherit enabled attribute
        // arrays.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private static int buildProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * The texture and frame buffer are freed together, and zeroing texture[0] is what makes draw
     * recreate both.
     */
    private void releaseTarget() {
        if (texture[0] != 0) {
            GLES20.glDeleteTextures(1, texture, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            texture[0] = 0;
            frameBuffer[0] = 0;
        }
    }

    /**
     * Needs the GL context current. Afterwards the renderer can still be used, since draw rebuilds
     * everything lazily.
     */
    public void release() {
        releaseTarget();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
