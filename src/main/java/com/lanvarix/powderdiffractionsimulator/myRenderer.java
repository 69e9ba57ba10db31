/*
 * Renders a crystal or molecule in OpenGL ES 3.0: atoms as spheres, bonds as cylinders and the
 * unit cell as 12 lines. setMol sizes the object arrays and resets the accumulated rotation.
 * onSurfaceCreated and every onDrawFrame then rebuild the spheres, cylinders and lines from the
 * molecule's coordinates and draw them with one combined matrix. Touch code writes per-frame
 * rotation angles, which onDrawFrame folds into globalRotationMatrix and then zeroes. setMol and
 * onDrawFrame are both synchronized, so a molecule swap cannot land in the middle of a frame.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class myRenderer implements GLSurfaceView.Renderer {
    /** Used for debug logs. */
    private static String TAG = "myRenderer";
    public Cylinder mCylinder;
    public Sphere mSphere;
    Cylinder[] bonds;
    Sphere[] atoms;
    Line mLine1, mLine2, mLine3, mLine4;
    Line[] unitCellLines;
    Mol molecule;

    /**
     * Rotation in degrees still to apply on the next frame. onDrawFrame zeroes these after use, so
     * they hold pending deltas rather than absolute angles.
     */
    private float mAngleX = 0.0f;
    private float mAngleY = 0.0f;

    /**
     * View offset applied to the freshly rebuilt view matrix each frame, so it does not build up
     * from frame to frame.
     */
    private float mTransX = 0.0f;
    private float mTransY = 0.0f;
    float startingAngle = 90.0f;

    private float[] rotationDirection={1f,1f,1f};

    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];

    private final float[] mRotationMatrix = new float[16];
    /**
     * Product of every frame rotation since the last setMol. Each frame's rotation is multiplied
     * on the left.
     */
    private final float[] globalRotationMatrix=new float[16];
    private int mWidth ;
    private int mHeight ;

    /**
     * Camera eye z. The scale gesture clamps its factor between -minCamEyeZ and -maxCamEyeZ, which
     * is 0.8 to 20 by default, and setCamEyeZ negates it, so a factor of 10 gives the default eye
     * at -10.
     */
    float camEyeZ;
    float minCamEyeZ;
    float maxCamEyeZ;

    float[] scale={1f,1f,1f};
    float zoomParam=0.0f;

    public myRenderer(Context context) {
        camEyeZ=-10f;
        minCamEyeZ=-0.8f;
        maxCamEyeZ=-20f;
        Matrix.setIdentityM(globalRotationMatrix, 0);

    }
    /**
     * Returns the compiled shader handle, or 0 if creation or compilation failed. On a compile
     * failure it logs the info log and deletes the shader, so callers only need to check for 0.
     */
    public static int LoadShader(int type, String shaderCode) {
        final int shader = GLES30.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES30.glShaderSource(shader, shaderCode);
        GLES30.glCompileShader(shader);

        int[] compiled = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG,"Erorr!!!!");
            Log.e(TAG, GLES30.glGetShaderInfoLog(shader));
            GLES30.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
    /**
     * Throws on the first pending GL error, so the loop body runs at most once per call.
     */
    public static void checkGlError(String glOperation) {
        int error;
        while ((error = GLES30.glGetError()) != GLES30.GL_NO_ERROR) {
            Log.e(TAG, glOperation + ": glError " + error);
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }
    /**
     * Builds the bond cylinders without drawing them. Each pair j<k is tested once, so a bond is
     * never duplicated, and fills bonds in order from index 0. numBonds, which sized the array in
     * setMol, must be at least the number of pairs that pass, or the store throws
     * ArrayIndexOutOfBoundsException.
     */
    public void drawBonds()
    {
        if(molecule!=null) {
            // Float copies are needed because Cylinder takes float[] endpoints.
            float coords[][] = new float[molecule.natoms][3];
            for (int i = 0; i < molecule.natoms; i++) {
                coords[i][0] = (float) molecule.coords[i][0];
                coords[i][1] = (float) molecule.coords[i][1];
                coords[i][2] = (float) molecule.coords[i][2];
            }
            int count = 0;
            for (int j = 0; j < molecule.natoms; j++) {
                for (int k = j + 1; k < molecule.natoms; k++) {
                    // A pair is bonded when its distance is below the sum of both covalent radii
                    // plus bondParam. For example, radii 0.76 and 0.31 with bondParam 0.4 give a
                    // threshold of 1.47, so a distance of 1.09 makes a bond.
                    if (Math.sqrt(Math.pow(molecule.coords[j][0] - molecule.coords[k][0], 2) + Math.pow(molecule.coords[j][1] - molecule.coords[k][1], 2) + Math.pow(molecule.coords[j][2] - molecule.coords[k][2], 2))
                            < (Double.parseDouble(DataVisual.covalentRadius[molecule.Zcharges[j]]) + Double.parseDouble(DataVisual.covalentRadius[molecule.Zcharges[k]]) + molecule.bondParam)) {
                        bonds[count] = new Cylinder(22, 0.1f, coords[k], coords[j], new float[]{0.85f, 0.85f, 0.85f, 1.0f});
                        count++;
                    }
                }

            }

        }
    }
    /**
     * Builds one sphere per atom, indexed like the atoms, with a colour from the atomic number at
     * alpha 1.
     */
    public void drawMolecule()
    {
        if(molecule!=null) {
            float coords[][] = new float[molecule.natoms][3];
            for (int i = 0; i < molecule.natoms; i++) {
                coords[i][0] = (float) molecule.coords[i][0];
                coords[i][1] = (float) molecule.coords[i][1];
                coords[i][2] = (float) molecule.coords[i][2];
            }
            //Draw the 3D molecule, one atom (sphere) at a time
            for (int i = 0; i < molecule.natoms; i++){
                float[] colorRGB = DataVisual.getColorRGB(molecule.Zcharges[i]);
                float[] color = new float[]{colorRGB[0], colorRGB[1], colorRGB[2], 1.0f};
                // The table radius is scaled by 0.65, so a radius of 1.0 draws at 0.65.
                float radius = (float) Double.parseDouble(DataVisual.atomicRadius[molecule.Zcharges[i]])*0.65f ;
                atoms[i] = new Sphere(15, 100, radius, coords[i], color);
            }

        }
    }
    /**
     * Builds the 12 edges of the parallelepiped spanned by a, b and c from the origin. Edges 0 to
     * 2 are the axes from the origin, coloured red, green and blue for a, b and c. Edges 3 to 5
     * are parallel to a, 6 to 8 to b, and 9 to 11 to c, and all nine are black.
     */
    public void drawCell(){
        if(molecule!=null) {
            float[] a_0 = {(float) molecule.conventionalLatticeVectorA[0], (float) molecule.conventionalLatticeVectorA[1], (float) molecule.conventionalLatticeVectorA[2]};
            float[] b_0 = {(float) molecule.conventionalLatticeVectorB[0], (float) molecule.conventionalLatticeVectorB[1], (float) molecule.conventionalLatticeVectorB[2]};
            float[] c_0 = {(float) molecule.conventionalLatticeVectorC[0], (float) molecule.conventionalLatticeVectorC[1], (float) molecule.conventionalLatticeVectorC[2]};
            //Draw the unit cell
            for(int i=0;i<12;i++)
                unitCellLines[i]=new Line();
            if(unitCellLines[0]!=null) {
                unitCellLines[0].SetVerts(0f, 0f, 0f, a_0[0], a_0[1], a_0[2]);
                unitCellLines[1].SetVerts(0f, 0f, 0f, b_0[0], b_0[1], b_0[2]);
                unitCellLines[2].SetVerts(0f, 0f, 0f, c_0[0], c_0[1], c_0[2]);

                unitCellLines[3].SetVerts(b_0[0], b_0[1], b_0[2], a_0[0] + b_0[0], a_0[1] + b_0[1], a_0[2] + b_0[2]);
                unitCellLines[4].SetVerts(c_0[0], c_0[1], c_0[2], a_0[0] + c_0[0], a_0[1] + c_0[1], a_0[2] + c_0[2]);
                unitCellLines[5].SetVerts(b_0[0] + c_0[0], b_0[1] + c_0[1], b_0[2] + c_0[2], a_0[0] + b_0[0] + c_0[0], a_0[1] + b_0[1] + c_0[1], a_0[2] + b_0[2] + c_0[2]);

                unitCellLines[6].SetVerts(a_0[0], a_0[1], a_0[2], a_0[0] + b_0[0], a_0[1] + b_0[1], a_0[2] + b_0[2]);
                unitCellLines[7].SetVerts(c_0[0], c_0[1], c_0[2], b_0[0] + c_0[0], b_0[1] + c_0[1], b_0[2] + c_0[2]);
                unitCellLines[8].SetVerts(a_0[0] + c_0[0], a_0[1] + c_0[1], a_0[2] + c_0[2], a_0[0] + b_0[0] + c_0[0], a_0[1] + b_0[1] + c_0[1], a_0[2] + b_0[2] + c_0[2]);

                unitCellLines[9].SetVerts(a_0[0], a_0[1], a_0[2], a_0[0] + c_0[0], a_0[1] + c_0[1], a_0[2] + c_0[2]);
                unitCellLines[10].SetVerts(b_0[0], b_0[1], b_0[2], b_0[0] + c_0[0], b_0[1] + c_0[1], b_0[2] + c_0[2]);
                unitCellLines[11].SetVerts(a_0[0] + b_0[0], a_0[1] + b_0[1], a_0[2] + b_0[2], a_0[0] + b_0[0] + c_0[0], a_0[1] + b_0[1] + c_0[1], a_0[2] + b_0[2] + c_0[2]);

                //Assign colors
                unitCellLines[0].SetColor(1.0f, 0.0f, 0.0f, 1.0f);
                unitCellLines[1].SetColor(0.0f, 1.0f, 0.0f, 1.0f);
                unitCellLines[2].SetColor(0.0f, 0.0f, 1.0f, 1.0f);
                for(int i=3;i<12;i++)
                    unitCellLines[i].SetColor(0.0f, 0.0f, 0.0f, 1.0f);

            }

        }
    }
    /**
     * setMol must already have run, because molecule is dereferenced here.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set the clear color to light grey
        GLES30.glClearColor(0.95f, 0.95f, 0.95f, 1.0f);

        // Enable depth testing
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        // With LEQUAL, fragments at the same depth as what is already drawn still pass.
        GLES30.glDepthFunc(GLES30.GL_LEQUAL);
        GLES30.glDepthMask(true);
        Log.v(TAG,"Drawing "+molecule.natoms);
        drawMolecule();
        drawBonds();
        drawCell();
    }
    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // Redraw background color
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);

        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        // Set the camera position (View matrix)
        Matrix.setLookAtM(mViewMatrix, 0,(float)molecule.com_2[0], (float)molecule.com_2[1], camEyeZ, (float)molecule.com_2[0], (float)molecule.com_2[1], (float)molecule.com_2[2], 0f, 1.0f, 0.0f);
        Matrix.setIdentityM(mRotationMatrix,0);
        // Offset the view by mTransX/mTransY once, then rotate about the molecule's centre.
        Matrix.translateM(mViewMatrix, 0, mTransX,mTransY, 0f);
        // The translate, rotate and translate back pivot the rotation about com_2 instead of the
        // origin, applying X and then Y.
        Matrix.translateM(mRotationMatrix, 0, (float)molecule.com_2[0], (float)molecule.com_2[1], (float)molecule.com_2[2]);
        Matrix.rotateM(mRotationMatrix, 0, mAngleX, 1.0f, 0.0f, 0.0f);
        Matrix.translateM(mRotationMatrix, 0, -(float)molecule.com_2[0], -(float)molecule.com_2[1], -(float)molecule.com_2[2]);
        Matrix.translateM(mRotationMatrix, 0, (float)molecule.com_2[0], (float)molecule.com_2[1], (float)molecule.com_2[2]);
        Matrix.rotateM(mRotationMatrix, 0, mAngleY, 0.0f, 1.0f, 0.0f);
        Matrix.translateM(mRotationMatrix, 0, -(float)molecule.com_2[0], -(float)molecule.com_2[1], -(float)molecule.com_2[2]);
        // Zeroing makes each drag delta apply exactly once, and callers add to these values so
        // that moves arriving between frames still count.
        mAngleX=0;
        mAngleY=0;
        // Accumulate this frame's rotation into the overall rotation.
        Matrix.multiplyMM(globalRotationMatrix, 0, mRotationMatrix, 0, globalRotationMatrix, 0);
        // MVP = projection × view × accumulated rotation.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, globalRotationMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);

        // The geometry is rebuilt from the molecule's coordinates on every frame, before drawing.
        drawMolecule();
        drawBonds();
        drawCell();


        for(int i=0;i<molecule.natoms;i++){
            if (atoms[i]!=null) {
                atoms[i].draw(mMVPMatrix);
            }

        }
        // Slots left null when fewer bonds passed the distance test than numBonds are skipped.
        for(int i=0;i<molecule.numBonds;i++){
            if (bonds[i]!=null) {
                bonds[i].draw(mMVPMatrix);
            }

        }
        for(int i=0;i<12;i++){
            if (unitCellLines[i]!=null) {
                unitCellLines[i].draw(mMVPMatrix);
            }

        }
    }
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWidth = width;
        mHeight = height;

        // Adjust the viewport based on geometry changes,
        // such as screen rotation
        GLES30.glViewport(0, 0, width, height);
        // For example, 1080 × 1920 gives an aspect ratio of 0.5625, with a vertical field of view
        // of 53.13 degrees.
        float ratio = (float) width / height;

         // this projection matrix is applied to object coordinates
         // in the onDrawFrame() method
        Matrix.perspectiveM(mProjectionMatrix, 0, 53.13f, ratio, Z_NEAR, Z_FAR);
    }

    /**
     * Geometry outside 1 to 40 units in front of the eye is clipped.
     */
    private static final float Z_NEAR = 1.0f;
    private static final float Z_FAR = 40.0f;


    /**
     * These return and set the view translation, not a screen coordinate.
     */
    public float getY() {
        return mTransY;
    }

    public void setY(float y) {
        this.mTransY = y;
    }

    public float getX() {
        return mTransX;
    }

    public void setX(float x) {
        this.mTransX = x;
    }

    public void setRotAngleX(final float angleX){
        this.mAngleX = angleX;
    }

    public void setRotAngleY(final float angleY){
        this.mAngleY = angleY;
    }

    public float getRotAngleX(){
        return this.mAngleX ;
    }

    public float getRotAngleY(){
        return this.mAngleY ;
    }

    /**
     * The value is stored negated, so 10 gives an eye z of -10.
     */
    public void setCamEyeZ(float eyeZ){
        this.camEyeZ = -eyeZ;
    }

    public float getCamEyeZ(){
        return this.camEyeZ ;
    }

    /**
     * Swaps the molecule under the renderer's lock and starts it unrotated. The arrays are sized
     * here, and the draw methods fill them on the next surface creation or frame.
     */
    public synchronized void setMol(Mol mol){
        this.molecule=mol;
        clearBuffers(true, true, true);
        Matrix.setIdentityM(globalRotationMatrix, 0);
        // The closest zoom is the default -0.8 shifted by this molecule's com_2[2].
        minCamEyeZ=-0.8f+(float) molecule.com_2[2];
        atoms = null;
        bonds = null;
        unitCellLines = null;
        atoms = new Sphere[molecule.natoms];
        Log.v(TAG,"Spheres initialized "+molecule.natoms);
        Log.v(TAG,"Num bonds  "+molecule.numBonds);

        bonds = new Cylinder[molecule.numBonds];

        unitCellLines=new Line[12];

    }

    /**
     * ORs together the requested buffer bits and issues one glClear, or no GL call at all when
     * every flag is false. It needs a current GL context on the calling thread.
     */
    public void clearBuffers(boolean clearColor, boolean clearDepth, boolean clearStencil) {
        int clearOptions = 0;
        if (clearColor) {
            clearOptions |= GL10.GL_COLOR_BUFFER_BIT;
        }
        if (clearDepth) {
            clearOptions |= GL10.GL_DEPTH_BUFFER_BIT;
        }
        if (clearStencil) {
            clearOptions |= GL10.GL_STENCIL_BUFFER_BIT;
        }
        if (clearOptions != 0) {
            GLES30.glClear(clearOptions);
        }
    }

}
