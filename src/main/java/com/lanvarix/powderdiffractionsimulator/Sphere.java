package com.lanvarix.powderdiffractionsimulator;

import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * An atom: a sphere of the given radius about a centre, cut into stacks (bands of latitude) and
 * slices (wedges of longitude), drawn as GL triangles from a vertex buffer built once in the
 * constructor.
 */
public class Sphere {
    int sph_Stacks;
    int sph_Slices;
    float sph_Radius;
    float[] sph_Centre;
    float[] sph_Color;

    private FloatBuffer vBuff;
    private final int vertexCount;
    private final int mProgram;

    static final int ncoords_per_vertex = 3;
    private final int vertexStride = ncoords_per_vertex * 4;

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

    /**
     * Must run on a thread with a current GL context, since it compiles shaders and links a
     * program.
     */
    public Sphere(int stacks, int slices, float radius, float[] centre, float[] color) {
        sph_Stacks = stacks;
        sph_Slices = slices;
        sph_Radius = radius;
        sph_Centre = centre;
        sph_Color = color;

        float[] vertices = buildVertices(stacks, slices, radius, centre);
        vertexCount = vertices.length / ncoords_per_vertex;
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vBuff = bb.asFloatBuffer();
        vBuff.put(vertices);
        ((Buffer) vBuff).position(0);

        int vertexShader = myRenderer.LoadShader(GLES30.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = myRenderer.LoadShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderCode);
        mProgram = GLES30.glCreateProgram();
        GLES30.glAttachShader(mProgram, vertexShader);
        GLES30.glAttachShader(mProgram, fragmentShader);
        GLES30.glLinkProgram(mProgram);
    }

    /** Two triangles for each stack-slice patch; every vertex lies at radius from the centre. */
    static float[] buildVertices(int stacks, int slices, float radius, float[] centre) {
        float[] v = new float[stacks * slices * 6 * ncoords_per_vertex];
        int n = 0;
        for (int i = 0; i < stacks; i++) {
            double phi0 = java.lang.Math.PI * i / stacks;
            double phi1 = java.lang.Math.PI * (i + 1) / stacks;
            for (int j = 0; j < slices; j++) {
                double th0 = 2 * java.lang.Math.PI * j / slices;
                double th1 = 2 * java.lang.Math.PI * (j + 1) / slices;
                double[][] corners = {{phi0, th0}, {phi1, th0}, {phi1, th1}, {phi0, th0}, {phi1, th1}, {phi0, th1}};
                for (double[] c : corners) {
                    v[n++] = centre[0] + radius * (float) (java.lang.Math.sin(c[0]) * java.lang.Math.cos(c[1]));
                    v[n++] = centre[1] + radius * (float) (java.lang.Math.sin(c[0]) * java.lang.Math.sin(c[1]));
                    v[n++] = centre[2] + radius * (float) java.lang.Math.cos(c[0]);
                }
            }
        }
        return v;
    }

    public void draw(float[] mvpMatrix) {
        GLES30.glUseProgram(mProgram);
        int positionHandle = GLES30.glGetAttribLocation(mProgram, "vPosition");
        GLES30.glEnableVertexAttribArray(positionHandle);
        GLES30.glVertexAttribPointer(positionHandle, ncoords_per_vertex, GLES30.GL_FLOAT, false, vertexStride, vBuff);
        GLES30.glUniform4fv(GLES30.glGetUniformLocation(mProgram, "vColor"), 1, sph_Color, 0);
        GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(mProgram, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, vertexCount);
        GLES30.glDisableVertexAttribArray(positionHandle);
    }
}
