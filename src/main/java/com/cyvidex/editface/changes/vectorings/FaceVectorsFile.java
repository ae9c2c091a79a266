/*
 * Converts pixel face landmarks into coordinates divided by the image size, with the origin at the
 * bottom left, and works out the landmarks it is not given. CreateFromFaceVectors normalizes the
 * eyes and mouth and projects the mouth onto the line through the eye midpoint perpendicular to
 * the eyes. It then rotates that frame upright with cal_angle2, places mouth corners, ears, chin
 * and head top from the eye spacing, and rotates those points back. writeFile writes a count line
 * and then one "x y" line per point.
 */
package com.cyvidex.editface.changes.vectorings;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Environment;
import android.util.Log;

import com.cyvidex.editface.changes.GetterSetter.ReshapeFaceVectors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Holds the normalized Points of facial features marked in the images.
 * This writes to the directory the file FaceCoordinates.txt which has Coordinates Points of the important Face Pointers
 * such as EyeLeft, EyeRight, Mouth, Mouth corners, EarLeft, EarRight, Chin, Top of Head and Eyebrow Middle.
 */

class FaceVectorsFile {
    static float PI = (float)Math.PI;

    protected PointF leftEye;
    protected PointF rightEye;
    protected PointF mouthCenter;
    protected PointF mouthLeft;
    protected PointF mouthRight;
    protected PointF leftEar;
    protected PointF rightEar;
    protected PointF chin;
    protected PointF headTop;
    protected PointF eyebrowCenter;
    protected PointF mustache;


    FaceVectorsFile(PointF leftEye, PointF rightEye, PointF mouthCenter, PointF mouthLeft, PointF mouthRight,
                    PointF leftEar, PointF rightEar, PointF chin, PointF headTop, PointF eyebrowCenter, PointF mustache)
    {
        this.leftEye=leftEye;
        this.rightEye=rightEye;
        this.mouthCenter=mouthCenter;
        this.mouthLeft=mouthLeft;
        this.mouthRight=mouthRight;
        this.leftEar=leftEar;
        this.rightEar=rightEar;
        this.chin=chin;
        this.headTop=headTop;
        this.eyebrowCenter=eyebrowCenter;
        this.mustache=mustache;
    }

    //Here the top left of image is taken as point 0,0 and we need to normalize it and move the origin to bottom left
    //after that normalize it further taking total size max element (float normalizeWrt)
    public static PointF moveOriginToBottomLeftAndNormalize(Point mp, float normalizeWrt) {
        // For example, pixel (100, 300) with normalizeWrt 400 gives (0.25, 0.25). The y axis is
        // flipped, so larger values point up.
        return new PointF(mp.x/normalizeWrt,(normalizeWrt-mp.y)/normalizeWrt);
    }

    /**
     * Returns the direction from (x1,y1) to (x2,y2) as a counterclockwise angle from the positive
     * x axis, in [0, 2π). The quadrant is chosen by the signs of the x difference op and the y
     * difference ad. Identical points give 0.
     */
    static float cal_angle(float x1,float y1,float x2,float y2)
    {
        float angle=0;

        float op=0;
        float ad=0;

        op=x2-x1;
        ad=y2-y1;

        if (ad>0)
        {
            if(op>0)
                angle=(float)Math.atan(ad/op);
            else if(op==0)
                angle=PI*0.5f;
            else
                angle=(float)Math.atan(-op/ad)+PI*0.5f;
        }
        else if(ad==0)
        {
            if(op>=0)
                angle=0;
            else
                angle=PI;
        }
        else
        {
            // For example, op = 1 and ad = -1 give atan(1) + 1.5π = 1.75π, which points down and
            // to the right.
            if(op>0)
                angle=(float)Math.atan(-op/ad)+PI*1.5f;
            else if(op==0)
                angle=PI*1.5f;
            else
                angle=PI+(float)Math.atan(ad/op);
        }

        return angle;
    }
    /**
     * Shifts the angle so that a vector pointing straight down (1.5π) gives 0. Results lie in
     * [-1.5π, 0.5π).
     */
    static float cal_angle2(float x1,float y1,float x2,float y2)
    {
        return cal_angle(x1, y1, x2, y2)-1.5f*PI;
    }

