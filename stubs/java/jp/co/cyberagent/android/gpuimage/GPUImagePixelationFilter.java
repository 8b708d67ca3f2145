// Stand-in for the GPUImage library (a GL renderer, not rebuilt here): a plain filter class.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    protected float mPixel = 1f;

    public void setPixel(float pixel) {
        mPixel = pixel;
    }
}
