package com.cyvidex.editface.changes.vectorings;

import com.apptly.glJni.GL2JNILib;

/**
 * This class acts as the JNI bridge between Java and C files:
 * 1) the native library is initialized upon calling the setGenMode ie 2 and initJNI
 * 2) It sets the paths of the files under faceModifyPath such as face_mesh.bin, the morph mesh and points
 *    and the teeth textures
 */
public class NativeCHandling {
    protected String faceModifyPath;
    protected String face_meshpath;
    protected String mrph_mesh_path;
    protected String mrph_point_path;
    protected String teeth_texture_path;
    protected String teeth2_texture_path;
    protected String fatb_mesh_path;
    /**
     * Created at field initialization, so it exists before the constructor configures it.
     */
    protected GL2JNILib gl2jniLib = new GL2JNILib();
    /**
     * The generation mode is set before initJNI(), and the order is kept. faceModifyPath must end
     * with a separator, since file names are appended to it directly.
     */
    public NativeCHandling(String faceModifyPath) {
        this.faceModifyPath = faceModifyPath;
        gl2jniLib.setGenMode(2);
        gl2jniLib.initJNI();

        face_meshpath   = faceModifyPath +"face_mesh.bin";
        fatb_mesh_path  = faceModifyPath +"brft_mesh.bin";
        mrph_mesh_path  = faceModifyPath +"age_mrph_mesh.bin";
        mrph_point_path = faceModifyPath +"mrph_point.txt";
        teeth_texture_path = faceModifyPath +"teeth.tga";
        teeth2_texture_path = faceModifyPath +"teeth_old.tga";
    }
    public GL2JNILib getGl2jniLib() {
        return gl2jniLib;
    }
    public String getFaceModifyPath() {
        return faceModifyPath;
    }
    public String getFace_meshpath() {
        return face_meshpath;
    }
    public String getFatb_mesh_path() {
        return fatb_mesh_path;
    }
    public String getMrph_mesh_path() {
        return mrph_mesh_path;
    }
    public String getMrph_point_path() {
        return mrph_point_path;
    }
    public String getTeeth_texture_path() {
        return teeth_texture_path;
    }
    public String getTeeth2_texture_path() {
        return teeth2_texture_path;
    }

}
