package com.lanvarix.powderdiffractionsimulator;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class myGlSurfaceView_QeTools extends GLSurfaceView {

    public static myRenderer myRender;
    public static Mol mol;

    private static final float TOUCH_SCALE_FACTOR = 0.015f;
    private float mPreviousX;
    private float mPreviousY;
    private ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 10.f;

    public myGlSurfaceView_QeTools(Context context,
                         AttributeSet attrs){
        super(context, attrs);


        // Create an OpenGL ES 3.0 context
        setEGLContextClientVersion(3);

        // Set the Renderer for drawing on the GLSurfaceView
        super.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // The renderer dereferences the molecule in setMol and again when the surface is created,
        // so QeTools.mol must be set before this view is built.
        mol = QeTools.mol;
        myRender=new myRenderer(context);
        myRender.setMol(mol);
        setRenderer(myRender);


        // Render the view continuously
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setMol(Mol mol1){
        mol=mol1;
        myRender.setMol(mol);
    }

    // The constructor has already set the renderer, and a second setRenderer would throw.
    public void setMyRender() {
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    private void init(Context context) {
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // MotionEvent reports input details from the touch screen
        // and other input controls. In this case, you are only
        // interested in events where the touch position changed.

        getParent().requestDisallowInterceptTouchEvent(true);
        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {

            case MotionEvent.ACTION_MOVE:

                float dx = x - mPreviousX;
                float dy = y - mPreviousY;

                // No requestRender is needed here because continuous mode redraws every frame and
                // consumes these angles. At 0.165 degrees per pixel, a 40 px drag turns 6.6
                // degrees.
                // Held against the renderer's frame, which reads and zeroes the same angles.
                synchronized (myRender) {
                    myRender.setRotAngleX(myRender.getRotAngleX() - (dy * 0.165f));
                    myRender.setRotAngleY(myRender.getRotAngleY() + (dx * 0.165f));
                }

                break;
        }
        mScaleDetector.onTouchEvent(e);
        // This is saved for every action, including touch-down, so each move is measured from the
        // previous event.
        mPreviousX = x;
        mPreviousY = y;
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Dividing means spreading the fingers moves the camera closer: 10 / 2 = 5, then
            // clamped between -minCamEyeZ and -maxCamEyeZ.
            mScaleFactor *= 1 / detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(-myRender.minCamEyeZ, mScaleFactor);
            mScaleFactor = Math.min(mScaleFactor, -myRender.maxCamEyeZ);

            myRender.setCamEyeZ(mScaleFactor);

            invalidate();
            return true;
        }


    }
}