    /**
     * Pixels inside a totalSize square map into the unit square, because both axes are divided by
     * totalSize. The returned mouth center is the projected point pt, not the raw mouth, and the
     * mustache point is an empty PointF.
     */
    @SuppressWarnings("unused")
    public static FaceVectorsFile CreateFromFaceVectors(ReshapeFaceVectors rfv, int totalSize) {
        float fs = totalSize;
        PointF leftEyeCR = moveOriginToBottomLeftAndNormalize(rfv.leftEye,fs);
        PointF rightEyeCR = moveOriginToBottomLeftAndNormalize(rfv.rightEye, fs);

        PointF mouthCR = moveOriginToBottomLeftAndNormalize(rfv.mouth, fs);

        double eyeLen = Math.sqrt(Math.pow(rightEyeCR.x-leftEyeCR.x,2) + Math.pow(rightEyeCR.y-leftEyeCR.y,2));
        double uxc = (rightEyeCR.x-leftEyeCR.x)/eyeLen; // unit vector cos
        double uxs = (rightEyeCR.y-leftEyeCR.y)/eyeLen; // unit vector sin

        // the line through the eye midpoint perpendicular to the eye-eye line is crossed
        // with the line through the mouth parallel to the eye-eye line
        PointF eye1 = new PointF();
        PointF eye2 = new PointF();
        PointF mou1 = new PointF();
        PointF mou2 = new PointF();
        eye1.x=(leftEyeCR.x+rightEyeCR.x)/2.0f;eye1.y=(leftEyeCR.y+rightEyeCR.y)/2.0f;
        // (uxs, -uxc) is the eye direction turned a quarter turn clockwise. This makes eye1-eye2
        // perpendicular to the eyes and pointing down for an upright face.
        eye2.x=eye1.x+(float)uxs;eye2.y=eye1.y+(float)-uxc;
        mou1.x=mouthCR.x;mou1.y=mouthCR.y;
        mou2.x=mou1.x+(float)uxc;mou2.y=mou1.y+(float)uxs;

        // pt is the mouth projected onto the vertical center line of the face. If it falls outside
        // the unit square, the raw mouth is used instead.
        PointF pt=Cross_LineVSLine(eye1, eye2, mou1, mou2);
        if(pt==null)
            pt = mouthCR;



        //------------------------------------------------------------------
        //after rotate face
        double agl=-cal_angle2((leftEyeCR.x+rightEyeCR.x)*0.5f,(leftEyeCR.y+rightEyeCR.y)*0.5f,pt.x,pt.y);
        // agl is minus the down-relative angle from the eye midpoint to pt. Rotating by agl about
        // (oldcx, oldcy) therefore puts pt straight below the midpoint. For example, pt at 1.75π
        // gives cal_angle2 = π/4 and agl = -π/4, a clockwise eighth turn.
        float sin_agl=(float)Math.sin(agl);
        float cos_agl=(float)Math.cos(agl);
        float oldcx=(leftEyeCR.x+rightEyeCR.x)*0.5f;
        float oldcy=(leftEyeCR.y+rightEyeCR.y)*0.5f;
        float ptl_x=0;
        float ptl_y=0;
        ptl_x=leftEyeCR.x-oldcx;
        ptl_y=leftEyeCR.y-oldcy;
        float leftEyeX=oldcx+ptl_x*cos_agl-ptl_y*sin_agl;
        float leftEyeY=oldcy+ptl_x*sin_agl+ptl_y*cos_agl;
        ptl_x=rightEyeCR.x-oldcx;
        ptl_y=rightEyeCR.y-oldcy;
        float rightEyeX=oldcx+ptl_x*cos_agl-ptl_y*sin_agl;
        float rightEyeY=oldcy+ptl_x*sin_agl+ptl_y*cos_agl;

        ptl_x=pt.x-oldcx;
        ptl_y=pt.y-oldcy;
        float ptX=oldcx+ptl_x*cos_agl-ptl_y*sin_agl;
        float ptY=oldcy+ptl_x*sin_agl+ptl_y*cos_agl;

        // In the upright frame, facehight0 and facehight2 are the horizontal gaps from each eye to
        // the center line. The mouth corners facehight1 and facehight3 sit at 0.7 of each gap from
        // that line. For example, eyes at x 0.4 and 0.6 with ptX 0.5 give corners at 0.43 and 0.57
        // and a facehightmax of 0.14.
        float facehight0=ptX-leftEyeX;
        float facehight1=ptX-0.7f*facehight0;
        float facehight2=rightEyeX-ptX;
        float facehight3=ptX+0.7f*facehight2;
        float facehightmax=facehight3-facehight1;
        // The chin is placed one mouth width below the projected mouth, because y grows upward.
        float mousetopy=ptY-facehightmax;

        float face_cx_old=(leftEyeX+rightEyeX)*0.5f;
        float face_cy_old=(leftEyeY+rightEyeY)*0.5f;
        // The head top mirrors the chin about the eye height. For example, eyes at y 0.6 and the
        // chin at 0.26 give 0.94.
        float face_cy=face_cy_old+(face_cy_old-mousetopy);
        // rotate back by the opposite angle
        float sin_arfa=-sin_agl;
        float cos_arfa=cos_agl;

        // The mouth corners lie at the height of the projected mouth in the upright frame and are
        // rotated back about the same center.
        mou1.x=oldcx+(facehight1-oldcx)*cos_arfa-(ptY-oldcy)*sin_arfa;
        mou1.y=oldcy+(facehight1-oldcx)*sin_arfa+(ptY-oldcy)*cos_arfa;
        mou2.x=oldcx+(facehight3-oldcx)*cos_arfa-(ptY-oldcy)*sin_arfa;
        mou2.y=oldcy+(facehight3-oldcx)*sin_arfa+(ptY-oldcy)*cos_arfa;

        // Estimated ears sit one more eye gap outward from each eye, at eye height, before being
        // rotated back.
        PointF lEar = new PointF(oldcx+(leftEyeX-1.0f*facehight0-oldcx)*cos_arfa-(leftEyeY-oldcy)*sin_arfa,
                oldcy+(leftEyeX-1.0f*facehight0-oldcx)*sin_arfa+(leftEyeY-oldcy)*cos_arfa);
        PointF rEar = new PointF(oldcx+(rightEyeX+1.0f*facehight2-oldcx)*cos_arfa-(rightEyeY-oldcy)*sin_arfa,
                oldcy+(rightEyeX+1.0f*facehight2-oldcx)*sin_arfa+(rightEyeY-oldcy)*cos_arfa);
        boolean lePresent,rePresent;
        lePresent=rfv.leftEar != null;
        rePresent=rfv.rightEar != null;

        // Measured ears replace the estimates only when both are present; with just one, both stay
        // estimated. Measured ears are only normalized, because they are already in image
        // orientation.
        if(lePresent && rePresent){
            lEar=moveOriginToBottomLeftAndNormalize(rfv.leftEar,fs);
            rEar=moveOriginToBottomLeftAndNormalize(rfv.rightEar,fs);
        }
        PointF chinpt =new PointF(oldcx+(ptX-oldcx)*cos_arfa-(mousetopy-oldcy)*sin_arfa,
                oldcy+(ptX-oldcx)*sin_arfa+(mousetopy-oldcy)*cos_arfa);
        PointF headPt =new PointF(oldcx+(face_cx_old-oldcx)*cos_arfa-(face_cy-oldcy)*sin_arfa,
                oldcy+(face_cx_old-oldcx)*sin_arfa+(face_cy-oldcy)*cos_arfa);
        return new FaceVectorsFile(new PointF(leftEyeCR.x,leftEyeCR.y), new PointF(rightEyeCR.x,rightEyeCR.y),
                new PointF(pt.x,pt.y),
                new PointF(mou1.x,mou1.y), new PointF(mou2.x,mou2.y),
                new PointF(lEar.x,lEar.y), new PointF(rEar.x,rEar.y),
                new PointF(chinpt.x,chinpt.y),new PointF(headPt.x,headPt.y), new PointF((leftEyeCR.x+rightEyeCR.x)*0.5f,(leftEyeCR.y+rightEyeCR.y)*0.5f),new PointF());
    }

