// Stand-in for the GPUImage library (a GL renderer, not rebuilt here): a plain filter class.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
}
