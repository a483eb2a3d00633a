/*
 * Animates the shared ZoomPanHandler matrix toward a target scale around a fixed pivot, one step
 * per frame, by reposting itself every 16 ms on the view. Each step scales, realigns and pushes
 * the matrix to the view. Once the target is reached or passed, it corrects the scale to exactly
 * the target and clears zooming.
 */
package com.custom.paintpadview;

import android.graphics.Matrix;

final class ZoomAnimator implements Runnable
{
    private ZoomPanHandler owner;
    private float pivotX;
    private float pivotY;
    private float step;
    private float targetScale;
    
    public ZoomAnimator(ZoomPanHandler owner, float targetScale, float x, float y)
    {
        this.owner = owner;
        this.targetScale = targetScale;
        this.pivotX = x;
        this.pivotY = y;
        // Each frame scales by 1.07 when zooming in and by 0.93 when zooming out: from 1.0 toward
        // 2.0, eleven steps reach about 2.10, and the final correction then scales by 2.0 / 2.10.
        this.step = owner.getCurrentScale() < this.targetScale ? 1.07f : 0.93f;
    }
    
    @Override
    public final void run()
    {
        owner.matrix.postScale(this.step, this.step, this.pivotX, this.pivotY);
        owner.alignImage();
        owner.view.setImageMatrix(owner.matrix);
        float f = this.owner.getCurrentScale();
        // Keeps going only while the scale is still short of the target in the step's direction.
        if ((this.step > 1.0f && f < this.targetScale)
                || (this.step < 1.0f && this.targetScale < f))
        {
            this.owner.view.postDelayed(this, 16L);
        }
        else
        {
            // final correction so the scale lands exactly on the target
            f = this.targetScale / f;
            this.owner.matrix.postScale(f, f, this.pivotX, this.pivotY);
            this.owner.alignImage();
            this.owner.view.setImageMatrix(this.owner.matrix);
            this.owner.zooming = false;
        }
    }
}
