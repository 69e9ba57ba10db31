package com.lanvarix.powderdiffractionsimulator;

import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A tube between two points, drawn as a single GL triangle strip whose vertex buffer is built once
 * in the constructor.
 */
public class Cylinder {
    int cyl_Slices;
    float cyl_Radius;
    float[] cyl_StartPosition;
    float[] cyl_EndPosition;

    private FloatBuffer vBuff;
    private final int mProgram;
    private int mPositionHandle;
    private int mColorHandle;

    /**
     * Default colour, replaced by the constructor's color argument, which is stored by reference.
     */
    float cyl_Color[] = { 0.63671875f, 0.76953125f, 0.22265625f, 1.0f };

    private int mMVPMatrixHandle;

    // Number of coordinates per vertex in this array
    static final int ncoords_per_vertex = 3;
    /**
     * 3 floats × 4 bytes = 12 bytes between consecutive vertices.
     */
    private final int vertexStride = ncoords_per_vertex * 4;

    private final String vertexShaderCode =
            // This matrix member variable provides a hook to manipulate
            // the coordinates of the objects that use this vertex shader
            "uniform mat4 uMVPMatrix;"+
                    "attribute vec4 vPosition;" +
                    "varying vec4 vColor;"+
                    "float color;"+
                    "void main() {" +
                    // the matrix must be included as a modifier of gl_Position
                    "  gl_Position = uMVPMatrix * vPosition;" +
                    "  if(vPosition.z>5.0){\n" +
                    "     color=vPosition.z;\n" +
                    "   } else{\n" +
                    "     color=-vPosition.z;\n" +
                    "   }"+
                    "vColor=vec4(color,color,color,1.0);"+
                    "}";

    private final String fragmentShaderCode =
            "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vColor;" +
                    "}";


    /**
     * Must run on a thread with a current GL context, since it compiles shaders and links a
     * program. startPosition and endPosition need at least three entries each and must differ, or
     * normalising the basis in init divides by zero.
     */
    public Cylinder(int slices, float radius, float[] startPosition, float[] endPosition, float[] color){

        cyl_Slices = slices;
        cyl_Radius = radius;
        cyl_StartPosition=startPosition;
        cyl_EndPosition=endPosition;
        cyl_Color = color;

        init(cyl_Slices, cyl_Radius, cyl_StartPosition, cyl_EndPosition);

        int vertexShader = myRenderer.LoadShader(GLES30.GL_VERTEX_SHADER,vertexShaderCode);
        // prepare shaders and OpenGL program
        int fragmentShader = myRenderer.LoadShader(GLES30.GL_FRAGMENT_SHADER,fragmentShaderCode);
        mProgram = GLES30.glCreateProgram();             // create empty OpenGL Program
        GLES30.glAttachShader(mProgram, vertexShader);   // add the vertex shader to program
        GLES30.glAttachShader(mProgram, fragmentShader); // add the fragment shader to program
        GLES30.glLinkProgram(mProgram);                  // create OpenGL program executables
    }

    public void makeFloatBuffer (float[] arr) {
        // A direct buffer in native byte order is used because GL reads the vertex data outside
        // the Java heap. The position is reset to 0 so drawing starts at the first vertex.
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
        bb.order(ByteOrder.nativeOrder());
        vBuff = bb.asFloatBuffer();
        vBuff.put(arr);
        ((Buffer) vBuff).position(0);
    }
    public static int loadShader(int type, String shaderCode){

        // create a vertex shader type (GLES30.GL_VERTEX_SHADER)
        // or a fragment shader type (GLES30.GL_FRAGMENT_SHADER)
        int shader = GLES30.glCreateShader(type);

        // add the source code to the shader and compile it
        GLES30.glShaderSource(shader, shaderCode);
        GLES30.glCompileShader(shader);

        return shader;
    }
    /**
     * Draws exactly 22 vertices whatever cyl_Slices is, so the buffer built by init must hold at
     * least 22 of them (slices ≥ 22).
     */
    public  void draw(float[] mvpMatrix) {

        GLES30.glUseProgram(mProgram);
        mPositionHandle = GLES30.glGetAttribLocation(mProgram, "vPosition");

        // Enable a handle to the vertices
        GLES30.glEnableVertexAttribArray(mPositionHandle);

        // Prepare the coordinate data
        GLES30.glVertexAttribPointer(
                mPositionHandle, ncoords_per_vertex,
                GLES30.GL_FLOAT, false,
                vertexStride, vBuff);

        // Get handle to fragment shader's vColor member
        mColorHandle = GLES30.glGetUniformLocation(mProgram, "vColor");

        // Set color for drawing
        GLES30.glUniform4fv(mColorHandle, 1, cyl_Color, 0);

        // get handle to shape's transformation matrix
        mMVPMatrixHandle = GLES30.glGetUniformLocation(mProgram, "uMVPMatrix");

        // Pass the projection and view transformation to the shader
        GLES30.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);

