/*
 * Adds extra lookup textures to a GPUImage filter. Subclasses register drawable ids with
 * addInputTexture before onInit runs, because onInit sizes its arrays from that list. onInit
 * uploads each drawable as a texture and finds its sampler uniform. onDrawArraysPre binds them
 * before every draw, and onDestroy deletes them. The units start at 1, so unit 0 stays with the
 * image the base filter draws.
 */
package com.sollevel.camerawonder.free.filters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * A filter whose fragment shader also samples drawable lookup textures: the n-th added texture is
 * bound to the uniform inputImageTexture(n + 2), on texture unit n + 1.
 */
public class IFImageFilter extends GPUImageFilter {
    private Context mContext;
    private List<Integer> mResIds = new ArrayList<Integer>();
    private int[] mTextures;
    private int[] mUniforms;

    public IFImageFilter(Context context, String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        mContext = context;
    }

    protected void addInputTexture(int resId) {
        mResIds.add(resId);
    }

    @Override
    public void onInit() {
        super.onInit();
        mTextures = new int[mResIds.size()];
        mUniforms = new int[mResIds.size()];
        for (int i = 0; i < mResIds.size(); i++) {
            // Uniform lookup needs the linked program, which exists only after super.onInit(), so
            // this loop must come after that call.
            mUniforms[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
            // NO_TEXTURE makes loadTexture create a new texture, and true lets it recycle the
            // decoded bitmap once uploaded.
            mTextures[i] = OpenGlUtils.loadTexture(
                    BitmapFactory.decodeResource(mContext.getResources(), mResIds.get(i)), OpenGlUtils.NO_TEXTURE, true);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < mTextures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glUniform1i(mUniforms[i], i + 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
    }
}
