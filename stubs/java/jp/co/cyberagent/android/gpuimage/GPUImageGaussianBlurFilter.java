// Stand-in for the GPUImage library (a GL renderer, not rebuilt here): a plain filter class.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    protected float mBlurSize;

    public GPUImageGaussianBlurFilter() {
        this(1f);
    }

    public GPUImageGaussianBlurFilter(float blurSize) {
        mBlurSize = blurSize;
    }
}
