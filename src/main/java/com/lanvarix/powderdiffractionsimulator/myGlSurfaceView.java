package com.lanvarix.powderdiffractionsimulator;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class myGlSurfaceView extends GLSurfaceView {

    public static myRenderer myRender;
    public static Mol mol;

    private static final float TOUCH_SCALE_FACTOR = 0.015f;
    private float mPreviousX;
    private float mPreviousY;
    private ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 10.f;

    public myGlSurfaceView(Context context,
                         AttributeSet attrs){
        super(context, attrs);


        // Create an OpenGL ES 3.0 context
        setEGLContextClientVersion(3);

        // Set the Renderer for drawing on the GLSurfaceView
        super.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // The renderer dereferences the molecule in setMol and again when the surface is created,
        // so it must be non-null here.
        mol = MainActivity.mol;
        myRender=new myRenderer(context);
        myRender.setMol(mol);
        setRenderer(myRender);

        requestRender();


        // Render the view only when there is a change in the drawing data
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setMol(Mol mol1){
        mol=mol1;
        myRender.setMol(mol);
    }

    // The constructor has already set the renderer, and a second setRenderer would throw.
    public void setMyRender() {
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    private void init(Context context) {
        requestRender();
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

                // Each pixel of drag turns 0.165 degrees, so a 100 px drag turns 16.5 degrees. The
                // renderer zeroes these angles after each frame, so adding to the current value
                // keeps moves that arrive between frames.
                // Held against the renderer's frame, which reads and zeroes the same angles.
                synchronized (myRender) {
                    myRender.setRotAngleX(myRender.getRotAngleX() - (dy * 0.165f));
                    myRender.setRotAngleY(myRender.getRotAngleY() + (dx * 0.165f));
                }
                requestRender();

                break;
        }
        // The previous position is saved for every action, so the first move is measured from the
        // touch-down point.
        mScaleDetector.onTouchEvent(e);
        mPreviousX = x;
        mPreviousY = y;
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Spreading the fingers shrinks the camera distance: 10 / 1.25 = 8.
            mScaleFactor *= 1 / detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(-myRender.minCamEyeZ, mScaleFactor);
            // Both bounds are negative, so negating them gives the distance range: 0.8 to 20
            // before setMol shifts the lower one.
            mScaleFactor = Math.min(mScaleFactor, -myRender.maxCamEyeZ);

            myRender.setCamEyeZ(mScaleFactor);

            requestRender();
            invalidate();
            return true;
        }


    }
}
