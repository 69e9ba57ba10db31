package com.lanvarix.powderdiffractionsimulator;

import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One edge of the unit cell: a GL line between two points in one colour.
 */
public class Line {
    static final int ncoords_per_vertex = 3;
    private final int vertexStride = ncoords_per_vertex * 4;

    float[] lineCoords = {0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    float[] color = {0.0f, 0.0f, 0.0f, 1.0f};

    private final FloatBuffer vertexBuffer;
    private final int mProgram;

    private final String vertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "void main() {" +
                    "  gl_Position = uMVPMatrix * vPosition;" +
                    "}";

    private final String fragmentShaderCode =
            "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vColor;" +
                    "}";

    /** Must run on a thread with a current GL context. */
    public Line() {
        ByteBuffer bb = ByteBuffer.allocateDirect(lineCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        SetVerts(lineCoords[0], lineCoords[1], lineCoords[2], lineCoords[3], lineCoords[4], lineCoords[5]);

        int vertexShader = myRenderer.LoadShader(GLES30.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = myRenderer.LoadShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderCode);
        mProgram = GLES30.glCreateProgram();
        GLES30.glAttachShader(mProgram, vertexShader);
        GLES30.glAttachShader(mProgram, fragmentShader);
        GLES30.glLinkProgram(mProgram);
    }

    public void SetVerts(float v0, float v1, float v2, float v3, float v4, float v5) {
        lineCoords = new float[]{v0, v1, v2, v3, v4, v5};
        ((Buffer) vertexBuffer).position(0);
        vertexBuffer.put(lineCoords);
        ((Buffer) vertexBuffer).position(0);
    }

    public void SetColor(float red, float green, float blue, float alpha) {
        color = new float[]{red, green, blue, alpha};
    }

    public void draw(float[] mvpMatrix) {
        GLES30.glUseProgram(mProgram);
        int positionHandle = GLES30.glGetAttribLocation(mProgram, "vPosition");
        GLES30.glEnableVertexAttribArray(positionHandle);
        GLES30.glVertexAttribPointer(positionHandle, ncoords_per_vertex, GLES30.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES30.glUniform4fv(GLES30.glGetUniformLocation(mProgram, "vColor"), 1, color, 0);
        GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(mProgram, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES30.glDrawArrays(GLES30.GL_LINES, 0, 2);
        GLES30.glDisableVertexAttribArray(positionHandle);
    }
}
