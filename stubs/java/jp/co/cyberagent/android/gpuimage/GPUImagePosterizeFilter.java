// Stand-in for the GPUImage library (a GL renderer, not rebuilt here): a plain filter class.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    protected int mColorLevels;

    public GPUImagePosterizeFilter(int colorLevels) {
        mColorLevels = colorLevels;
    }
}