        // Draw the cylinder as a triangle strip
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 22);

        // Disable vertex array
        GLES30.glDisableVertexAttribArray(mPositionHandle);
    }
    private void init(int slices, float radius, float[] startPosition, float[] endPosition){

        // Even-numbered vertices lie on the start ring and odd ones on the end ring, so the strip
        // zigzags along the tube wall.
        float vertexCylinderCoords[]=new float[3*slices];
        float cx=(endPosition[0]-startPosition[0]);
        float cy=(endPosition[1]-startPosition[1]);
        float cz=(endPosition[2]-startPosition[2]);

        float v2[]=getFirstPerpVector(cx,cy,cz);

        float v3[]=new float[3];
        // v3 = axis × v2 is perpendicular to both. Because v2 is already perpendicular to the
        // axis, its length is |axis|·|v2|, and the loop below scales it to unit length.
        v3[0]=v2[2]*cy-v2[1]*cz;
        v3[1]=v2[0]*cz-v2[2]*cx;
        v3[2]=v2[1]*cx-v2[0]*cy;

        float Distance=0;
        int i;
        for(i=0;i<3;i++){
            Distance+=v3[i]*v3[i];
        }
        Distance=(float)java.lang.Math.sqrt(Distance);

        for(i=0;i<3;i++){
            v3[i]=v3[i]/Distance;
        }

        // slices must exceed 2. With slices = 22 each step is 2π/20 = 18°, so vertices 20 and 21
        // fall at 360° and 378°, repeating vertices 0 and 1 and closing the tube.
        double theta = 2 * java.lang.Math.PI / (slices - 2);

        // v2 and v3 are unit vectors perpendicular to the cylinder axis

        for(i=0; i<slices; i++) //create vertices around line, alternating between start and end
        {
            int e0,e1;
            if(i%2==0){
                e0=0;
                e1=0;
            } else {
                e0=1;
                e1=1;
            }
            vertexCylinderCoords[3*i+0] = radius* (float) java.lang.Math.cos(theta*i) * v2[0] + radius * (float) java.lang.Math.sin(theta*i + theta / 2) * v3[0] + startPosition[0] + e0 * 1.0f * cx;
            vertexCylinderCoords[3*i+1] = radius* (float) java.lang.Math.cos(theta*i) * v2[1] + radius * (float) java.lang.Math.sin(theta*i + theta / 2) * v3[1] + startPosition[1] + e1 * 1.0f * cy;
            vertexCylinderCoords[3*i+2] = radius* (float) java.lang.Math.cos(theta*i) * v2[2] + radius * (float) java.lang.Math.sin(theta*i + theta / 2) * v3[2] + startPosition[2] +(i%2==0 ? 0:1) * 1.0f * cz;

        }
        makeFloatBuffer(vertexCylinderCoords);

    }
    //method that finds a unit vector perpendicular to a given vector (returned as float[3])
    public float[] getFirstPerpVector(float x, float y, float z){
        int i;
        float[] v = { 0, 0, 0 };
        float u = 0;
        // With all three components non-zero, (z, z, −(x+y)) has dot product zx + zy − z(x+y) = 0
        // with the axis. Since z ≠ 0 it is never the zero vector. For example, axis (1,1,1) gives
        // (1,1,−2)/√6.
        if(x!=0&&y!=0&&z!=0) {
            v[0] = z;
            v[1] = z;
            v[2] = -(x + y);
            for (i = 0; i < 3; i++) {
                u += (v[i] * v[i]);
            }
            u = (float) java.lang.Math.sqrt(u);
            for (i = 0; i < 3; i++) {
                v[i] = v[i] / u;
            }
            return v;
        }
        else {
            // A zero component means that coordinate axis is already perpendicular; for x = 0,
            // (1,0,0)·(0,y,z) = 0. These vectors already have unit length.
            if (x == 0) {
                v[0] = 1f;
                return v;
            } else if (y == 0) {
                v[1] = 1f;
                return v;
            } else {
                v[2] = 1f;
                return v;
            }
        }
    }

}
