/*
 * A GPU colour filter: a fragment shader passes each pixel through a chain of curve lookups and
 * blends, and the constructor registers the five lookup images it samples. Each lookup reads the
 * middle row (y = 0.5) of a texture at x equal to the channel value. In order, it applies a
 * process curve, a fixed 3x3 colour matrix, and a blend toward the blowout curve near the centre.
 * It then applies a contrast curve, a 50/50 mix with a luma-indexed colour, and a final screen
 * curve.
 */
package com.sollevel.camerawonder.free.filters;

import android.content.Context;

import com.sollevel.camerawonder.free.R;

public class IFBrannanFilter extends IFImageFilter {
    /**
     * In the vignette step, tc maps coordinates to -1..1 and d is the squared distance from the
     * centre. At the centre d = 0, so the blowout sample is used fully; at an edge midpoint d = 1,
     * smoothstep gives 1, and the curve-adjusted colour is kept.
     */
    private static final String SHADER = "\n precision lowp float;\n \n varying highp vec2 textureCoordinate;\n" +
            " \n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2; " +
            " //process\n uniform sampler2D inputImageTexture3;  //blowout\n uniform sampler2D inputImageTexture4;  //contrast\n uniform sampler2D inputImageTexture5;  //luma\n uniform sampler2D inputImageTexture6;  //screen\n \n mat3 saturateMatrix = mat3(\n                            1.105150,\n                            -0.044850,\n                            -0.046000,\n                            -0.088050,\n                            1.061950,\n                            -0.089200,\n                            -0.017100,\n                            -0.017100,\n                            1.132900);\n \n vec3 luma = vec3(.3, .59, .11);\n \n void main()\n {\n     \n     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n     \n     vec2 lookup;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture2, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture2, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture2, lookup).b;\n     \n     texel = saturateMatrix * texel;\n     \n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     vec3 sampled;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     sampled.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.x = texel.g;\n     sampled.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.x = texel.b;\n     sampled.b = texture2D(inputImageTexture3, lookup).b;\n     float value = smoothstep(0.0, 1.0, d);\n     texel = mix(sampled, texel, value);\n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture4, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture4, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture4, lookup).b;\n     \n     \n     lookup.x = dot(texel, luma);\n     texel = mix(texture2D(inputImageTexture5, lookup).rgb, texel, .5);\n\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture6, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture6, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture6, lookup).b;\n     \n     gl_FragColor = vec4(texel, 1.0);\n }\n";

    public IFBrannanFilter(Context context) {
        super(context, SHADER);
        setRes();
    }

    /**
     * Textures are added in the same order as the shader's labels for inputImageTexture2 to 6;
     * keep the two in step when changing either.
     */
    private void setRes(){
        this.addInputTexture(R.drawable.brannan_process);
        this.addInputTexture(R.drawable.brannan_blowout);
        this.addInputTexture(R.drawable.brannan_contrast);
        this.addInputTexture(R.drawable.brannan_luma);
        this.addInputTexture(R.drawable.brannan_screen);
    }
}
