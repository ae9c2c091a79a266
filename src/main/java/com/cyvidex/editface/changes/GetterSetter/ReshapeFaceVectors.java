/*
 * Holds five face landmark points, rescales them between image resolutions, and serializes them by
 * hand as ten ints in a fixed order. Eyes and mouth are required for writing, while either ear may
 * be null and is stored as the pair (-1,-1). readExternal must read the pairs in the same order
 * that writeExternal writes them: left eye, left ear, right eye, right ear, mouth.
 */
package com.cyvidex.editface.changes.GetterSetter;

import android.graphics.Point;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ReshapeFaceVectors implements Externalizable {

    public transient Point leftEye;
    public transient Point leftEar;
    public transient Point rightEye;
    public transient Point rightEar;
    public transient Point mouth;

    /**
     * Public no-argument constructor that Externalizable needs in order to create the object
     * before readExternal fills it.
     */
    public ReshapeFaceVectors() {
    }

    public ReshapeFaceVectors(Point leftEye, Point leftEar, Point rightEye, Point rightEar, Point mouth) {
        this.leftEye = leftEye;
        this.leftEar = leftEar;
        this.rightEye = rightEye;
        this.rightEar = rightEar;
        this.mouth = mouth;
    }

    /**
     * Changes the points in place; eyes and mouth are scaled only when all three are set, and ears
     * only when both are set.
     */
    public void scale(int previewResolution, int finalResolution) {
        if(this.leftEye != null && this.rightEye != null && this.mouth != null) {
            scale(this.leftEye, previewResolution, finalResolution);
            scale(this.rightEye, previewResolution, finalResolution);
            scale(this.mouth, previewResolution, finalResolution);
        }

        if(this.leftEar != null && this.rightEar != null) {
            scale(this.leftEar, previewResolution, finalResolution);
            scale(this.rightEar, previewResolution, finalResolution);
        }
    }

    private void scale(Point point, int previewResolution, int finalResolution) {
        // Multiplies before dividing so integer truncation happens once; with preview 640 and
        // final 1920, (100, 51) becomes (300, 153).
        int y = point.y * finalResolution / previewResolution;
        point.x = point.x * finalResolution / previewResolution;
        point.y = y;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int x, y;
        x = in.readInt();
        y = in.readInt();
        this.leftEye = new Point(x, y);

        x = in.readInt();
        y = in.readInt();
        this.leftEar = (x == -1 && y == -1) ? null : new Point(x, y);

        x = in.readInt();
        y = in.readInt();
        this.rightEye = new Point(x, y);

        x = in.readInt();
        y = in.readInt();
        this.rightEar = (x == -1 && y == -1) ? null : new Point(x, y);

        x = in.readInt();
        y = in.readInt();
        this.mouth = new Point(x, y);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(this.leftEye.x);
        out.writeInt(this.leftEye.y);

        // A missing ear is written as (-1,-1), which readExternal turns back into null.
        if(this.leftEar == null) {
            out.writeInt(-1);
            out.writeInt(-1);
        } else {
            out.writeInt(this.leftEar.x);
            out.writeInt(this.leftEar.y);
        }

        out.writeInt(this.rightEye.x);
        out.writeInt(this.rightEye.y);

        if(this.rightEar == null) {
            out.writeInt(-1);
            out.writeInt(-1);
        } else {
            out.writeInt(this.rightEar.x);
            out.writeInt(this.rightEar.y);
        }

        out.writeInt(this.mouth.x);
        out.writeInt(this.mouth.y);
    }
}