    // Intersection of line p1-p2 with line p3-p4, or null if it lies outside the unit square
    static PointF Cross_LineVSLine(PointF p1, PointF p2, PointF p3, PointF p4)
    {
        // r is the position along p1-p2, in units of its length, where that line meets line p3-p4,
        // worked out from 2D cross products.
        double xnum=((p4.y-p3.y)*(p4.x -p1.x)-(p4.x -p3.x)*(p4.y-p1.y));
        double xden=((p2.x -p1.x)*(p4.y-p3.y)-(p2.y -p1.y)*(p4.x -p3.x));
        float r=(float)(xnum/xden);
        PointF pt=new PointF();
        pt.x=p1.x+r*(p2.x -p1.x);
        pt.y=p1.y+r*(p2.y-p1.y);
        if(pt.x<0 || pt.x>1 || pt.y<0|| pt.y>1)
            return null;
        return (pt);
    }
    public void writePoint(PointF point, PrintStream ps) {
        ps.print(point.x);ps.print(" ");ps.print(point.y);ps.println();
    }
    public void writeFile(String fullPath) {
        Log.e("filevector","writeFile: "+fullPath);
        // The file written is always FaceCoordinates.txt under the external storage directory;
        // fullPath appears only in the log line.
        File file = new File(Environment.getExternalStorageDirectory(),"/OldMyFaceApp/FaceCoordinates.txt");
        if(file.exists())
            file.delete();
        try {
            PrintStream ps = new PrintStream(new FileOutputStream(file));
            try{
                // The header 10 is the number of point lines that follow, in the fixed order
                // below. The mustache field is not written.
                ps.print(10);ps.println();
                writePoint(leftEye, ps);
                writePoint(rightEye, ps);
                writePoint(mouthCenter,ps);
                writePoint(mouthLeft,ps);
                writePoint(mouthRight,ps);
                writePoint(leftEar,ps);
                writePoint(rightEar,ps);
                writePoint(chin,ps);
                writePoint(headTop,ps);
                writePoint(eyebrowCenter,ps);
                ps.close();
            }catch(Exception e){
                // PrintStream reports I/O errors through its error flag instead of throwing. These
                // handlers therefore see only runtime failures, such as a null point.
                Log.i("iamnf"," error = "+e);
                e.printStackTrace();
            }catch(Throwable e){
                ps.close();
                Log.i("iamnf"," error = "+e);
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Reached when the file cannot be opened, for example if the OldMyFaceApp directory
            // does not exist.
            Log.i("iamnf"," error = "+e);
        }
    }
}
